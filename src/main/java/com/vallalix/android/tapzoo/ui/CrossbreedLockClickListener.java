package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Handles a tap on the crossbreed slot's lock.
 */
class CrossbreedLockClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;

  CrossbreedLockClickListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Unlike the egg listener, this one makes no slot checks before handing over.
   */
  @Override
  public void onViewClick(View view) {
    // The dialog decides what a tap on the slot does.
    dialog.onSlotTapped();
  }
}
