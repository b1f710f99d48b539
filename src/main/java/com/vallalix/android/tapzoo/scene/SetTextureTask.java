/*
 * GL-thread task that puts a texture on a sprite and sets the texture rect to the whole bitmap
 * content, starting at the origin, so the sprite shows the full image at its own size.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

class SetTextureTask implements GLResourceHelper.GLResourceTask {
  final CCTexture2D texture;
  final CCSprite sprite;
  final SpriteFactory factory;

  SetTextureTask(SpriteFactory factory, CCSprite sprite, CCTexture2D texture) {
    this.factory = factory;
    this.sprite = sprite;
    this.texture = texture;
  }

  @Override
  public void perform(GL10 gl) {
    sprite.setTexture(texture);
    sprite.setTextureRect(CGRect.make(CGPoint.make(0, 0), texture.getBitmapContentSize()));
  }
}
