/*
 * Handles the OK button of BillingConnection's message dialog: when DismissOnceListener reports
 * the dismissal, it only closes the dialog.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class OkListener extends DismissOnceListener {
  final BillingConnection billing;
  OkListener(BillingConnection billing) {
    this.billing = billing;
  }
  @Override
  public void onDismissed(DialogInterface dialog) {
    dialog.dismiss();
  }
}
