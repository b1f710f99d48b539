/*
 * Runnable that reports the SKU of a completed purchase to the game server by calling iapCompleted
 * on a new TapZooServer.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.server.TapZooServer;

class IapCompletedTask implements Runnable {
  final PurchaseManager manager;
  final String sku;

  IapCompletedTask(PurchaseManager manager, String sku) {
    this.manager = manager;
    this.sku = sku;
  }

  @Override
  public void run() {
    TapZooServer server = new TapZooServer();
    server.iapCompleted(sku);
  }
}
