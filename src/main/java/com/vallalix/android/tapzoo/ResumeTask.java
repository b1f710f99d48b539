/*
 * Runnable that resumes the scene and re-enables touch dispatch only when both a game scene and an
 * action layer exist. It then resumes the shared animation cache in every case.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.animation.AnimationCache;

import org.cocos2d.events.CCTouchDispatcher;

class ResumeTask implements Runnable {
    final ZooActivity activity;

    ResumeTask(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void run() {
      if (activity.gameScene != null && activity.getActionLayer() != null) {
          activity.resumeScene();
          // Allow map interaction again.
          CCTouchDispatcher.sharedDispatcher().setDispatchEvents(true);
      }
      // Resume animations
      AnimationCache.getInstance().resume();
  }
}
