/*
 * Handles the Yes button of BillingConnection's error dialog: it closes that dialog, then runs a
 * RetryPurchaseDialog so the player can choose again.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class RetryListener extends DismissOnceListener {
  final BillingConnection billing;
  RetryListener(BillingConnection billing) {
    this.billing = billing;
  }
  @Override
  public void onDismissed(DialogInterface dialog) {
    dialog.dismiss();
    new RetryPurchaseDialog(this,
                            billing.activity).run();
  }
}
