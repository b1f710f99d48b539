/*
 * Routes a tap on the egg by the slot's state: an empty slot does nothing, a ready crossbreed goes
 * to placement confirmation, and one still running gets an expedite offer.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Handles the click on the crossbreeding egg.
 */
class CrossbreedEggClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;

  CrossbreedEggClickListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewClick(View view) {
    if (dialog.getCrossbreedSlot().hasItem()) {
      if (dialog.getCrossbreedSlot().isReady()) {
        dialog.confirmPlaceInKingdom();
      } else {
        dialog.offerExpedite();
      }
    }
  }
}
