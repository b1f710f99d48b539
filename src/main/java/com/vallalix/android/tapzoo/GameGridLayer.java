/*
 * Keeps one view for each object of a GameGrid, creating views as the grid reports added objects
 * and dropping them on removal. Loading starts out true. startLoadingGrid schedules a
 * GridSpriteLoader, and until runPostLoadTasks runs the queue in order and clears the flag,
 * runWhenReady queues its work. Number, fireworks and coin atlases are built once per layer and
 * passed to each object's createView.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridListener;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.SpriteAtlas;
import com.vallalix.android.tapzoo.scene.AvatarSprite;
import com.vallalix.android.tapzoo.scene.PlaceableView;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.layers.CCLayer;

/**
 * Displays a {@link GameGrid}.
 */
public class GameGridLayer extends CCLayer implements GridListener {
  /**
   * Keyed by model object, holding at most one view per object; getOrCreateSprite relies on this
   * to avoid duplicates.
   */
  private HashMap<PlacedObject, PlaceableView> spritesByObject;
  List<Runnable> postLoadTasks;
  /**
   * While true, runWhenReady queues tasks instead of running them.
   */
  private boolean loadingGrid;
  private HashMap<AtlasAsset, SpriteAtlas> colorMap;
  final GameGrid gameGrid;
  GridSpriteLoader gridLoader;

  public GameGridLayer(GameGrid gameGrid) {
    spritesByObject = new HashMap<PlacedObject, PlaceableView>();
    postLoadTasks = new ArrayList<Runnable>();
    // we start loading by default
    loadingGrid = true;
    colorMap = buildDefaultMap();
    this.gameGrid = gameGrid;
    // Listening to the grid keeps the view map in step as objects are added and removed.
    gameGrid.addListener(this);
  }

  private void addSprite(PlaceableView sprite) {
    spritesByObject.put(sprite.getModel(), sprite);
  }

  /**
   * Each call creates a new set of the three atlases.
   */
  public static HashMap<AtlasAsset, SpriteAtlas> buildDefaultMap() {
    HashMap<AtlasAsset, SpriteAtlas> map = new HashMap<AtlasAsset, SpriteAtlas>();
    map.put(AtlasAsset.NUMBERS, AtlasAsset.NUMBERS.createAtlas());
    map.put(AtlasAsset.FIREWORKS, AtlasAsset.FIREWORKS.createAtlas());
    map.put(AtlasAsset.COINS, AtlasAsset.COINS.createAtlas());
    return map;
  }

  /**
   * Initializes a sprite added to the the grid.
   */
  private void initSprite(PlaceableView sprite) {
    // Opacity comes from the placement state and is set before the view is attached and recorded.
    sprite.setOpacity(opacityFor(sprite));
    sprite.attachTo(this);
    addSprite(sprite);
  }

  /**
   * Maps the placement state of the sprite's object to the sprite's opacity:
   * objects that were never placed are invisible, placed objects are opaque.
   */
  private int opacityFor(PlaceableView sprite) {
    PlacementState placement = sprite.getModel().getPlacementState();
    switch (placement) {
    case NEVER_PLACED:
      return 0x0;
    case PLACED:
      return 0xff;
    default:
      // Any placement state other than the two handled ones throws.
      throw new RuntimeException("Missing case in switch");
    }
  }

  @Override
  public void onMapChanged() {
  }

  public PlaceableView spriteFor(PlacedObject obj) {
    PlaceableView spriteForObject = spritesByObject.get(obj);
    if (spriteForObject == null) {
      // A missing view is reported, not thrown, so callers get null and must check for it.
      ErrorReporter.report(new ClockException("Could not find a sprite for grid object: "
          + obj.toString()));
    }
    return spriteForObject;
  }

  public boolean canPlace(ShopItem item) {
    return gameGrid.hasRoomFor(item);
  }

  public void startLoadingGrid() {
    // Setting the flag again makes tasks given to runWhenReady after a reload wait for the new
    // loader.
    this.loadingGrid = true;
    Logger.d("lifecycle",
        "starting GridObjectAnimationLoader at: " + System.currentTimeMillis());
    gridLoader = new GridSpriteLoader(this);
    schedule(gridLoader);
  }

  @Override
  public void onEndTimeChanged() {
  }

  /**
   * Returns a live view of the sprites on this layer.
   */
  public Collection<PlaceableView> spriteValues() {
    return spritesByObject.values();
  }

  public List<AvatarSprite> getDraggableSprites() {
    // Keeps only avatar sprites, in the HashMap's unspecified iteration order.
    ArrayList<AvatarSprite> sprites = new ArrayList<AvatarSprite>();
    for (PlaceableView placeableView : spriteValues()) {
      if (placeableView instanceof AvatarSprite) {
        sprites.add((AvatarSprite) placeableView);
      }
    }
    return sprites;
  }

  public void refreshDraggables() {
    List<AvatarSprite> draggableSprites = getDraggableSprites();
    for (AvatarSprite avatarSprite : draggableSprites) {
      // Only stops each avatar sprite's actions; nothing is restarted here.
      avatarSprite.stopAllActions();
    }
  }

  public void runPostLoadTasks() {
    Logger.d("lifecycle", "starting runPostLoadRunnables at: " + System.currentTimeMillis());
    // Runs tasks in the order they were queued, then clears the list so a later load does not
    // run them again.
    for (Runnable r : postLoadTasks) {
      r.run();
    }
    postLoadTasks.clear();
    this.loadingGrid = false;
    Logger.d("lifecycle",
        "finished runPostLoadRunnables at: " + System.currentTimeMillis());
  }

  public AnimalCage lookupObject(AnimalType key) {
    return gameGrid.findCage(key);
  }

  @Override
  public void onObjectAdded(PlacedObject o) {
    // Going through getOrCreateSprite keeps an object that the loader already gave a view from
    // getting a second one.
    getOrCreateSprite(o);
  }

  public PlaceableView getOrCreateSprite(PlacedObject o) {
    PlaceableView sprite = spritesByObject.get(o);
    if (sprite == null) {
      // The view is positioned before initSprite attaches and records it.
      sprite = o.createView(colorMap);
      sprite.updatePosition();
      this.initSprite(sprite);
    }
    return sprite;
  }

  @Override
  public void onObjectRemoved(PlacedObject o) {
    removeSprite(o);
  }

  /**
   * Runs the task right away once the grid has loaded, otherwise queues it
   * until loading finishes.
   */
  public void runWhenReady(Runnable r) {
    if (!loadingGrid) {
      r.run();
    } else {
      postLoadTasks.add(r);
    }
  }

  public void removeSprite(PlacedObject o) {
    PlaceableView sprite = spritesByObject.remove(o);
    // The sprite is detached only when it exists and this layer has children; the map entry is
    // removed either way.
    if (sprite != null && sprite.getSprite() != null && getChildren() != null) {
      removeChild(sprite.getSprite(), true);
    }
  }

  public GameGrid getGameGrid() {
    return gameGrid;
  }
}
