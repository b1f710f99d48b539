/*
 * Full-screen splash layer: opaque black, with one image centred and scaled to the window height,
 * plus an optional header near the bottom. It is built hidden. show makes it visible and stops
 * touch dispatch, while hide only makes it invisible. Both textures get the given cache priority.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceManager;

public class SplashLayer extends CCColorLayer {
  CCSprite splashSprite;
  /**
   * Read once at construction, so later window size changes are not picked up.
   */
  private CGSize winSize = CCDirector.sharedDirector().winSize();

  public SplashLayer(String filePath, String headerPath, int priority) {
    super(ccColor4B.ccc4(0, 0, 0, 0xFF));
    splashSprite = ResourceManager.getInstance().createSprite(
        filePath);
    splashSprite.getTexture().queueLoad();
    splashSprite.setAnchorPoint(.5f, .5f);
    splashSprite.setPosition(winSize.width / 2, winSize.height / 2);
    splashSprite.setScale(computeScale(winSize.getWidth(),
        winSize.getHeight()));
    addChild(splashSprite);
    CCTextureCache.sharedTextureCache()
        .setPriorityForTexture(filePath, priority);

    if (headerPath != null) {
      CCTextureCache.sharedTextureCache().setPriorityForTexture(headerPath,
          priority);
      CCSprite header = ResourceManager.getInstance().createSprite(headerPath);
      addChild(header);
      header.setAnchorPoint(.5f, .5f);
      // Centred horizontally at one fifth of the height; cocos2d measures y from the bottom, so
      // the header sits low on the screen.
      header.setPosition(winSize.width / 2, winSize.height / 5);
    }

    setVisible(false);
  }

  /**
   * Compute the scale factor so the height fits the screen.
   *
   * @return computed scale value
   */
  public float computeScale(float winWidth, float winHeight) {
    // Only the height sets the scale: a window 480 high and a texture 960 high give 0.5. The same
    // scale applies to both axes.
    return (winHeight) / splashSprite.getTexture().getHeight();
  }

  public void hide() {
    Logger.d("splash", "hiding splash: " + splashSprite.getTexture().filePath);
    setVisible(false);
  }

  public void show() {
    Logger.d("splash", "showing splash: " + splashSprite.getTexture().filePath);
    setVisible(true);
    // Touches stop reaching the game while the splash shows, and hide leaves dispatch off.
    CCTouchDispatcher.sharedDispatcher().setDispatchEvents(false);
  }
}
