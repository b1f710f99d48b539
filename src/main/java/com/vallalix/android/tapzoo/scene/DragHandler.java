/*
 * Drags a placeable view across the grid and commits or undoes the move. onDrag half-hides the
 * view and snaps it to the first free tile near the touch; drop places the model in the grid if a
 * slot is valid; cancel puts a placed object back or removes an unplaced one. The cancel listener
 * runs at most once, and drop clears it.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlacementState;

import org.cocos2d.types.CGPoint;

public class DragHandler {
  private PlaceableView view;
  private GameGrid validator;
  private GameGridLayer layer;
  private ItemListener onPlaced;
  private ItemListener onCancelled;

  public DragHandler(PlaceableView view,
         GameGrid validator,
         GameGridLayer layer) {
    this.view = view;
    this.validator = validator;
    this.layer = layer;
    lastTouch = view.getPosition();
  }

  public void setOnPlaced(ItemListener onPlaced) {
    this.onPlaced = onPlaced;
  }

  public void setOnCancelled(ItemListener onCancelled) {
    this.onCancelled = onCancelled;
  }

  /**
   * A placed object returns to the position stored in its model; any other object is taken off the
   * layer. The listener is cleared before it is called, so it fires only once.
   */
  public void cancel() {
    if (view.getModel().getPlacementState() == PlacementState.PLACED) {
      view.setOpacity(255); // Remove transparency.
      GridPoint oldPosition = view.getModel().getPosition();
      CGPoint cgPoint = oldPosition.toIsometric();
      view.setPosition(cgPoint);
    } else {
      layer.removeSprite(view.getModel());
    }
    if (onCancelled != null) {
      final ItemListener listener = onCancelled;
      onCancelled = null;
      listener.onChanged(view.getModel());
    }
  }

  private CGPoint lastTouch;
  /**
   * While true, onDrag ignores touches.
   */
  boolean locked = false;

  public void onDrag(float x, float y) {
    if (!locked) {
      view.setOpacity(127); // Add transparency.

      lastTouch = CGPoint.ccp(x, y);
      GridPoint lastTile = view.toTile(lastTouch);
      GridPoint slot = findValidSlot(lastTile);

      if (slot != null) {
        CGPoint position = slot.toIsometric();
        view.setPosition(position);
      }
    }
  }

  /**
   * The grid changes only when a slot is found and placeObject succeeds, but onPlaced and the
   * model's observers are notified in every case.
   */
  public void drop() {
    // Don't process cancellation events.
    setOnCancelled(null);
    view.setOpacity(255); // Remove transparency.

    GridPoint tile = view.getTile();
    GridPoint slot = findValidSlot(tile);
    PlacedObject model = view.getModel();

    if (slot != null) {
      if (validator.placeObject(model, slot)) {
        validator.moveObject(model, slot);
        model.setPlacementState(PlacementState.PLACED);
      }
    }
    if (onPlaced != null) {
      onPlaced.onChanged(model);
    }
    model.notifyObservers();
  }

  /**
   * Returns the first neighbour, in getNeighbors order, where the model fits; null when none fits.
   */
  public GridPoint findValidSlot(GridPoint searchCenter) {
    Iterable<GridPoint> neighbors = validator.getNeighbors(searchCenter, 29);
    for (GridPoint neighbor : neighbors) {
      if (validator.canPlaceObjectAt(view.getModel(), neighbor)) {
        return neighbor;
      }
    }
    return null;
  }
}
