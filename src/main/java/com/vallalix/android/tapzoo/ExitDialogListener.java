/*
 * Dismiss-once listener that closes the exit dialog, stops the game controller's tasks when a
 * controller exists, then finishes the activity.
 */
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
      dialog.dismiss();
      // The controller field can be null; finishing proceeds either way.
      if (activity.gameController != null) {
        activity.gameController.stopTasks();
      }
      activity.finish();
  }
}
