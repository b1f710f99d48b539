package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Opens a dialog to select an animal.
 */
class ItemActionClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;
  final ItemSelectionHandler handler;

  ItemActionClickListener(CrossbreedingDialog dialog,
      ItemSelectionHandler handler) {
    this.dialog = dialog;
    this.handler = handler;
  }

  /**
   * The handler decides which side the chosen animal fills.
   */
  @Override
  public void onViewClick(View view) {
    // pop up item selection dialog
    new ItemActionDialogRunnable(this, dialog.activity).run();
  }
}
