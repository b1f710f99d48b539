/*
 * Cancel-button handler for a message dialog; its onDismissed hook closes that dialog without
 * running onOkPressed.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

class DismissListener extends DismissOnceListener {
  final MessageDialog dialog;

  DismissListener(MessageDialog messageDialog) {
    dialog = messageDialog;
  }

  @Override
  protected void onDismissed(DialogInterface dialogInterface) {
    dialog.dismiss();
  }
}
