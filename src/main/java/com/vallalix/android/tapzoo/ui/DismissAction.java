/*
 * Runnable that dismisses the owner listener's dialog and then that dialog's parent, in that
 * order.
 */
package com.vallalix.android.tapzoo.ui;

class DismissAction implements Runnable {
    final ListItemClickListener owner;

    DismissAction(ListItemClickListener listItemClickListener) {
        this.owner = listItemClickListener;
    }

    @Override
    public void run() {
        owner.owner.dismiss();
        owner.owner.parent.dismiss();
    }

}
