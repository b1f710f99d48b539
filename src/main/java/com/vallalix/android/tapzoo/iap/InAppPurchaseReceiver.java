/*
 * Receives billing broadcasts and routes each one by action to the store object held by the
 * application. Purchase-state broadcasts have their signature checked, are parsed from JSON and
 * are passed to PurchaseManager.onPurchaseStateChanged. Notify broadcasts pass their notification
 * id to onNotify, which asks for purchase information. Response-code broadcasts are logged, and
 * non-zero codes are tracked. Every handler casts the store to PurchaseManager, so the registered
 * StorePurchases must be that class.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.TapZooApplication;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class InAppPurchaseReceiver extends BroadcastReceiver {
  /**
   * Indexed by response code: BillingConnection.sendBillingRequest reads responseMessages[code]
   * for the reason text, so entry 0 is success and the order must follow the service's numbering.
   */
  public static String[] responseMessages = new String[]{
    "Successful",
    "Purchase cancelled by user",
    "Purchase service unavailable",
    "Billing service unavailable",
    "Item unavailable",
    "Developer error",
    "Unexpected server error"};

  /**
   * Returns whatever store PurchaseManager.start registered on the TapZooApplication; onReceive
   * drops the broadcast when this is null.
   */
  private StorePurchases getPurchaseManager(Context context) {
    TapZooApplication application =
      (TapZooApplication) context.getApplicationContext();
    return application.getIapManager();
  }

  private void handleNotifyIntent(Intent intent, StorePurchases store) {
    String notificationId = intent.getStringExtra("notification_id");
    Logger.d("NOTIFY_RECEIVED",
                 "notification_id: " + notificationId +
                 "  request_id: " + intent.getIntExtra("request_id", 1337));
    PurchaseManager pmgr = (PurchaseManager) store;
    pmgr.onNotify(notificationId);
  }

  private void handlePurchaseIntent(Intent intent, StorePurchases store) {
    String signedData = intent.getStringExtra("inapp_signed_data");
    String signature = intent.getStringExtra("inapp_signature");
    
    // Both extras must be present and the signature must verify; otherwise the broadcast is logged
    // and dropped, so nothing is granted or confirmed.
    if (signedData == null || signature == null
        || !verifySignature(signedData, signature)) {
      Logger.warning("IAP", 
                     "Invalid IAP message signature: " + 
                      signedData + "\t" + signature);
      return;
    }
    Logger.d("iapReceive", "inapp_signed_data is "+signedData);

    String notificationId;
    String productId;
    String orderId;
    int purchaseStateInt;
    try {
      // Only the first element of the orders array is read.
      JSONObject json = new JSONObject(signedData).getJSONArray("orders").getJSONObject(0);
      notificationId = json.getString("notificationId");
      productId = json.getString("productId");
      orderId = json.getString("orderId");
      purchaseStateInt = json.getInt("purchaseState");
    } catch (JSONException e) {
      Logger.d("IAP onPurchaseChanged", e.toString());
      return;
    }
    // The integer is used as an ordinal: 0 is PURCHASED, 1 is CANCELED, 2 is REFUNDED.
    PurchaseState purchaseState = PurchaseState.values()[purchaseStateInt];
    PurchaseManager pmgr = (PurchaseManager) store;
    pmgr.onPurchaseStateChanged(orderId, notificationId, productId, 
        purchaseState);
  }
 
  /**
   * Validates that the signed data was signed by Google using
   * the RSA public key.
   *
   * @param signedData the data string returned from Google
   * @param signature the signature string returned from Google
   */
  private static boolean verifySignature(final String signedData, final String signature) {
      try {
          // Get the Google public key
          String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8A" +
                  "MIIBCgKCAQEArrpBI9uras4xYHl0+Ug/SOH42uaLSzSOxClPqF9UBF6OLOOrX0QBS" +
                  "JHwLJsi0IJbs7L6xXwRAX+SV11SnbKQW/WbGgBeF0U6L2RPRPr+o1JJL5Z7ZvcCN" +
                  "6upqDXScLjeytLtdXDXWoOyd1KYMbrcTbEPAxI16ihNrlmVnvDZDxasRXg78LZqq" +
                  "ZjPvBZcEHKZKeF09QK5Z5Xx3D/dBOTwy4PR/2XY8sSqwqUowJy2l77mDl+X6Y8PT" +
                  "S0+xilfY0SwRe55uB2IqjmbxgJCEx9M0WbWg6TAtG6XKvbE9NNj7qY0wtEWQVU2l" +
                  "rbjHK9GkUBK+MUTQvd8VFb0dT7a9IMxjwIDAQAB";

          PublicKey key = decodePublicKey(base64EncodedPublicKey);

          // Checks an RSA signature with SHA-1 over the raw bytes of signedData in the platform
          // default charset, against the Base64-decoded signature.
          Signature sig = Signature.getInstance("SHA1withRSA");
          sig.initVerify(key);
          sig.update(signedData.getBytes());
          if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
              Logger.error("IAP", "Signature verification failed.");
              return false;
          }
          return true;
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      } catch (InvalidKeyException e) {
          e.printStackTrace();
      } catch (SignatureException e) {
          e.printStackTrace();
      }
      return false;
  }

  /**
  * Generates a PublicKey instance from a string containing the
  * Base64-encoded public key.
  *
  * @param encodedPublicKey Base64-encoded public key
  * @throws IllegalArgumentException if encodedPublicKey is invalid
  */
  public static PublicKey decodePublicKey(String encodedPublicKey) {
    try {
      // The Base64 text must decode to X.509 SubjectPublicKeyInfo bytes, the form that
      // X509EncodedKeySpec expects.
      byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    } catch (InvalidKeySpecException e) {
        Log.e("IAP", "Invalid key specification.");
        throw new IllegalArgumentException(e);
    }
  }

  public void handleResponseCode(Intent intent, StorePurchases store) {
    // -1 and -5000 stand in for absent extras, so they appear in the log, and -5000 is also sent
    // to analytics.
    long requestId = intent.getLongExtra("request_id", -1);
    int responseCode = intent.getIntExtra("response_code", -5000);
    Logger.d("RESPONSE_CODE_RECEIVED",
                "request_id: " + requestId + " response_code: " + responseCode);
    PurchaseManager pmgr = (PurchaseManager) store;
    pmgr.logAsyncResponse(requestId, responseCode);
    // Only non-zero, non-OK codes go to analytics.
    if (responseCode != 0) {
      AnalyticsTracker.getInstance()
        .log("iap:google:response_code_received:" + responseCode);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The result is discarded; the call only makes sure DatabaseHelper.getInstance has run with
    // this context before a handler touches the database.
    DatabaseHelper.getInstance(context);
    String action = intent.getAction();
    StorePurchases store = getPurchaseManager(context);
    // Each else binds to the innermost if, so all four branches, including the unhandled-action
    // log, run only when a store exists.
    if (store != null)
      if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
        handlePurchaseIntent(intent, store);
      else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action))
        handleNotifyIntent(intent, store);
      else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
        handleResponseCode(intent, store);
      else
        Logger.error("IAP", "unhandled action: " + action);
  }
}
