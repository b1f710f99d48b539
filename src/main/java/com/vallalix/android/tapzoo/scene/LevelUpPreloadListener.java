/*
 * Player observer that preloads one level ahead whenever the player's level rises past the level
 * last handled.
 */
package com.vallalix.android.tapzoo.scene;

import com.vallalix.android.tapzoo.model.Observer;

class LevelUpPreloadListener implements Observer {
	final AssetPreloader preloader;

	LevelUpPreloadListener(AssetPreloader preloader) {
		this.preloader = preloader;
	}

	@Override
	public void onChanged() {
		if (preloader.player.getLevel() > preloader.currentLevel) {
			// Example: when currentLevel is 3 and the player reaches 4, level 5 is preloaded;
			// level 4 was already covered by the start pass, which ran through level 3 plus one.
			preloader.preloadLevel((preloader.player.getLevel() + 1));
			preloader.currentLevel = preloader.player.getLevel();
		}
	}
}
