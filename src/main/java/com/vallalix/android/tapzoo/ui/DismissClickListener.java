/*
 * Closes the crossbreeding dialog when the view it is attached to is clicked, through the
 * debounced base listener.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Dismisses the crossbreeding dialog.
 */
class DismissClickListener extends DebouncedViewClickListener {

  final CrossbreedingDialog dialog;

  DismissClickListener(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onViewClick(View view) {
    dialog.dismiss();
  }
}
