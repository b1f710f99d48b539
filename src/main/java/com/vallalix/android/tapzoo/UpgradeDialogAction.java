/*
 * Opens the purchasable list with the HUD's player, the sale and the purchase model; HudLayer
 * binds it to the star icon and, during a sale, to the sale badge.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;

class UpgradeDialogAction extends DialogRunnable {

  final HudLayer owner;

  final TimedBoost currencySale;

  final StorePurchases iapModel;

  UpgradeDialogAction(HudLayer owner, ZooActivity activity,
      TimedBoost currencySale, StorePurchases iapModel) {
    super(activity);
    this.owner = owner;
    this.currencySale = currencySale;
    this.iapModel = iapModel;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // owner.player is read when the dialog is built, so it reflects the latest bindPlayer.
    return new PurchasableListActivity(activity, owner.player, currencySale,
        iapModel);
  }

}
