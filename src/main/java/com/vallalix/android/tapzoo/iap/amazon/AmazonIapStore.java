/*
 * Connects the StorePurchases calls to the Amazon purchasing SDK. start creates an
 * AmazonPurchaseObserver and registers it with PurchasingManager. requestPurchase opens a purchase
 * and records the returned request id against its SKU on that observer, so a failed response can
 * be traced to a product.
 */
package com.vallalix.android.tapzoo.iap.amazon;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.util.Logger;

public class AmazonIapStore implements StorePurchases {
  private final ZooActivity activity;
  private AmazonPurchaseObserver purchaseObserver;

  public AmazonIapStore(ZooActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean isBillingSupported() {
    // Only return true if we've been started. (purchaseObserver is set when start() is called.)
    return purchaseObserver != null;
  }

  @Override
  public void start() {
    Logger.d("AmazonIAP", "starting AmazonInAppStore class");
    purchaseObserver = new AmazonPurchaseObserver(activity);
    PurchasingManager.registerObserver(this.purchaseObserver);
  }

  @Override
  public void stop() {
  }

  /**
   * @param sku The SKU identifying the product to purchase.
   */
  @Override
  public void requestPurchase(String sku) {
    Logger.d("AmazonIAP", "called buy() with sku: \"" + sku + "\"");
    String requestId = PurchasingManager.initiatePurchaseRequest(sku);
    Logger.d("AmazonIAP", "PurchasingManager.initiatePurchaseRequest returned requestId: \"" +
                          requestId + "\"");
    // If start has not run, purchaseObserver is still null and this call throws
    // NullPointerException.
    purchaseObserver.recordRequest(requestId, sku);
  }
}
