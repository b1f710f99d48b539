package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.scene.PlaceableView;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Loads the sprites for the objects of a game grid layer.
 */
class GridSpriteLoader implements UpdateCallback {

  /**
   * Sprites are created for the grid objects over several frames instead of all at once.
   */
  final GameGridLayer layer;
  private final Iterator<PlacedObject> pendingObjects;
  private final Set<String> loadedKeys;

  GridSpriteLoader(final GameGridLayer gameLayer) {
    this.layer = gameLayer;
    this.loadedKeys = new HashSet<String>();
    // Iterates over a snapshot of the grid objects, so grid changes during loading do not break
    // iteration.
    this.pendingObjects = new ArrayList<PlacedObject>(layer.gameGrid
        .getGridObjects()).iterator();
  }

  /*
   * Creates sprites for the pending grid objects. Each frame stops after the
   * first object of a kind not seen before, so that its texture can be queued
   * for loading before going on.
   */
  @Override
  public void update(float delta) {
    // Waits while any texture load is pending, so at most one new texture is queued per pass.
    if (GLResourceHelper.sharedHelper().getLoadTextureTaskSize() == 0) {
      // iterate across all objects. If there are multiple objects with the
      // same key we will
      // bind at least one of them before continuing
      boolean needUpdate = false; // wait for the first needUpdate = true
      while (this.pendingObjects.hasNext() && !needUpdate) {
        PlacedObject object = this.pendingObjects.next();
        // Creating the sprite and then looking it up again lets spriteFor report an object that
        // still has no sprite.
        layer.getOrCreateSprite(object);
        PlaceableView sprite = layer.spriteFor(object);
        if (sprite == null) {
          ErrorReporter.report(new ClockException("Tell Sam and Tom: Null grid sprite for "
              + object.getName()));
        } else {
          // Loaded sprites are made fully opaque, overriding the opacity set from the placement
          // state.
          sprite.setOpacity(255);
          // we always force an update if this is the first object of its kind
          if (this.loadedKeys.add(object.getName())) {
            needUpdate = true;
            // if the texture hasn't been loaded into the GPU, this will trigger
            // it
            final CCTexture2D texture = sprite.getSprite().getTexture();
            if (texture == null) {
              ErrorReporter.report(new ClockException(
                  "Tell Sam and Max: Null texture for grid sprite for "
                      + object.getName()));
            } else {
              if (!texture.isLoaded()) {
                // Queued loads make the task count non-zero, so later frames wait here until the
                // upload finishes.
                texture.queueLoad();
              }
            }
          }
        }
      }
      // once every object has a sprite, stop updating and run the queued tasks
      if (!this.pendingObjects.hasNext()) {
        // Unscheduled before the tasks run so the loader never runs the post-load tasks twice.
        layer.unschedule(this);
        layer.runPostLoadTasks();
      }
    }
  }
}
