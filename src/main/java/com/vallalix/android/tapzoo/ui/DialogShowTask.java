/*
 * Shows the dialog a DialogRunnable creates: doRun asks the runnable for it with the runnable's
 * activity, sets the window size, makes that activity the owner and shows it.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;
import android.view.ViewGroup;

import com.vallalix.android.tapzoo.ActivityTask;
import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Shows a full-screen dialog.
 */
class DialogShowTask extends ActivityTask {

  final DialogRunnable runnable;

  DialogShowTask(DialogRunnable runnable, ZooActivity activity) {
    super(activity);
    this.runnable = runnable;
  }

  @Override
  public void doRun() {
    Dialog dialog = runnable.createDialog(runnable.activity);
    // The size is set after creation; FILL_PARENT in both directions makes the window cover the
    // screen instead of wrapping its content.
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT);
    dialog.setOwnerActivity(runnable.activity);
    dialog.show();
  }
}
