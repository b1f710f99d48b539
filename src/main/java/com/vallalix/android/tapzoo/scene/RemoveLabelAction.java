/*
 * Last step of the label sequence; TimedRunnableAction calls run from stop, detaching the label
 * from the popup sprite.
 */
package com.vallalix.android.tapzoo.scene;

import org.cocos2d.opengl.CCBitmapFontAtlas;

class RemoveLabelAction extends TimedRunnableAction {

	final CoinPopupView popup;
	final CCBitmapFontAtlas label;
	RemoveLabelAction(CoinPopupView popup, CCBitmapFontAtlas lbl) {
		this.popup = popup;
		label = lbl;
	}
	@Override
	public void run() {
		popup.getSprite().removeChild(label, true);
	}
}
