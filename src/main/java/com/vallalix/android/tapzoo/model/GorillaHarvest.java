/*
 * A growing grid object whose view is a tree node and whose state is saved through the database
 * helper's tree-state save. Harvesting passes the player state to the inherited collect with a
 * count of 1. The id starts at -1 until setId assigns one.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.scene.PlaceableView;
import com.vallalix.android.tapzoo.scene.TreeNode;

import java.util.HashMap;

public class GorillaHarvest extends GrowingObject {
  private int id = -1;
  
  public GorillaHarvest(GameObjectType objectType, GridPoint gridPoint) {
    // Starts growing at the current wall-clock time; the other constructor takes a stored start
    // time instead.
    this(objectType, gridPoint, WallClock.getTimeInMillis());
  }
  
  public GorillaHarvest(GameObjectType objectType, GridPoint gridPoint, long startTime) {
    super(objectType, gridPoint, startTime);
  }

  @Override
  public PlaceableView createView(
      HashMap<AtlasAsset, SpriteAtlas> atlases) {
    return new TreeNode(this, atlases);
  }

  @Override
  public void harvest(PlayerState playerState) {
    collect(playerState, 1);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    GorillaHarvest that = (GorillaHarvest) o;

    // Equality ignores the id: two harvests match when their object types are equal (both null
    // also counts as a match) and their positions are equal.
    return (getObjectType() != null
        ? getObjectType().equals(that.getObjectType())
        : that.getObjectType() == null) && position.equals(that.position);
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public boolean isGrowing() {
    return true;
  }

  @Override
  public boolean isCollectable() {
    return true;
  }

  @Override
  public void update() {
    DatabaseHelper.getDefaultInstance().saveTreeState(this);
  }

  public GameObjectType getGorilla() {
    return (GameObjectType) getObjectType();
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }
}
