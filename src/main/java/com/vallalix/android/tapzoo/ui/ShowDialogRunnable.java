package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;

/**
 * Runnable to show network connection error dialogs.
 */
class ShowDialogRunnable implements Runnable {
    final NeighborConnectionError owner;
    final AlertDialog.Builder builder;

    ShowDialogRunnable(final NeighborConnectionError owner,
            final AlertDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    public void run() {
        // Called through runOnMain, since a dialog must be shown on the UI thread.
        builder.show();
    }
}
