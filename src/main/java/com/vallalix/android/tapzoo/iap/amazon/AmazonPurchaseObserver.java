package com.vallalix.android.tapzoo.iap.amazon;

import android.os.Handler;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * An instance of this class is notified when a purchase succeeds or fails.
 */
public class AmazonPurchaseObserver extends BasePurchasingObserver {
  private final ZooActivity activity;
  /**
   * Maps requestId to sku for purchases started through AmazonIapStore.
   */
  private Map<String, String> requestSkus = null;

  /**
   * @param activity The ZooActivity owning this object, used to access the database and the
   *                 player state.
   */
  public AmazonPurchaseObserver(ZooActivity activity) {
    super(activity);
    requestSkus = new HashMap<String, String>();
    this.activity = activity;
  }

  /**
   * Grants the user their purchased product and saves a PurchaseRecord to the database if the
   * receipt is new, and informs the Tapzoo server of the purchase.
   *
   * @param receipt The receipt of the purchase received from Amazon.
   */
  private void handleReceipt(Receipt receipt) {
    String sku = receipt.getSku();
    IapProduct product = IapProduct.findBySku(sku);

    // Unknown skus grant nothing and are reported. Known skus always lead to a server
    // notification, queued through a new Handler, which needs a Looper on the calling thread.
    if (product != null) {
      Logger.d("AmazonIAP",
          "Handling successful PurchaseResponse for product \"" + product.getName() +
              "\" with sku \"" + sku + "\"");
      DatabaseHelper db = DatabaseHelper.getInstance(activity);
      String purchaseToken = receipt.getPurchaseToken();
      // Only process Receipts (purchaseTokens) we haven't seen before.
      if (db.getPurchase(purchaseToken) == null) {
        Logger.d("AmazonIAP",
            "Recording new Purchase with token \"" + purchaseToken + "\" and sku \"" + sku + "\"");
        // The record is saved before the reward is granted, so a repeated receipt with the same
        // token grants nothing more.
        db.savePurchase(new PurchaseRecord(IapProduct.findBySku(sku), purchaseToken));

        PlayerState st = activity.getPlayer();
        Logger.d("AmazonIAP",
            "Giving player " + product.computeReward(st) + " as a result of purchase");
        product.grant(st);
      }

      // Notify the server even if the Receipt (purchaseToken) has been seen before.
      new Handler().post(new ServerNotifier(this, sku));
   } else {
      Logger.error("IAP", "Successful PurchaseResponse for unrecognized product SKU: " + sku);
      // The error is reported without being thrown, so the callback returns normally.
      final ClockException e = new ClockException("Bad SKU received from Amazon: " + sku);
      ErrorReporter.report(e);
    }
  }

  /**
   * Retrieves the SKU previously associated with a requestId by {@link #recordRequest}.
   */
  public String getSkuForRequest(String requestId) {
    // Returns null if no request with that id was recorded on this observer.
    return requestSkus.get(requestId);
  }

  /**
   * Keeps a map of requestId (received from Amazon once we initiate a request) to SKU (product ID).
   * This is later used to retrieve the source product when Amazon calls back with a result.
   */
  public void recordRequest(String requestId, String sku) {
    requestSkus.put(requestId, sku);
  }

  /**
   * This is the callback method that Amazon calls when the vending flow is complete, successfully
   * or unsuccessfully.
   */
  @Override
  public void onPurchaseResponse(PurchaseResponse response) {
    Logger.d("AmazonIAP", "PurchaseObserver got PurchaseResponse: " + response);
    super.onPurchaseResponse(response);
    PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();

    // Only grant purchase and contact server if request was successful.
    if (status.equals(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL)) {
      handleReceipt(response.getReceipt());
    } else {
      // On failure the sku comes from the recorded request id. An id that was never recorded logs
      // the product as "null".
      IapProduct product = IapProduct.findBySku(getSkuForRequest(response.getRequestId()));
      String error = status.toString().toLowerCase();
      Logger.d("AmazonIAP", "Failed PurchaseResponse was for product \"" +
          ((product == null) ? "null" : product.getName()) + "\" with error=" + error);
    }
  }
}
