/*
 * A piece of trash on the grid, typed by a random or named trash type from the catalog and drawn
 * as a trash node. Collecting pays a random coin reward scaled by the player's level, counts the
 * pickup and notifies observers; markCollected is a separate call.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AtlasAsset;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.scene.PlaceableView;
import com.vallalix.android.tapzoo.scene.TrashNode;

import java.util.HashMap;
import java.util.Random;

/**
 * A piece of trash on the grid that gives coins when collected.
 */
public class TrashItem extends PlacedObject {
  private static final Random RANDOM = new Random();

  private int reward;
  private boolean collected;
  private int id = -1;

  public TrashItem(GridPoint gridPoint) {
    super(TrashCatalog.randomTrash(), gridPoint);
  }

  public TrashItem(GridPoint gridPoint, String trashName) {
    super(TrashCatalog.findTrashByName(trashName), gridPoint);
  }

  @Override
  public PlaceableView createView(
      HashMap<AtlasAsset, SpriteAtlas> atlases) {
    return new TrashNode(this);
  }

  @Override
  public boolean equals(Object o) {
    // Identity equality: two trash items of the same type at the same position are still
    // different.
    return this == o;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public boolean isCollectable() {
    return false;
  }

  @Override
  public void update() {
    DatabaseHelper.getDefaultInstance().saveTrashItem(this);
  }

  public void collect(PlayerState playerState) {
    // The modulus is twice the level. At level 3 the remainder lies in -5..5 and its absolute
    // value in 0..5, so the reward is 1 to 6 coins; it is kept for getReward.
    reward = Math.abs(RANDOM.nextInt() % (playerState.getLevel() * 2)) + 1;
    playerState.addCoins(reward);
    playerState.incrementTrashPickupCount();
    notifyObservers();
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public boolean isInteractive() {
    return false;
  }

  @Override
  public boolean isCarried() {
    return true;
  }

  public boolean isCollected() {
    return collected;
  }

  public void markCollected() {
    collected = true;
  }

  public int getReward() {
    return reward;
  }

  @Override
  public void setId(int id) {
    // The id can be set once to a non-negative value; any later call throws.
    if (this.id >= 0) {
      throw new RuntimeException("Can't reset the id of trash");
    }
    this.id = id;
  }

  @Override
  public String toString() {
    return "Trash{" +
        "id=" + id +
        ", name='" + getName() + '\'' +
        ", position=" + getPosition() +
        '}';
  }
}
