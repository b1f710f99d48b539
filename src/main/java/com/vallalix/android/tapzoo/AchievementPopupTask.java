/*
 * Runnable posted to the main thread that shows the dialog for a completed achievement, using the
 * activity of the listener's hud. Categories with a special dialog get either a book dialog or a
 * special message. Other categories get a plain message, and only when the achievement is not
 * hidden.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.ui.AchievementMessage;
import com.vallalix.android.tapzoo.ui.BookDialog;
import com.vallalix.android.tapzoo.ui.SpecialAchievementMessage;
import com.vallalix.android.tapzoo.util.Logger;

class AchievementPopupTask implements Runnable {
  final AchievementListener listener;
  final Achievement achievement;

  AchievementPopupTask(AchievementListener listener, Achievement achievement) {
    this.listener = listener;
    this.achievement = achievement;
  }

  @Override
  public void run() {
    Logger.error("achievements", "about to pop achievement completed dialog: " + achievement);
    // The hidden check applies only to the plain message, so hidden achievements in special-dialog
    // categories still get a dialog.
    if (achievement.getCategory().hasSpecialDialog()) {
      if (achievement.getCategory().usesBookDialog()) {
        new BookDialog(listener.owner.activity, achievement).show();
      } else {
        new SpecialAchievementMessage(listener.owner.activity, achievement).show();
      }
    } else if (!achievement.isHidden()) {
      new AchievementMessage(listener.owner.activity, achievement).show();
    }
  }
}
