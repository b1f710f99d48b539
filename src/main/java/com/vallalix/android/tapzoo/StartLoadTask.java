package com.vallalix.android.tapzoo;

/**
 * Shows the splash overlays, then starts the setup that loads the game state.
 */
class StartLoadTask extends ActivityTask {
  final ZooActivity activity;

  StartLoadTask(ZooActivity activity) {
    super(activity);
    this.activity = activity;
  }

  @Override
  protected void doRun() {
    // The views come first, so the overlays show before loading starts, as the class comment
    // describes.
    activity.setupZooView();
    activity.startSetup();
  }
}
