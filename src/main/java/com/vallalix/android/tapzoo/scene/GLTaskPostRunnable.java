/*
 * Side-panel action that opens the item panel by handing an OpenItemPanelGLTask to
 * ZooActivity.performGlTask, rather than opening it directly.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.ZooActivity;

class GLTaskPostRunnable implements Runnable {
	final GameScene scene;

	GLTaskPostRunnable(GameScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		ZooActivity.performGlTask(new OpenItemPanelGLTask(this));
	}
}
