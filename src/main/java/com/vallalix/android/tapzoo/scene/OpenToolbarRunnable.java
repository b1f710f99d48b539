/*
 * Store action for the side panel that opens the scene's toolbar.
 */
package com.vallalix.android.tapzoo.scene;

class OpenToolbarRunnable implements Runnable {
	final GameScene scene;

	OpenToolbarRunnable(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.openToolbar();
	}
}
