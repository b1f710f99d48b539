/*
 * Store lifecycle: start, stop, the billing support check and purchase requests by SKU.
 */
package com.vallalix.android.tapzoo.iap;

public interface StorePurchases {
  boolean isBillingSupported();
  void start();
  void stop();

  void requestPurchase(String sku);
}
