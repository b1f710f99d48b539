/*
 * Lets the player pick up one interactive object and drag it around the board. The selection lasts
 * across several drags and ends with onTouchEnded, which GameGestureListener sends on a double
 * tap, or with reset. While an item is selected, isActive is true, so scrolls reach onTouchMoved
 * instead of panning.
 */
package com.vallalix.android.tapzoo.touch;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.scene.DragHandler;

public class MoveTool implements TouchTool {
	private PlacedObject selectedItem;
	private DragHandler dragHandler;
	private final ZooActivity activity;
	public MoveTool(ZooActivity activity) {
		this.activity = activity;
		activity.getActionLayer().showAlert("Tap to select."+
				"  Drag to move.  Double tap to confirm.");
	}
	
	private void startDrag(PixelPoint ptr) {
		dragHandler = new DragHandler(
					activity.getBoardLayer().spriteFor(selectedItem),
					activity.getGameGrid(),
					activity.getBoardLayer());
		// Snaps the sprite to the finger straight away, without waiting for the first move.
		dragHandler.onDrag(ptr.x, ptr.y);
	}
	
	@Override
	public void onTouchBegan(PixelPoint ptr) {
		// This does nothing while an item is selected, so a new drag keeps moving the same item.
		// Otherwise it takes the first interactive object within reach 5, in the order that
		// getNeighbors and getObjectsAt return.
		if (selectedItem == null) {
			final GameGrid grid = activity.getGameGrid();
			for (GridPoint nearPoint :
					grid.getNeighbors(new GridPoint(ptr), 5)) {
				for (PlacedObject object : grid.getObjectsAt(nearPoint)) {
					if (object.isInteractive()) {
						setSelected(object);
						startDrag(ptr);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onTouchMoved(PixelPoint ptr) {
		if (dragHandler != null) {
			dragHandler.onDrag(ptr.x, ptr.y);
		}
	}

	@Override
	public void onTouchEnded(PixelPoint ptr) {
		if (dragHandler != null) {
			dragHandler.drop();
			dragHandler = null;
			selectedItem = null;
		}
	}

	@Override
	public void onTap(PixelPoint ptr) {}

	@Override
	public void reset() {
		if (dragHandler != null) {
			// An item left mid-drag goes back to PLACED before its drag is cancelled.
			selectedItem.setPlacementState(PlacementState.PLACED);
			dragHandler.cancel();
		}
		dragHandler = null;
		selectedItem = null;	
		activity.getActionLayer().hideAlertBanner();
	}

	@Override
	public boolean isActive() {
		return (selectedItem != null);
	}
	
	@Override
	public String getToolTip() {
		return "ToolTips/btn_bottompanel_move_tool.png";
	}
	
	public void setSelected(final PlacedObject toMove) {
		selectedItem = toMove;
		if (selectedItem != null) {
			selectedItem.setPlacementState(PlacementState.DRAGGING);
		}
	}
}
