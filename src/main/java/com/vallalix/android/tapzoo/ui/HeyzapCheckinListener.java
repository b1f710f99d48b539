/*
 * Click handler for the level-up dialog's check-in button: it dismisses the dialog, then posts a
 * check-in through HeyzapLib whose text includes the player's current level.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;

import com.heyzap.sdk.HeyzapLib;

class HeyzapCheckinListener implements
    android.view.View.OnClickListener {
  final LevelUpDialog owner;

  HeyzapCheckinListener(LevelUpDialog levelUpDialog) {
    owner = levelUpDialog;
  }

  @Override
  public void onClick(View view) {
    owner.dismiss();
    HeyzapLib.checkin(
        owner.activity,
        "I just reached level " + owner.activity.getPlayer().getLevel()
            + " on Tappily Ever After!");
  }
}
