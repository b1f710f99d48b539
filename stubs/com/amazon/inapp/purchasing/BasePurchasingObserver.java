// Stand-in for Amazon in-app purchasing's BasePurchasingObserver: receives the stand-in store's answers.
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {

  public BasePurchasingObserver(Context context) {
  }

  public void onPurchaseResponse(PurchaseResponse response) {
  }
}
