/*
 * OK-button handler that runs the dialog's onOkPressed hook and only then dismisses the dialog.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

class MessageOkClickListener extends DebouncedViewClickListener {
  final MessageDialog dialog;

  MessageOkClickListener(MessageDialog messageDialog) {
    dialog = messageDialog;
  }

  @Override
  public void onViewClick(View v) {
    dialog.onOkPressed();
    dialog.dismiss();
  }
}
