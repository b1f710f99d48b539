package com.vallalix.android.tapzoo.ui;

import android.view.View;

/**
 * Runs onOkPressed, then dismisses the dialog.
 */
class OkClickListener2 extends DebouncedViewClickListener {
  final MessageDialog dialog;

  OkClickListener2(MessageDialog messageDialog) {
    dialog = messageDialog;
  }

  @Override
  public void onViewClick(View v) {
    dialog.onOkPressed();
    dialog.dismiss();
  }
}
