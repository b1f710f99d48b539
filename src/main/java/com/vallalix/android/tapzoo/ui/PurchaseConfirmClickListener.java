package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

/**
 * Opens the store dialog when the purchase prompt is confirmed.
 */
class PurchaseConfirmClickListener extends DismissOnceListener {
  final PurchaseDialogBuilder dialog;

  PurchaseConfirmClickListener(PurchaseDialogBuilder dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismissed(DialogInterface dialogInterface) {
    // Opens the store list after the prompt is confirmed and dismissed.
    new PurchaseConfirmDialogRunnable(this, dialog.activity).run();
  }
}
