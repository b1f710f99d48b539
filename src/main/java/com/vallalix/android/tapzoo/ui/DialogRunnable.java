/*
 * Base for runnables that open a dialog: run creates nothing itself but posts a DialogShowTask
 * through the activity, which later calls createDialog with the stored activity.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Creates and shows the dialog through the activity.
 */
public abstract class DialogRunnable implements Runnable {
  ZooActivity activity;

  public DialogRunnable(ZooActivity activity) {
    this.activity = activity;
  }

  public abstract Dialog createDialog(ZooActivity context);

  @Override
  public void run() {
    activity.postToMain(new DialogShowTask(this, activity));
  }
}
