/*
 * Moves the crossbreeding dialog to the previous slot by reopening it with slotIndex minus one, so
 * slot 2 becomes 1.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Handles the click on the previous page.
 */
class PreviousPageClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;

  PreviousPageClickListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewClick(View view) {
    dialog.reopenWithSlot(dialog.slotIndex - 1);
  }
}
