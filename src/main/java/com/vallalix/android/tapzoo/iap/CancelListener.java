/*
 * Handles the No button of BillingConnection's error dialog: when DismissOnceListener reports the
 * dismissal, it closes the dialog and does not retry.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class CancelListener extends DismissOnceListener {
  final BillingConnection billing;
  CancelListener(BillingConnection billing) {
    this.billing = billing;
  }
  @Override
  public void onDismissed(DialogInterface dialog) {
    dialog.dismiss();
  }
}
