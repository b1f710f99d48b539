/*
 * Finishes an expedited land upgrade on the GL thread: it recomputes and spends the prorated cost,
 * clears the end time to -1, installs the new map level, runs the dialog's completion callbacks
 * and logs the completion.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;

class ExpediteGlTask implements GLResourceHelper.GLResourceTask {
  final ExpediteClickListener owner;

  ExpediteGlTask(ExpediteClickListener expediteClickListener) {
    owner = expediteClickListener;
  }

  @Override
  public void perform(GL10 gl) {
    owner.owner.wallet.spend(owner.owner.getUpgradeCost(owner.upgrade));
    owner.owner.landManager.setEndTime(-1L);
    owner.owner.landManager.setMapLevel(owner.upgrade);
    owner.owner.runCompletionCallbacks();
    AnalyticsTracker.getInstance().logUpgradeCompleted(owner.upgrade);
  }
}
