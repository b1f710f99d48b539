/*
 * GL-thread task that makes a trash node's value label fully opaque and starts its
 * float-up-and-fade action.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class ShowValueTask implements GLResourceHelper.GLResourceTask {
  final TrashNode node;

  ShowValueTask(TrashNode node) {
    this.node = node;
  }

  @Override
  public void perform(GL10 gl) {
    node.getValueLabel().setOpacity(255);

    node.getValueLabel().runAction(node.createFloatAction());
  }
}
