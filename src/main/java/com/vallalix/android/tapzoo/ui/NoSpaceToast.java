/*
 * Shows a long toast on the purchase's activity. The toast tells the player the map has no free
 * place for a new item. PurchaseAttempt posts it to the main thread.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.Toast;

class NoSpaceToast implements Runnable {

    final PurchaseAttempt purchase;

    NoSpaceToast(PurchaseAttempt purchase) {
        this.purchase = purchase;
    }

    @Override
    public void run() {
        Toast.makeText(this.purchase.activity,
                "You don't have a place on your map to put"
                + " anything new. Get more land, pick up trash, or"
                + " rearrange your kingdom!",
                Toast.LENGTH_LONG).show();
    }

}
