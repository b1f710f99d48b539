package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

/**
 * Exits the game.
 */
class ExitDialogListener extends DismissOnceListener {
  final ZooActivity activity;

  ExitDialogListener(ZooActivity anActivity) {
    activity = anActivity;
  }

  @Override
  public void onDismissed(DialogInterface dialog) {
      // Dismissing first keeps the dialog from outliving the activity that finish() ends.
      dialog.dismiss();
      if (activity.session != null) {
        activity.session.close();
      }
      // Marks the game data for reset before the activity finishes.
      activity.gameData.setReset(true);
      activity.finish();
  }
}
