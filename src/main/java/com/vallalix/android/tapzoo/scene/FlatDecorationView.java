package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.SidewalkTile;

public class FlatDecorationView extends DecorationView {

	public FlatDecorationView(SidewalkTile deco) {
		super(deco);
	}
	
	/**
	 * Flat decorations always stay in the background.
	 */
	@Override
	public int zOrder() {
		// A fixed z of 0 ignores the tile, so any object with higher depth draws over it.
		return 0;
	}

}
