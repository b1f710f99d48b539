/*
 * Places a sprite for each boat of the player state and sends boats that are not fully docked
 * round an endless loop outside the map. Rebuilds run as GL tasks on construction, on map changes
 * and on player resets. The route is a list of grid waypoints derived from the map level's bounds.
 * Each leg turns the boat and then moves it for half the grid distance, and every loop ends at
 * START_POINT.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.scene.BoatView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Layer showing boats moving along a path around the map.
 */
public class MapLayer extends CCLayer {

  /**
   * Grid point where each boat sprite is placed before walking, and the last waypoint of the loop.
   */
  public static final GridPoint START_POINT = new GridPoint(5, -7);

  private final GameGrid mapData;

  final PlayerState mapProvider;

  public MapLayer(GameGrid mapData, PlayerState playstate) {
    this.mapData = mapData;
    this.mapProvider = playstate;
    // Both listeners call rebuildMap, so the sprites follow map changes and resets.
    mapData.addListener(new MapUpdateListener(this));
    playstate.addResetListener(new MapResetListener(this));
    rebuildMap();
  }

  private float halfDistance(GridPoint p1, GridPoint p2) {
    // Gives the move duration, for example a distance of 12 takes 6 seconds.
    return p1.distanceTo(p2) * 0.5f;
  }

  /** Reset sprite to correct location. */
  final void resetCharacter(BoatView boat) {
    boat.resetAnimation();
  }

  /** Start the walking animation */
  final void startWalking(BoatView boat) {
    boat.getSprite().runAction(buildWalkAction(boat));
  }

  private CCAction buildWalkAction(BoatView boat) {
    List<GridPoint> waypoints = buildWaypoints();
    List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
    GridPoint prevPoint = START_POINT;
    // buildWaypoints always returns at least two points, so index 0 exists.
    final GridPoint firstTarget = waypoints.get(0);
    float moveTime = halfDistance(prevPoint, firstTarget);
    // The first turn is held apart so it leads the sequence ahead of the actions list.
    WalkStepAction action =
        new WalkStepAction(this, boat, directionBetween(prevPoint, firstTarget));
    actions.add(CCMoveTo.action(moveTime, firstTarget.toIsometric()));
    prevPoint = firstTarget;
    for (int i = 1; i < waypoints.size(); ++i) {
      final GridPoint newPoint = waypoints.get(i);
      moveTime = halfDistance(prevPoint, newPoint);
      actions.add(new WalkStepAction(this, boat, directionBetween(prevPoint, newPoint)));
      actions.add(CCMoveTo.action(moveTime, newPoint.toIsometric()));
      prevPoint = newPoint;
    }
    // Repeats forever; because the route ends at START_POINT, each repeat starts where the first
    // leg begins.
    return CCRepeatForever.action(CCSequence.actions(action, actions
        .toArray(new CCFiniteTimeAction[] {})));
  }

  /**
   * y is compared before x, so any change in y gives west or east, and only equal y falls through
   * to north or south; equal points give south. For example, (5,-7) to (-7,-7) keeps y, and 5 is
   * not less than -7, so the boat faces south.
   */
  protected Direction directionBetween(GridPoint p1, GridPoint p2) {
    if (p1.y < p2.y) {
      return Direction.west;
    } else if (p1.y > p2.y) {
      return Direction.east;
    } else if (p1.x < p2.x) {
      return Direction.north;
    }
    return Direction.south;
  }

  /** Rebuild the boat sprites on the GL thread. */
  protected void rebuildMap() {
    GLResourceHelper.sharedHelper().perform(new MapRebuildTask(this));
  }

  protected List<GridPoint> buildWaypoints() {
    // A LinkedHashSet keeps insertion order and drops a corner equal to an earlier one.
    LinkedHashSet<GridPoint> waypoints = new LinkedHashSet<GridPoint>();
    // Level widths feed the route's first coordinate, and level heights feed the second.
    int boatMinX = mapData.getMapLevel().getMinHeight();
    int boatMaxX = mapData.getMapLevel().getWidth();
    int boatMinY = mapData.getMapLevel().getMinWidth();
    int boatMaxY = mapData.getMapLevel().getHeight();
    waypoints.add(new GridPoint(-7, -7));
    // Corners sit dx + dy = 5 cells past the level bounds, except the last corner, which sits dx =
    // 2 past the width. For example, minimum width 0, minimum height 0, width 20 and height 30
    // give (-7,-7), (-7,5), (5,5), (5,35), (25,35), (22,-7), then START_POINT.
    int dx = 2;
    int dy = 3;
    waypoints.add(new GridPoint(-7, boatMinX + dx + dy));
    waypoints.add(new GridPoint(boatMinY + dx + dy, boatMinX + dx + dy));
    waypoints.add(new GridPoint(boatMinY + dx + dy, boatMaxY + dx + dy));
    waypoints.add(new GridPoint(boatMaxX + dx + dy, boatMaxY + dx + dy));
    waypoints.add(new GridPoint(boatMaxX + dx, -7));
    List<GridPoint> waypointList = new ArrayList<GridPoint>(waypoints);
    // START_POINT is added after the set is copied, so the loop closes there even if a corner
    // already equals it.
    waypointList.add(START_POINT);
    return waypointList;
  }

}
