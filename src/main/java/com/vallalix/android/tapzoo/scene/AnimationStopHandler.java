/*
 * Callback that CoinPopupView.runCoinAnimation hands to AnimationCache.load. When run, it unloads
 * the coin type's cached animation and queues a reload of the base frame's texture if that texture
 * is not loaded. It then puts the popup sprite back on the frame saved in baseFrame.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.animation.AnimationCache;
import com.vallalix.android.tapzoo.animation.Callback;
import com.vallalix.android.tapzoo.util.Logger;

class AnimationStopHandler implements Callback {
	final CoinPopupView popup;
	AnimationStopHandler(CoinPopupView parent) {
		popup = parent;
	}
	@Override
	public void run() {
		Logger.d("animation", "stopped " + popup.coin.getType().getName());
		AnimationCache.getInstance().unload(popup.coin.getType());
		if (!popup.baseFrame.getTexture().isLoaded()) {
			Logger.d("animation", "forcing reload of base sprite for " + popup.coin.getType().getName());
			popup.baseFrame.getTexture().queueLoad(); // reload the base texture if it was unloaded
		}
		popup.getSprite().setDisplayFrame(popup.baseFrame);
	}
}
