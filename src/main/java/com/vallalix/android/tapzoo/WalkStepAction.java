/*
 * Instant cocos2d action that turns a boat to a fixed direction when it starts. One is placed
 * before each move in the walking sequence, so the sprite faces along the leg it travels.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.scene.BoatView;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

class WalkStepAction extends CCInstantAction {

  final MapLayer mapLayer;
  private final BoatView pet;
  private final Direction direction;

  public WalkStepAction(MapLayer mapLayer, BoatView pet, Direction newDirection) {
    this.mapLayer = mapLayer;
    this.pet = pet;
    direction = newDirection;
  }

  @Override
  public void start(CCNode newTarget) {
    // The base start runs first so the action is bound to its target before the boat turns.
    super.start(newTarget);
    pet.setDirection(direction);
  }

}
