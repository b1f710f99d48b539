/*
 * Click handler for the earn button of the store list, which opens the offer wall dialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class EarnStarsClickListener extends DebouncedViewClickListener {
  final PurchasableListActivity owner;

  EarnStarsClickListener(PurchasableListActivity owner) {
    this.owner = owner;
  }

  @Override
  public void onViewClick(View view) {
    owner.showOfferWall();
  }
}
