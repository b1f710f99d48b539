/*
 * Dismiss-once listener for the time-fetch failure alert that asks the activity to fetch the
 * server time again.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;

class RetryListener extends DismissOnceListener {
  final TimeFetchTask owner;

  RetryListener(TimeFetchTask task) {
    owner = task;
  }

  @Override
  protected void onDismissed(DialogInterface dialog) {
      owner.activity.fetchServerTime();
  }
}
