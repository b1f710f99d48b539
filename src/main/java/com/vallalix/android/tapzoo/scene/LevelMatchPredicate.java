/*
 * Guava predicate that keeps shop items whose required level equals the given level exactly. apply
 * casts every element to ShopItem, so the filtered collections must hold only ShopItems.
 */
package com.vallalix.android.tapzoo.scene;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.ShopItem;

class LevelMatchPredicate implements Predicate {
	final AssetPreloader preloader;
	final long level;

	LevelMatchPredicate(AssetPreloader preloader, long level) {
		this.preloader = preloader;
		this.level = level;
	}

	@Override
	public boolean apply(Object object) {
		return matchesLevel((ShopItem)object);
	}

	public boolean matchesLevel(ShopItem item) {
		// Example: with level 4, an item that requires level 4 passes, while items requiring 3 or
		// 5 are dropped.
		return item.getRequiredLevel() == level;
	}
}
