package com.vallalix.android.tapzoo.scene;

class OpenMultiplayerRunnable implements Runnable {
	final GameScene scene;

	OpenMultiplayerRunnable(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.openMultiplayer();
	}
}
