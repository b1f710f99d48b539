/*
 * Finishes a crossbreed at once as a GL resource task. It computes the expedite cost, spends it
 * from the data store, logs the expedite with that cost and the animal definition's name, resets
 * the slot item, and then posts a refresh of the egg timer to the main thread through runOnMain.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.util.Logger;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Spends the player's currency and instantly completes crossbreeding.
 */
class ExpeditedCrossbreedTask implements GLResourceHelper.GLResourceTask {
  final CrossbreedingDialog dialog;

  ExpeditedCrossbreedTask(CrossbreedingDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void perform(GL10 gl) {
    Logger.d("Crossbreeding", "expedited");
    CurrencyAmount cost = dialog.computeExpediteCost();
    dialog.dataStore.spend(cost);
    AnalyticsTracker.getInstance().logExpedite(cost,
        dialog.getCrossbreedSlot().getItem().getDefinition().getName());
    dialog.getCrossbreedSlot().getItem().reset();
    ZooActivity.runOnMain(new CrossbreedRefreshRunnable(this));
  }
}
