/*
 * Fills a layer with wave nodes around the current map's island. Setting a new map clears the
 * layer, loads the island from the map's CSV asset and spawns waves in groups of four directions.
 * When animation is on, it also schedules the land sprites to be placed on the next update.
 * MapChangeListener supplies the grid at construction and on each change.
 */
package com.vallalix.android.tapzoo;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.IslandMapLoader;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.scene.SpriteFactory;
import com.vallalix.android.tapzoo.scene.WaveNode;

public class WaveLayer extends CCLayer  {
  MapChangeListener mapListener;
  int waveIndex = 0;
  private CompositeMap currentMap;
  int waveCount = 0;
  final CCSprite northLandSprite, eastLandSprite;
  private final boolean animateWaves;

  public WaveLayer(GameGrid map, boolean animateWaves) {
    this.animateWaves = animateWaves;
    mapListener = new MapChangeListener(this);
    // setMap runs before the land sprites are assigned; this works because LandPositionCallback
    // reads them only when it runs on a later update.
    mapListener.setMap(map);
    northLandSprite = SpriteFactory.getInstance().makeSprite(
        "Waves/land_north.png");
    eastLandSprite = SpriteFactory.getInstance().makeSprite(
        "Waves/land_east.png");
  }

  private void spawnWaves() {
    // Waves are spawned in whole groups of four, so the count rounds up. For example, map id 4
    // gives a waveCount of 5, which takes two passes and makes 8 waves, while map id 0 gives 4
    // waves.
    while (waveIndex < waveCount) {
      spawnWave(Direction.north);
      waveIndex++;
      spawnWave(Direction.south);
      waveIndex++;
      spawnWave(Direction.east);
      waveIndex++;
      spawnWave(Direction.west);
      waveIndex++;
    }
  }

  /*
   * Places the land sprites once, on the next scheduled update
   */
  private void scheduleLandAnimation() {
    if(animateWaves) {
      this.schedule(new LandPositionCallback(this));
    }
  }

  void setMap(GameGrid map) {
    // currentMap starts as null, so the first grid always passes; setting the same map level again
    // does nothing.
    if (map.getMapLevel().equals(getCurrentMap())) {
      return;
    }
    currentMap = map.getMapLevel();
    String mapName = getCurrentMap().getCsvPath();
    // A level without a CSV path still becomes current, but the old children and scheduled waves
    // stay in place.
    if (mapName == null) {
      return;
    }
    removeAllChildren(true);
    // remove scheduled wave movement
    unscheduleAllSelectors();
    loadMap(mapName);
    scheduleLandAnimation();
  }

  private void spawnWave(Direction direction) {
    WaveNode wn = new WaveNode(direction);
    wn.attachTo(this);
    new EdgeWalker(this, wn, direction);
  }

  private void loadMap(String mapName) {
    waveIndex = 0; // reset
    new IslandMapLoader(ResourceManager.getInstance().openAsset(mapName))
        .addTo(this);
    waveCount = getCurrentMap().getMapId() + 1;
    spawnWaves();
  }

  /*
   * Getter for the current game map
   */
  public CompositeMap getCurrentMap() {
    return currentMap;
  }
}
