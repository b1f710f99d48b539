package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.animation.AnimationCache;

class PauseTask implements Runnable {
  final ZooActivity activity;

  PauseTask(final ZooActivity activity) {
    this.activity = activity;
  }

  // TODO do we really have to post all this to the rendering thread?
  @Override
  public void run() {
    AnimationCache cache = AnimationCache.getInstance();
    // The animation cache is paused even when the scene is not paused.
    cache.pause();
    // the scene may not exist yet when pausing early
    if (activity.gameScene != null) {
      // Only a visible scene is paused.
      if (activity.activityVisible) {
        activity.pauseScene();
      }
    }
  }
}
