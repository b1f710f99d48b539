package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Handles the click to place the finished crossbreed.
 */
class PlaceInZooClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;

  PlaceInZooClickListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * CrossbreedEggClickListener checks occupancy and readiness before making this same call; this
   * listener does not.
   */
  @Override
  public void onViewClick(View view) {
    // Goes straight to placement without checking whether the slot is ready or occupied.
    dialog.confirmPlaceInKingdom();
  }
}
