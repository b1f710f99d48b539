/*
 * Icon-slot action for the HUD that switches to the multi tool and opens the side panel.
 */
package com.vallalix.android.tapzoo.scene;

class OpenSidePanelRunnable implements Runnable {
	final GameScene scene;

	OpenSidePanelRunnable(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.openSidePanelWithMultiTool();
	}
}
