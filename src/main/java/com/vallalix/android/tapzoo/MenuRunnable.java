/*
 * Crossbreed button handler: when crossbreeding is unlocked, it runs createSpecialDialog(0) and
 * logs the crossbreed feature. While it is locked, a tap does nothing.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;

class MenuRunnable implements Runnable {
  final MainMenuLayer menu;

  MenuRunnable(MainMenuLayer menu) {
    this.menu = menu;
  }

  @Override
  public void run() {
    if (menu.isCrossbreedingUnlocked()) {
      menu.activity.createSpecialDialog(0).run();
      AnalyticsTracker.getInstance().logFeatureCrossbreed();
    }
  }
}
