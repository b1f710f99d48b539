package com.vallalix.android.tapzoo.iap.amazon;

import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Lets our server know that a purchase with a particular product ID has happened.
 */
class ServerNotifier implements Runnable {
  final AmazonPurchaseObserver observer;
  final String sku;

  ServerNotifier(AmazonPurchaseObserver observer, String sku) {
    this.observer = observer;
    this.sku = sku;
  }

  @Override
  public void run() {
    // Runs on the Handler's thread. It is sent for every successful response, including repeated
    // receipts.
    Logger.d("AmazonIAP", "Notifying server of sku: " + sku);
    new TapZooServer().iapCompleted(sku);
  }
}
