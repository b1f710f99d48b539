/*
 * Coordinates in-app purchases for the activity. start registers this object with the application,
 * so the broadcast receiver can find it, and then binds the billing service through a new
 * BillingConnection. A purchase request checks isBillingSupported before calling
 * BillingConnection.requestPurchase. Later broadcasts return as onNotify, which asks for purchase
 * information, and as onPurchaseStateChanged, which records and grants new orders and then
 * confirms the notification. Purchases are stored in DatabaseHelper keyed by order id, so a
 * repeated broadcast does not grant twice.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.vallalix.android.tapzoo.TapZooApplication;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.util.AlertHelper;
import com.vallalix.android.tapzoo.util.Logger;

public class PurchaseManager implements StorePurchases {
  private final ZooActivity activity;
  BillingConnection billingConnection;
  DatabaseHelper purchases;

  public PurchaseManager(ZooActivity activity) {
    this.activity = activity;
    purchases = DatabaseHelper.getInstance(activity);
  }

  /**
   * An unknown SKU is only logged, and nothing is granted.
   */
  private void grantProduct(String sku) {
    IapProduct product = IapProduct.findBySku(sku);

    if (product == null) {
      Logger.error("IAP", "Unrecognized product SKU: " + sku);
    } else {
      product.grant(activity.getPlayer());
    }
  }

  public void logAsyncResponse(long requestId, int responseCodeIndex) {
    Logger.d("iapReceive", "Async response code, requestId " + requestId 
        + ", responseCodeIndex " + responseCodeIndex);
  }

  public void onPurchaseStateChanged(String orderId, String notificationId, String sku,
                    PurchaseState purchaseState) {
    if (purchaseState.equals(PurchaseState.PURCHASED)) {
      Logger.d("iapReceive", "Purchase state changed, orderId: " + orderId
          + " notificationId: " + notificationId + ", SKU: " + sku);
      // Posted to the calling thread's Looper on every PURCHASED broadcast, including repeats for
      // an order that is already recorded.
      new Handler().post(new IapCompletedTask(this, sku));
      // An order id already in the database means the purchase was granted earlier, so it is not
      // saved or granted again, though the success dialog still shows.
      if (purchases.getPurchase(orderId) == null) {
        PurchaseRecord record = new PurchaseRecord(IapProduct.findBySku(sku),
                                                   orderId);
        purchases.savePurchase(record);
        grantProduct(sku);
      }
      AlertHelper.showMessage(activity,
                              android.R.string.ok,
                              "Your purchase succeeded.",
                              null, null);
    } else if (purchaseState.equals(PurchaseState.CANCELED)) {
      AlertHelper.showMessage(activity,
                              android.R.string.ok,
                              "Your request to buy a " + IapProduct.findBySku(sku).getName()
                                      + " was canceled by Google. Verify your credit card information is correct.",
                              null, null);
    }
    // Runs for every state, REFUNDED included, and relies on bindBillingService having set
    // billingConnection.
    billingConnection.confirmNotification(notificationId);
  }

  void bindBillingService() {
    billingConnection = new BillingConnection(activity);
    Intent iapIntent = new Intent("com.android.vending.billing"
        + ".MarketBillingService.BIND");
    // A service intent must be explicit from API 21, so it names the Market's package.
    iapIntent.setPackage("com.android.vending");
    // Binding is asynchronous: until onServiceConnected sets the service, isBillingSupported
    // returns false.
    activity.getApplication().bindService(iapIntent, billingConnection,
                                          Context.BIND_AUTO_CREATE);
  }

  @Override
  public boolean isBillingSupported() {
    return billingConnection.isBillingSupported();
  }

  @Override
  public void start() {
    Logger.error("lifecycle", "app store start");
    TapZooApplication app =
      (TapZooApplication) activity.getApplicationContext();
    app.setIapManager(this);
    bindBillingService();
  }

  @Override
  public void stop() {
    Logger.error("lifecycle", "app store stop");
    // Unbinding a connection that is not bound throws an exception; any Throwable here is logged
    // rather than propagated.
    try {
      if (billingConnection != null)
        activity.getApplication().unbindService(billingConnection);
    } catch (Throwable e) {
      Logger.error("lifecycle", "error unbinding InAppPurchaseSender: "
          + billingConnection, e);
    }
  }

  @Override
  public void requestPurchase(String sku) {
    // Makes a synchronous CHECK_BILLING_SUPPORTED call before each purchase; the result is also
    // false while the service is still unconnected.
    if (!isBillingSupported()) {
      AlertHelper.showMessage(activity,
                              android.R.string.ok,
                              "Your request to buy a " + IapProduct.findBySku(sku).getName()
                                      + " can not be processed, since billing is not supported on this device.",
                              null, null);
    } else {
      billingConnection.requestPurchase(sku);
    }
  }

  public void onNotify(String notificationId) {
    Logger.d("iapReceive", "Notify, notificationId " + notificationId);
    billingConnection.requestPurchaseInformation(notificationId);
  }
}
