/*
 * Reacts to achievement model events by driving the hud it holds. A started achievement that is
 * not hidden starts the sparkles. A completion logs, queues a popup on the main thread and
 * refreshes the hud. Resets re-show the icon and arrow, and updates clear the sparkles.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.util.Logger;

class AchievementListener implements com.vallalix.android.tapzoo.model.AchievementListener {
  final AchievementHud owner;

  AchievementListener(AchievementHud hud) {
    owner = hud;
  }

  private void showAchievement(final Achievement achievement) {
    Logger.error("achievements", "completed an achievement");
    ZooActivity.runOnMain(new AchievementPopupTask(this, achievement));
  }

  @Override
  public void onAchievementStarted(Achievement achievement) {
    if (!achievement.isHidden()) {
      owner.startSparkles();
    }
  }

  @Override
  public void onAchievementCompleted(Achievement achievement) {
    showAchievement(achievement);
    owner.showAchievement();
    // Sparkles stay on while another achievement still has a completion pending.
    if (!owner.achievements.hasPendingCompletion()) {
      owner.hideSparkles();
    }
  }

  @Override
  public void onReset() {
    owner.showAchievement();
    owner.getIconSprite().setVisible(true);
    owner.updateArrow();
  }

  @Override
  public void onUpdate() {
    owner.hideSparkles();
  }
}
