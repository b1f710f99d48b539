/*
 * On every WallClock tick while the purchase dialog is open, refreshes the pending entries of its
 * list; the list adapter must be a BreedingListAdapter for the cast to succeed.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AbstractTickable;

class PurchaseTicker extends AbstractTickable {
    final AnimalPurchaseDialog dialog;

    PurchaseTicker(AnimalPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onTick(long now) {
        BreedingListAdapter adapter = (BreedingListAdapter) dialog.listView.getAdapter();
        adapter.refreshPendingViews();
    }
}
