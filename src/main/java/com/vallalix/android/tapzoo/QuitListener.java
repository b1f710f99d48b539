/*
 * Dismiss-once listener for the time-fetch failure alert that finishes the activity held by the
 * owning TimeFetchTask.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class QuitListener extends DismissOnceListener {
  final TimeFetchTask owner;

  QuitListener(TimeFetchTask task) {
    owner = task;
  }

  @Override
  protected void onDismissed(DialogInterface dialog) {
      owner.activity.finish();
  }
}
