/*
 * Holds the level captured by HudLayer.onPlayerChanged and, when the GL resource task runs, hands
 * it to refreshLabels.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Updates HUD labels.
 */
class LevelLabelUpdateTask implements GLResourceHelper.GLResourceTask {

  final HudLayer owner;

  final int level;

  LevelLabelUpdateTask(HudLayer owner, int level) {
    this.owner = owner;
    this.level = level;
  }

  @Override
  public void perform(GL10 gl) {
    owner.refreshLabels(level);
  }

}
