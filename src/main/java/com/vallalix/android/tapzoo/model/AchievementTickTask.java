/*
 * Throttles wall-clock ticks so the manager refreshes at most once per configured interval.
 * lastTickTime starts at 0, so the first tick refreshes.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.GameConfig;

class AchievementTickTask extends AbstractTickable {
  final AchievementManager manager;

  private long lastTickTime = 0;

  AchievementTickTask(AchievementManager manager) {
    this.manager = manager;
  }

  @Override
  protected void onTick(long millis) {
    if (WallClock.getTimeInMillis() - lastTickTime >=
        GameConfig.tickIntervalSeconds * 1000) {
      manager.refresh();
      // Stamped after the refresh, so time spent refreshing is added to the interval.
      lastTickTime = WallClock.getTimeInMillis();
    }
  }
}
