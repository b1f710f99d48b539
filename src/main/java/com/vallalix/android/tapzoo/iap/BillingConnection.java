package com.vallalix.android.tapzoo.iap;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.ui.KeyAwareAlertBuilder;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Holds the billing service binder and sends request Bundles through it. Only the
 * ServiceConnection callbacks below set or clear the service.
 */
public class BillingConnection  implements ServiceConnection {
  /**
   * Every nonce handed out by any instance in this process. It is static and nothing removes
   * entries, so a nonce is never given out twice.
   */
  public static final Set<Long> usedNonces = new HashSet<Long>();
  com.a.a.a.a_2 billingService;
  ZooActivity activity;
  Random random;

  public BillingConnection(ZooActivity activity) {
    this.activity = activity;
    random = createRandom();
  }

  /**
   * Yes reopens the purchase list through RetryListener, and No only dismisses through
   * CancelListener.
   */
  private void showErrorDialog(final String message) {
    AlertDialog.Builder alertDialog = new KeyAwareAlertBuilder(activity);
    alertDialog.setMessage(message);
    alertDialog.setPositiveButton(android.R.string.yes, new RetryListener(this));
    alertDialog.setNegativeButton(android.R.string.no, new CancelListener(this));
    alertDialog.show();
  }

  /**
   * Sends a request for exactly one notification id. NONCE is added only when one is given.
   */
  private void sendRequest(String billingRequest, String notifyId, Long nonce) {
    // Construct the Bundle containing a BILLING_REQUEST
    // and the associated parameters.
    Logger.d("iapSend", "sending "+billingRequest+" with notificationId "+notifyId);
    Bundle request = createRequestBundle(billingRequest);
    request.putStringArray("NOTIFY_IDS", new String[] {notifyId});
    if (nonce != null) {
        request.putLong("NONCE", nonce);
    }
    
    sendBillingRequest(request, "Your request to buy something did not succeed.");
  }

  /**
   * True only between onServiceConnected and onServiceDisconnected.
   */
  private boolean ready() {
    return billingService != null;
  }
  
  /**
   * Creates the Bundle that represents the request and contains all of the
   * required request parameters.
   *
   * @param type the request type (e.g. CHECK_BILLING_SUPPORTED)
   * @return the Bundle containing the required Request parameters.
   */
  public Bundle createRequestBundle(String type) {
      // Fails fast so that BILLING_REQUEST is never stored as null.
      if (type == null) {
          throw new NullPointerException();
      }
      Bundle request = new Bundle();
      // BILLING_REQUEST names the request type
      request.putString("BILLING_REQUEST", type);
      // API_VERSION of the billing service
      request.putInt("API_VERSION", 1);
      // PACKAGE_NAME is the Context's package name
      Context context = activity.getApplicationContext();
      String packageName = context.getPackageName();
      if (packageName == null) {
          throw new NullPointerException();
      }
      request.putString("PACKAGE_NAME", packageName);
      return request;
  }
  
  /**
   *  Request a purchase for a given item.
   *
   * @param itemId the ID of the item being purchased
   */
  public void requestPurchase(String itemId) {
    if (itemId == null) {
        throw new NullPointerException();
    }
    Bundle request = createRequestBundle("REQUEST_PURCHASE");
    request.putString("ITEM_ID", itemId);
    Bundle response = sendBillingRequest(request, "Unable to start purchase.");
    // sendBillingRequest has already shown a dialog for a remote failure (null) or a non-zero
    // code, so both cases just return here.
    if (response == null) {
      return;
    }
    if (response.getInt("RESPONSE_CODE") != 0/*RESULT_OK*/) {
      return;
    }
    // Get the intent to purchase the item.
    PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
    // An OK response with no PURCHASE_INTENT leaves nothing to launch, so the user is offered a
    // retry instead.
    if (pendingIntent == null) {
      showErrorDialog("Unable to start purchase. Would you like to try again?");
    } else {
      startPurchaseIntent(pendingIntent);
    }
  }
  
  public void showMessageDialog(String message){
    AlertDialog.Builder alertDialog = new KeyAwareAlertBuilder(activity);
    alertDialog.setMessage(message);
    alertDialog.setPositiveButton(android.R.string.ok, new OkListener(this));
    alertDialog.show();
  }
  
  /**
   * Does nothing while the service is unbound, and the notification is not kept for later. Each
   * request gets a fresh nonce.
   */
  public void requestPurchaseInformation(String notificationId) {
    if (ready()) sendRequest("GET_PURCHASE_INFORMATION",
                             notificationId,
                             generateNonce());
  }
  
  /**
   * Confirms the given notification with the billing service.
   */
  public void confirmNotification(String notificationId) {
    Bundle request = createRequestBundle("CONFIRM_NOTIFICATIONS");
    request.putStringArray("NOTIFY_IDS", new String[] {notificationId});
    Bundle response = 
      sendBillingRequest(request, "Unable to confirm your purchase with Google."); 
    int responseCode = response.getInt("RESPONSE_CODE");
    Logger.d("iapSend", "sending confirmation with notificationId "+notificationId+" with responseCode: "+responseCode);
  }

  /**
   * Send the specified request to Android Market and return the response
   * Bundle, or null if there was a problem connecting to Android Market.
   *
   * @param request the Bundle containing the request
   * @return the Bundle containing the response (if any)
   */
  public Bundle sendBillingRequest(Bundle request, String errorMessage) {
    Bundle response = null;
    try {
      response = billingService.a(request);
      Logger.d("IAP:marketBillingService.sendBillingRequest", "yielded: "+response);
      // For a non-zero code, the caller's errorMessage is shown with the reason looked up by code.
      // The response is still returned, so callers check RESPONSE_CODE themselves.
      int responseNumber = response.getInt("RESPONSE_CODE");
      if (responseNumber != 0/*RESULT_OK*/) {
        String responseMessage = errorMessage + " (Reason: " + InAppPurchaseReceiver.responseMessages[responseNumber] + ")";
        showMessageDialog(responseMessage);
        AnalyticsTracker.getInstance().log("iap:google:error_on_message_send:" + responseNumber);
      }
      // The -1 defaults only affect this log line.
      Logger.d("iapSend", "Google returned request ID " + response.getLong("REQUEST_ID", -1)
          + " and response code " + response.getInt("RESPONSE_CODE", -1));
    } catch (RemoteException e) {
      // response stays null here, and callers treat null as failure.
      showErrorDialog("A technical error has occurred. Your card has not been charged. Retry purchase?");
    }
    return response;
  }
        
  
  /**
   * Launches the purchase screen with an empty fill-in intent and no flags. A send failure is
   * rethrown unchecked rather than shown to the user.
   */
  void startPurchaseIntent(PendingIntent pendingIntent) {
    try {
      activity.startIntentSender(pendingIntent.getIntentSender(),
          new Intent(), 0, 0, 0);
    } catch (IntentSender.SendIntentException e) {
      throw new RuntimeException(e);
    }
  }
    
  /**
   * Protected, so a subclass can return a different service object for the binder.
   */
  protected com.a.a.a.a_2 toBillingService(IBinder service) {
    return com.a.a.a.b.a(service);
  }   
    
  /**
   *  Checks if in-app billing is supported.
   *
   * @return true if in-app billing is supported.
   */
  public boolean isBillingSupported() {
    // Makes no remote call while unbound, so billing reads as unsupported until
    // onServiceConnected.
    if (billingService == null) {
      return false;
    }
    Bundle request = createRequestBundle("CHECK_BILLING_SUPPORTED");
    Bundle response = sendBillingRequest(request, "Unable to check if billing is supported.");
    if (response == null) {
        return false;
    }
    int responseCode = response.getInt("RESPONSE_CODE");
    if (responseCode == 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Draws until usedNonces.add succeeds. The add both tests and records the value, so successive
   * calls never return the same nonce.
   */
  public long generateNonce() {
    long nonce;
    do {
      nonce = random.nextLong();
    } while (!usedNonces.add(nonce));
    return nonce;
  }

  /**
   * Package-private, so it can be overridden in the package, for example to supply a seeded
   * Random.
   */
  Random createRandom() {
    return new Random();
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    Logger.error("lifecycle", "onServiceConnected with component name: "+name+" and service "+service);
    // From here on ready() is true and isBillingSupported() can reach the service.
    billingService = toBillingService(service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Logger.error("lifecycle", "onServiceDisconnected");
    // Later ready() calls return false and isBillingSupported() returns false without a remote
    // call.
    billingService = null;
  }

}
