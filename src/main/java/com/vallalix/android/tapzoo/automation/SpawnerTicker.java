package com.vallalix.android.tapzoo.automation;

import org.cocos2d.actions.UpdateCallback;

/**
 * Ticks the spawner once a second and tries to spawn every ten ticks.
 */
class SpawnerTicker implements UpdateCallback {

  final Spawner spawner;
  int ticks;
  float elapsed;

  SpawnerTicker(Spawner spawner) {
    this.spawner = spawner;
    ticks = 0;
  }

  @Override
  public void update(float delta) {
    // Time is summed across frames so that the work runs about once per second whatever the frame
    // rate.
    elapsed += delta;
    if (elapsed < 1f) return;
    // Resetting to zero drops any overshoot, so the ticks drift slightly later than every second.
    elapsed = 0f;
    spawner.tickAll();
    // Every tenth one-second tick, which is about every ten seconds, tries one spawn.
    if (++ticks >= 10) {
      spawner.spawnIfNeeded();
      ticks = 0;
    }
  }

}
