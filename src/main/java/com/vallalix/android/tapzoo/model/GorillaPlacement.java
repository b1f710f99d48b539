/*
 * A placed grid object drawn as a structure node, built without the sprite atlases, and saved
 * through the database helper's support-structure update. Its id starts at -1 and can be set once.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.scene.PlaceableView;
import com.vallalix.android.tapzoo.scene.StructureNode;

import java.util.HashMap;

public class GorillaPlacement extends PlacedObject {
  private int id = -1;

  public GorillaPlacement(GameObjectType objectType, GridPoint gridPoint) {
    super(objectType, gridPoint);
  }

  @Override
  public PlaceableView createView(
      HashMap<AtlasAsset, SpriteAtlas> atlases) {
    return new StructureNode(this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    
    GorillaPlacement that = (GorillaPlacement) o;
    
    if (getObjectType() != null ?
        !getObjectType().equals(that.getObjectType()) :
        that.getObjectType() != null) {
      return false;
    }
    // Unlike the harvest type, the id is compared as well, so two unsaved placements still at -1
    // with the same type and position are equal.
    return id == that.id && position.equals(that.position);
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public boolean isCollectable() {
    return true;
  }

  @Override
  public void update() {
    DatabaseHelper.getDefaultInstance().updateSupportStructure(this);
  }

  public GameObjectType getGorilla() {
    return (GameObjectType) super.getObjectType();
  }

  @Override
  public void setId(int id) {
    // Any non-negative id locks the field, so a second call throws; a negative id leaves it open
    // to be set again.
    if (this.id >= 0) {
      throw new RuntimeException("Can't change the ID");
    }
    this.id = id;
  }
}
