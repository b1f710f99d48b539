/*
 * Receives events from each registered achievement. Completion is deferred as a GL task rather
 * than handled inline, and start events are ignored.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class AchievementEventListener implements WorldListener {
  final AchievementManager manager;
  final GameGrid game;

  AchievementEventListener(AchievementManager manager, GameGrid game) {
    this.manager = manager;
    this.game = game;
  }

  @Override
  public void onCompleted(Achievement achievement) {
    ZooActivity.performGlTask(new AchievementCompleteTask(this, achievement));
  }

  @Override
  public void onStarted(Achievement achievement) {
  }
}
