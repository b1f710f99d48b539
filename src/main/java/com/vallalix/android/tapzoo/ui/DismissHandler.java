/*
 * Stops the purchase dialog's ticker when the dialog is dismissed, undoing the registration made
 * in onStart.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.Logger;

class DismissHandler implements DialogInterface.OnDismissListener {
    final AnimalPurchaseDialog dialog;

    DismissHandler(AnimalPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Logger.d("AnimalPurchaseDialog.ticker", "stopping ticking");
        // Must remove the same instance that onStart added; a different instance would leave the
        // ticker running.
        WallClock.getInstance().removeTickable(dialog.ticker);
    }
}
