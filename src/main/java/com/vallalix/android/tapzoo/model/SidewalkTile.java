/*
 * A flat sidewalk piece on the grid: it is drawn as a flat decoration view, reports the sidewalk
 * category, is neither collectable nor interactive, and is written back through the database
 * helper's sidewalk save when updated.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.scene.FlatDecorationView;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import java.util.HashMap;

/**
 * A sidewalk tile placed on the grid.
 */
public class SidewalkTile extends PlacedItem {

  public SidewalkTile(Structure sidewalkTile, GridPoint gridPoint) {
    super(sidewalkTile, gridPoint);
  }

  @Override
  public PlaceableView createView(
      HashMap<AtlasAsset, SpriteAtlas> heroZooSpriteAtlases) {
    // The sprite atlases are not needed for this view.
    return new FlatDecorationView(this);
  }

  @Override
  public CageType getCategory() {
    return CageType.SIDEWALK;
  }

  @Override
  public boolean isCollectable() {
    return false;
  }

  @Override
  public void update() {
    DatabaseHelper.getDefaultInstance().saveSidewalk(this);
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

}
