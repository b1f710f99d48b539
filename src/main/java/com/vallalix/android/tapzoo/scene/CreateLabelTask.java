/*
 * GL task queued by CoinPopupView.showLabel. It resets the shared label, sets its reward text,
 * attaches it to the popup sprite, and starts the rise-fade-remove sequence from
 * createLabelAction.
 */
package com.vallalix.android.tapzoo.scene;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.GLResourceHelper;

class CreateLabelTask implements GLResourceHelper.GLResourceTask {
	final CoinPopupView popup;
	CreateLabelTask(CoinPopupView p) {
		popup = p;
	}
	@Override
	public void perform(GL10 gl) {
		CCBitmapFontAtlas lbl = popup.prepareLabel();
		lbl.setString(popup.getLabelText());
		popup.getSprite().addChild(lbl);
		
		lbl.runAction(popup.createLabelAction(lbl));
	}
}
