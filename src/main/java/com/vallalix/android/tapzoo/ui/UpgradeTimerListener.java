/*
 * Wall-clock tickable that refreshes the land dialog's countdown and prorated expedite cost on
 * each tick, using the label views captured when the timer started; the dialog removes it from the
 * clock on dismiss.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.TextView;

import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.CompositeMap;

class UpgradeTimerListener extends AbstractTickable {
  final LandUpgradeDialog owner;
  final CompositeMap upgrade;
  final TextView timerLabel;
  final TextView costLabel;

  UpgradeTimerListener(LandUpgradeDialog landUpgradeDialog,
      CompositeMap upgrade, TextView timerLabel, TextView costLabel) {
    owner = landUpgradeDialog;
    this.upgrade = upgrade;
    this.timerLabel = timerLabel;
    this.costLabel = costLabel;
  }

  @Override
  protected void onTick(long millisDelta) {
    owner.updateUpgradeLabels(upgrade, timerLabel, costLabel);
  }
}
