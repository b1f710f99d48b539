/*
 * Default close-panel task handed out by GameScene.newClosePanelTask; it closes the scene's side
 * panel through the package-visible field.
 */
package com.vallalix.android.tapzoo.scene;

class CloseSidePanelRunnable implements Runnable {
	final GameScene scene;

	CloseSidePanelRunnable(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.sidePanel.close();
	}
}
