/*
 * Repeatedly places a wave sprite just outside the map on the side given by direction and restarts
 * its animation, rescheduling itself through the layer's timer.
 */
package com.vallalix.android.tapzoo;

import java.util.Random;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.scene.WaveNode;

/**
 * Moves the sprite to a random spot along one edge of the map, then schedules
 * itself again after a random interval.
 */
class EdgeWalker implements UpdateCallback {

  private final WaveLayer owner;
  private final Random random;
  private final WaveNode sprite;
  private final CCTimer timer;
  private Direction direction;

  public EdgeWalker(WaveLayer owner, WaveNode sprite, Direction direction) {
    this.owner = owner;
    this.random = new Random();
    this.sprite = sprite;
    this.direction = direction;
    // A zero interval makes the first move come on the next tick; update later stretches the
    // interval.
    this.timer = owner.schedule(this, 0f);
  }

  @Override
  public void update(float delta) {
    GridPoint loc = null;
    switch (direction) {
    case east: {
      // Math.max keeps the bound at least 1, because nextInt rejects bounds of zero or less. On a
      // map 10 wide this gives a tile from 0 to 7, placed 2.5 beyond the wall height of the column
      // before it.
      int tile = random.nextInt(Math.max(1, owner.getCurrentMap().getWidth() - 2));
      float wallHeight = owner.getCurrentMap().maxHeightForWidth(tile - 1);
      loc = new GridPoint(tile, wallHeight + 2.5f);
      break;
    }
    case south: {
      int tile = random.nextInt(Math.max(1, owner.getCurrentMap().getHeight() - 2));
      float wallHeight = owner.getCurrentMap().maxWidthForHeight(tile - 1);
      loc = new GridPoint(wallHeight + 2.5f, tile);
      break;
    }
    case west: {
      // West starts at 2: a map 10 wide gives nextInt(7) + 2, so a tile from 2 to 8, set at -2 on
      // the other axis.
      int tile = random.nextInt(Math.max(1, owner.getCurrentMap().getWidth() - 3))+ 2;
      loc = new GridPoint(tile, -2f);
      break;
    }
    case north: {
      // North starts at 6: a map 10 high gives nextInt(3) + 6, so a tile from 6 to 8; any height
      // of 7 or less always gives 6.
      int tile = random.nextInt(Math.max(1, owner.getCurrentMap().getHeight() - 7))+ 6;
      loc = new GridPoint(-2f, tile);

      break;
    }
    default:
    break;
    }
    sprite.setPosition(loc.toIsometric());
    sprite.start();
    // nextFloat is in [0, 1), so the next move comes after an interval in [1, 2).
    timer.setInterval(random.nextFloat() + 1f);
  }
}
