/*
 * Button handler for the neighbor connection error alert; cancelling, rather than dismissing, also
 * fires the alert's cancel listener.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NeighborConnectionError owner;

    CancelClickListener(final NeighborConnectionError owner) {
        this.owner = owner;
    }
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
