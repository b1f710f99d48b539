/*
 * Grid listener registered by the land upgrade dialog; when the map changes, it runs the
 * completion callbacks as a GL task and posts the reset to the idle view to the main thread.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class LandGridListener extends GridListenerAdapter {
  final LandUpgradeDialog owner;
  final ZooActivity activity;

  LandGridListener(LandUpgradeDialog landUpgradeDialog, ZooActivity activity) {
    owner = landUpgradeDialog;
    this.activity = activity;
  }

  @Override
  public void onMapChanged() {
    ZooActivity.performGlTask(new CompletionGlTask(this));
    activity.postToMain(new ShowIdleTask(this, activity));
  }
}
