/*
 * Warms the resource manager's cache with asset paths. At start it preloads avatar, boat and
 * achievement assets once, then level-filtered assets for levels 1 through the player's level plus
 * one. Each batch gathers every string from the given providers, drops duplicates and passes each
 * path to ResourceManager.preloadAsset. Once that pass is done it registers a
 * LevelUpPreloadListener, which reads player and currentLevel to preload one level ahead on each
 * level-up.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.collect.Collections2;
import com.vallalix.android.tapzoo.GameConfig;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tapzoo.model.AchievementCatalog;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.GameObjectRegistry;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.StringListProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class AssetPreloader {
	PlayerState player;
	/**
	 * The player level whose look-ahead level has already been preloaded; LevelUpPreloadListener
	 * compares against it and advances it.
	 */
	int currentLevel;

	public AssetPreloader(PlayerState player) {
		super();
		this.player = player;
		currentLevel = player.getLevel();
	}

	private void preloadAssets(
			Collection<? extends StringListProvider> objects) {
		ArrayList<String> assets = new ArrayList<String>();
		for (StringListProvider object : objects) {
			for (String asset : object.getStrings()) {
				assets.add(asset);
			}
		}
		// Routing the list through a HashSet drops paths shared by several objects, so each path
		// is requested once; the original order is not kept.
		assets = new ArrayList<String>(new HashSet<String>(assets));

		for (String asset : assets) {
			ResourceManager.getInstance().preloadAsset(asset);
		}
	}

	private void preloadStaticAssets() {
		preloadAssets(AvatarType.getAll());
		preloadAssets(BoatTypeRegistry.getInstance().getAllBoatTypes());
		preloadAssets(AchievementCatalog.getInstance().getAchievements());
	}

	final void preloadLevel(long level) {
		if (!GameConfig.releaseMode) {
			// A single predicate keeps only items whose required level equals this exact level, so
			// each call covers one level and no other.
			LevelMatchPredicate p = new LevelMatchPredicate(this, level);
			preloadAssets(Collections2.filter(AnimalTypeCatalog.getInstance()
					.getAll(), p));
			preloadAssets(Collections2.filter(GameObjectTypeRegistry
					.getInstance().getTrees(), p));
			preloadAssets(Collections2.filter(GameObjectTypeRegistry
					.getInstance().getBuildings(), p));
			preloadAssets(Collections2.filter(GameObjectRegistry.getInstance()
					.getAllObjects(), p));
		}
	}

	public void start() {
		long t0 = System.currentTimeMillis();

		preloadStaticAssets();
		// Example: at level 3 this runs for levels 1, 2, 3 and 4, so the next level's items are
		// requested before the player reaches it.
		for (int i = 1; i <= (player.getLevel() + 1); i++) {
			preloadLevel(i);
		}

		long t = System.currentTimeMillis() - t0;
		Logger.d("assetPreload", "asset preload preparation runtime (ms): " + t);
		
		// The listener is added after the initial pass, and currentLevel was set in the
		// constructor, so only later level rises trigger more preloading.
		player.addObserver(new LevelUpPreloadListener(this));
	}
}
