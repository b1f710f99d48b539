/*
 * Grid listener that responds to every map change by calling GameScene.refreshRoot, which resizes
 * the zoom layer to the new map and resets its zoom.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.GridListenerAdapter;

class GameGridListener extends GridListenerAdapter {
	final GameScene scene;

	GameGridListener(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void onMapChanged() {
		scene.refreshRoot();
	}
}
