/*
 * Buy-button handler for the limited-time offer. It builds a PurchaseFlow from the activity's
 * player, grid, sale, purchases and scene, with the offer dialog as the last argument, and buys
 * the offered animal with the empty follow-up action.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class OfferBuyClickListener extends DebouncedViewClickListener {
  final LimitedTimeOfferDialog owner;

  OfferBuyClickListener(LimitedTimeOfferDialog limitedTimeOfferDialog) {
    owner = limitedTimeOfferDialog;
  }

  @Override
  public void onViewClick(View v) {
    new PurchaseFlow(owner.activity.getPlayer(),
        owner.activity.getGameGrid(), owner.activity.getCurrencySale(),
        owner.activity, owner.activity.getPurchases(),
        owner.activity.getGameScene(), owner)
        .purchase(owner.offer, PurchasableListDialog.EMPTY_ACTION);
  }
}
