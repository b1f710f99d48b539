package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.touch.PointerMode;
import com.vallalix.android.tapzoo.ui.AchievementsDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;

/**
 * Dialog task that switches to the multi-tool and refreshes the hud before the dialog itself is
 * shown.
 */
class MultiDialogTask extends DialogRunnable {
  final AchievementHud owner;
  final ZooActivity zooActivity;

  MultiDialogTask(AchievementHud hud, ZooActivity runner, ZooActivity parent) {
    super(runner);
    owner = hud;
    zooActivity = parent;
  }

  @Override
  public Dialog createDialog(ZooActivity a) {
    return new AchievementsDialog(a, owner.achievements);
  }

  @Override
  public void run() {
    // The mode is set and the hud updated before super.run(), so the dialog opens on the new
    // player's state.
    zooActivity.getToolSelector().applyAction(PointerMode.MULTI);
    owner.onButtonClicked();
    super.run();
  }
}
