/*
 * Completion step of a purchase: records one more bought copy, then runs the dialog's pending
 * actions, and finally runs its onPurchase hook, in that order.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalType;

class PurchaseAction implements Runnable {
    final ItemClickHandler handler;
    final AnimalType item;

    PurchaseAction(ItemClickHandler handler, AnimalType item) {
        this.handler = handler;
        this.item = item;
    }

    public void run() {
        item.buyOne();
        handler.dialog.runPendingActions();
        handler.dialog.onPurchase.run();
    }
};
