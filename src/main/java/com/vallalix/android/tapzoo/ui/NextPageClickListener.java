/*
 * Moves the crossbreeding dialog to the next slot by reopening it with slotIndex plus one, so slot
 * 2 becomes 3.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Handles the click on the next page.
 */
class NextPageClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;

  NextPageClickListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewClick(View view) {
    dialog.reopenWithSlot(dialog.slotIndex + 1);
  }
}
