/*
 * GL resource task that swaps the crossbreed button from its locked image to the crossbreeding
 * image. MainMenuLayer submits it through ZooActivity.performGlTask only when the player's level
 * unlocks crossbreeding.
 */
package com.vallalix.android.tapzoo;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.scene.SpriteFactory;

class CrossbreedTextureTask implements GLResourceHelper.GLResourceTask {
  final MainMenuLayer menu;

  CrossbreedTextureTask(MainMenuLayer menu) {
    this.menu = menu;
  }

    @Override
    public void perform(GL10 gl) {
      SpriteFactory.getInstance().setTexture(menu.crossbreedButton,
          "MenuItem/crossbreeding.png");
    }
}
