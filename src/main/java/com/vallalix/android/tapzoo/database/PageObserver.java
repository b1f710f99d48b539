package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.WorldListener;

/**
 * Saves an {@link Achievement} whenever it is added or removed.
 */
class PageObserver implements WorldListener {
	final AchievementPersister helper;
	
	PageObserver(AchievementPersister helper) {
		this.helper = helper;
	}

	/**
	 * Both adding and removing save the achievement, so removal does not delete its row.
	 */
	@Override
	public void onAdded(Achievement model) {
		helper.save(model);
	}

	@Override
	public void onRemoved(Achievement model) {
		helper.save(model);
	}
}
