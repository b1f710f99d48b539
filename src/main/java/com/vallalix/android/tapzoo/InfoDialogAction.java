/*
 * Returns a new LevelUpDialog each time a dialog is needed; HudLayer posts it to the main looper
 * when the player's level changes.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.LevelUpDialog;

class InfoDialogAction extends DialogRunnable {

  final HudLayer owner;

  InfoDialogAction(HudLayer owner, ZooActivity activity) {
    super(activity);
    this.owner = owner;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new LevelUpDialog(activity);
  }

}
