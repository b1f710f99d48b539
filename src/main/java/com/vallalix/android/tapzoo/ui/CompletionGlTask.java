/*
 * GL resource task that, when performed, runs the completion callbacks of the land upgrade dialog
 * it reaches through its grid listener.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class CompletionGlTask implements GLResourceHelper.GLResourceTask {
  final LandGridListener owner;

  CompletionGlTask(LandGridListener landGridListener) {
    owner = landGridListener;
  }

  @Override
  public void perform(GL10 gl) {
    owner.owner.runCompletionCallbacks();
  }
}
