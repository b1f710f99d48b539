// Stand-in for the Fortumo SDK's PaymentActivity: a plain Activity; no payment is ever made.
package com.fortumo.android;

import android.app.Activity;
import android.util.Log;

public class PaymentActivity extends Activity {

  /** Called by the SDK after a successful payment; this stand-in never calls it. */
  protected void onPaymentSuccess(PaymentResponse response) {
  }

  /** Makes no payment: carrier billing is not available here, so no success ever follows. */
  protected void makePayment(PaymentRequest request) {
    Log.i("Fortumo", "carrier billing not available, no payment made for " + request);
  }
}
