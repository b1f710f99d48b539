/*
 * Completion handling run as a GL task: apply rewards to the player and game, refresh, record
 * reward items, then tell listeners. addUnlockedItems only takes achievements that report
 * complete.
 */
package com.vallalix.android.tapzoo.model;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class AchievementCompleteTask implements GLResourceHelper.GLResourceTask {
  final AchievementEventListener eventListener;
  final Achievement achievement;
  AchievementCompleteTask(AchievementEventListener eventListener,
                          Achievement achievement) {
    this.eventListener = eventListener;
    this.achievement = achievement;
  }
  @Override
  public void perform(GL10 gl) {
    achievement.applyRewards(eventListener.manager.player, eventListener.game);
    eventListener.manager.refresh();
    eventListener.manager.addUnlockedItems(achievement);
    eventListener.manager.notifyCompleted(achievement);
  }
}
