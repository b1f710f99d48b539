/*
 * GL resource task that, when the helper performs it, asks the activity to reload its resources.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ActivityReloadTask implements GLResourceHelper.GLResourceTask {
  final ZooActivity activity;

  ActivityReloadTask(ZooActivity anActivity) {
    activity = anActivity;
  }

  @Override
  public void perform(GL10 gl) {
      activity.reloadResources();
  }
}
