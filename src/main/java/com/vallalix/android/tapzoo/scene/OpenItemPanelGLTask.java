/*
 * GL resource task that opens the scene's item panel when perform is called; it is created by
 * GLTaskPostRunnable.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

class OpenItemPanelGLTask implements GLResourceHelper.GLResourceTask {
	final GLTaskPostRunnable owner;

	OpenItemPanelGLTask(GLTaskPostRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void perform(GL10 gl) {
		owner.scene.openItemPanel();
	}
}
