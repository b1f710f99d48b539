/*
 * Handles the start button of the land dialog. When there is no further upgrade, the click only
 * dismisses the dialog. Otherwise an affordable build cost is spent, the end time is scheduled,
 * the countdown view starts and the start is logged. If the cost cannot be paid, the purchase
 * prompt opens instead.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.WallClock;

class LandUpgradeClickListener extends DebouncedViewClickListener {
  final LandUpgradeDialog owner;
  final boolean hasUpgrade;
  final CompositeMap upgrade;

  LandUpgradeClickListener(LandUpgradeDialog landUpgradeDialog,
      boolean canUpgrade, CompositeMap upgrade) {
    owner = landUpgradeDialog;
    hasUpgrade = canUpgrade;
    this.upgrade = upgrade;
  }

  @Override
  public void onViewClick(View v) {
    if (!hasUpgrade) {
      owner.dismiss();
    } else {
      if (owner.wallet.canAfford(upgrade.getBuildCost())) {
        owner.wallet.spend(upgrade.getBuildCost());
        // Minutes become milliseconds, so a 30-minute build ends 1,800,000 ms after now.
        owner.landManager.scheduleEnd(WallClock.getTimeInMillis()
            + upgrade.getBuildTimeMinutes() * 60 * 1000, owner.activity);
        owner.startUpgradeTimer();
        AnalyticsTracker.getInstance()
            .logUpgradeStarted(upgrade);
      } else {
        owner.showNotEnoughCurrencyDialog(upgrade.getBuildCost());
      }
    }
  }
}
