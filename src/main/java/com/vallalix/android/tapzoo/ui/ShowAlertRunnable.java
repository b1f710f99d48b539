/*
 * Creates an AlertDialog from the stored builder and shows it; PurchaseDialogBuilder.open posts
 * this to the main thread.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;

/**
 * Opens an alert dialog.
 */
class ShowAlertRunnable implements Runnable {
  final PurchaseDialogBuilder dialog;
  final AlertDialog.Builder builder;

  ShowAlertRunnable(PurchaseDialogBuilder dialog, AlertDialog.Builder builder) {
    this.dialog = dialog;
    this.builder = builder;
  }

  @Override
  public void run() {
    builder.create().show();
  }
}
