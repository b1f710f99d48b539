/*
 * Builds the store dialog that opens after a purchase prompt is confirmed. It creates a
 * PurchasableListActivity from the context and the builder's player, boost and purchase service,
 * which it reaches through the confirming listener.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Opens a store dialog.
 */
class PurchaseConfirmDialogRunnable extends DialogRunnable {
  final PurchaseConfirmClickListener listener;

  PurchaseConfirmDialogRunnable(PurchaseConfirmClickListener listener,
      ZooActivity activity) {
    super(activity);
    this.listener = listener;
  }

  @Override
  public Dialog createDialog(ZooActivity context) {
    return new PurchasableListActivity(context, listener.dialog.player,
        listener.dialog.boost, listener.dialog.iapService);
  }
}
