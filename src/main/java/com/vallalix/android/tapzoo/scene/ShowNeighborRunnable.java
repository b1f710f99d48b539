/*
 * Main-thread step of showing a neighbor; it starts a FetchNeighborTask that carries this scene
 * and context for the result or error dialog.
 */
package com.vallalix.android.tapzoo.scene;

import android.content.Context;

class ShowNeighborRunnable implements Runnable {
	final GameScene scene;
	final Context context;

	ShowNeighborRunnable(GameScene scene, Context context) {
		this.scene = scene;
		this.context = context;
	}

	@Override
	public void run() {
		new FetchNeighborTask(this).execute();
	}
}
