/*
 * Handles a click on the expedite button while a land upgrade is building. If the wallet covers
 * the prorated cost, the spend and the map change are queued as a GL task, the dialog returns to
 * idle and closes, and the pending land upgrade alarm is cancelled; otherwise the purchase prompt
 * opens for the expedite currency.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.notification.DelayedNotificationAlarm;

class ExpediteClickListener extends DebouncedViewClickListener {
  final LandUpgradeDialog owner;
  final CompositeMap upgrade;

  ExpediteClickListener(LandUpgradeDialog landUpgradeDialog,
      CompositeMap upgrade) {
    owner = landUpgradeDialog;
    this.upgrade = upgrade;
  }

  @Override
  public void onViewClick(View v) {
    if (owner.wallet.canAfford(owner.getUpgradeCost(upgrade))) {
      ZooActivity.performGlTask(new ExpediteGlTask(this));
      owner.showUpgradeIdle();
      DelayedNotificationAlarm.cancelLandUpgradeAlarm(owner.getContext());
    } else {
      owner.showNotEnoughCurrencyDialog(upgrade.getExpediteCost());
    }
  }
}
