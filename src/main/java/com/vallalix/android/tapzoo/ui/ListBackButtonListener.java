/*
 * Back button handler for a list dialog; each click that reaches the inherited onViewClick hook
 * dismisses the dialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class ListBackButtonListener extends DebouncedViewClickListener {

    final PurchasableListDialog dialog;

    ListBackButtonListener(PurchasableListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        dialog.dismiss();
    }

}
