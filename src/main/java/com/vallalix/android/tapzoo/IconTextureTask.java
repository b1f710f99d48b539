/*
 * Task for the cocos2d GL resource helper that, when perform receives the GL context, sets the
 * hud's icon sprite image from the stored texture path.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.util.ResourceManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class IconTextureTask implements GLResourceHelper.GLResourceTask {
  final AchievementHud owner;
  final String texturePath;

  IconTextureTask(AchievementHud hud, String texturePath) {
    owner = hud;
    this.texturePath = texturePath;
  }

  @Override
  public void perform(GL10 gl) {
    ResourceManager.getInstance().setImage(owner.iconSprite, texturePath);
  }
}
