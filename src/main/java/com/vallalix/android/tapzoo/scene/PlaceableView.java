/*
 * Base view for anything with a PlacedObject model. It derives the draw order and the on-screen
 * position from the model's footprint.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.GridSize;
import com.vallalix.android.tapzoo.model.PlacedObject;

public abstract class PlaceableView extends GridSprite {
	private PlacedObject model;

	protected PlaceableView(PlacedObject model) {
		this.model = model;
	}

	@Override
	public int zOrder() {
		// Draw order comes from both the footprint size and the current tile, so moving or
		// resizing a model changes its layering.
		GridSize gs = getModel().getGridSize();
		GridPoint gp = getTile();
		return computeZOrder(gs.getGridWidth(), gs.getGridHeight(), gp.x, gp.y);
	}

	public PlacedObject getModel() {
		return model;
	}

	/**
	 * Moves the sprite to the origin of the model's footprint.
	 */
	public void updatePosition() {
		setPosition(model.getFootprint().getOrigin());
	}

}
