/*
 * DialogRunnable that, when run, builds the purchasable item list from the activity's player,
 * currency sale and purchases, so a failed purchase can be started again from there.
 */
package com.vallalix.android.tapzoo.iap;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;

class RetryPurchaseDialog extends DialogRunnable {
  final RetryListener retryListener;

  RetryPurchaseDialog(RetryListener retryListener, ZooActivity activity) {
    super(activity);
    this.retryListener = retryListener;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new PurchasableListActivity(
      activity, activity.getPlayer(), activity.getCurrencySale(), activity.getPurchases());
  }
}
