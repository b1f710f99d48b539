/*
 * Singleton that builds sprites and textures. makeSprite looks for the name in six registered
 * atlases, falls back to loading the name as an image, and if a RuntimeException is raised it
 * reports the error and returns a blank sprite. Textures are loaded through the shared texture
 * cache; setTexture and setExternalTexture load at once but apply the texture later through a
 * SetTextureTask on the GL thread. loadImage hands the path straight back to the callback.
 */
package com.vallalix.android.tapzoo.scene;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import com.vallalix.android.tapzoo.model.SpriteAtlas;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ImageCallback;
import com.vallalix.android.tapzoo.util.Logger;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGSize;

public class SpriteFactory {

  /**
   * A HashSet gives findAtlas no fixed search order, so a frame name found in two atlases may
   * resolve to either one.
   */
  private Set<SpriteAtlas> atlases;
  protected static SpriteFactory instance;
  protected CCSprite placeholderSprite;

  protected SpriteFactory() {
    // A zero-size texture gives a sprite that draws nothing; each image that cannot be found gets
    // a new sprite on this texture.
    final CCTexture2D placeholderTexture = new CCTexture2D();
    placeholderTexture.setBitmapContentSize(CGSize.getZero());
    placeholderSprite = new CCSprite(placeholderTexture);

    atlases = new HashSet<SpriteAtlas>();
    atlases.add(new SpriteAtlas("Atlases/floors.plist", "Atlases/floors.png", true));
    atlases.add(new SpriteAtlas("Atlases/Kraken.plist", "Atlases/Kraken.png", true));
    atlases.add(new SpriteAtlas("Atlases/waves.plist", "Atlases/waves.png", true));
    atlases.add(new SpriteAtlas("Atlases/decorations.plist", "Atlases/decorations.png", true));
    atlases.add(new SpriteAtlas("Atlases/structures.plist", "Atlases/structures.png", true));
    atlases.add(new SpriteAtlas("Atlases/trash.plist", "Atlases/trash.png", true));
  }

  private void setTextureOnGlThread(final CCSprite sprite, CCTexture2D realTexture) {
    // The texture is applied later by a task on the GL thread.
    GLResourceHelper.sharedHelper().perform(new SetTextureTask(this, sprite, realTexture));
  }

  /**
   * Created on the first call; later calls return the same instance.
   */
  public static SpriteFactory getInstance() {
    if (instance == null) {
      instance = new SpriteFactory();
    }
    return instance;
  }

  /**
   * Loads nothing: the callback gets the path at once, on the calling thread.
   */
  public void loadImage(ImageCallback callback, String path) {
    callback.onResult(path);
  }

  /**
   * A name such as "dir/trash.png" matches an atlas by its full name or by "trash.png", and the
   * sprite is cut using the bare file name; without a matching atlas the name is loaded as an
   * image.
   */
  public CCSprite makeSprite(String spriteName) {
    Logger.d("SpriteBuilder", "makeSprite: " + spriteName);
    CCSprite result;
    try {
      SpriteAtlas atlas = findAtlas(spriteName);
      if (atlas != null) {
        File file = new File(spriteName);
        result = atlas.createSprite(file.getName());
      } else {
        result = new CCSprite(spriteName);
      }
    } catch (RuntimeException e) {
      ErrorReporter.report(new ClockException("Did not find a sprite for: " + spriteName));
      // A new sprite on the zero-size texture, so a missing image draws nothing instead of
      // stopping the scene.
      result = new CCSprite(placeholderSprite.getTexture());
    }
    return result;
  }

  /**
   * The sprite keeps its old texture until the GL task runs.
   */
  public void setExternalTexture(CCSprite sprite, String path) {
    setTextureOnGlThread(sprite, loadExternalTexture(path));
  }

  public CCSprite createSprite(String path) {
    return new CCSprite(loadExternalTexture(path));
  }

  public CCTexture2D loadExternalTexture(String path) {
    return CCTextureCache.sharedTextureCache().addImageExternal(path);
  }

  protected CCTexture2D loadTexture(String path) {
    return CCTextureCache.sharedTextureCache().addImage(path);
  }

  /**
   * Returns the first atlas that has the name or its bare file name as a frame; null if none does.
   */
  public SpriteAtlas findAtlas(String spriteName) {
    SpriteAtlas result = null;
    for (SpriteAtlas atlas : atlases) {
      String justName = new File(spriteName).getName();
      if (atlas.hasFrame(spriteName) || atlas.hasFrame(justName)) {
        result = atlas;
        break;
      }
    }
    return result;
  }

  public void setTexture(CCSprite sprite, String path) {
    setTextureOnGlThread(sprite, loadTexture(path));
  }

}
