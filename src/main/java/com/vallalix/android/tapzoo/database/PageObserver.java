package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.WorldListener;

/**
 * Saves an {@link Achievement} whenever it is completed or started.
 */
class PageObserver implements WorldListener {
	final AchievementPersister helper;
	
	PageObserver(AchievementPersister helper) {
		this.helper = helper;
	}

	/**
	 * Completing and starting both save the achievement.
	 */
	@Override
	public void onCompleted(Achievement model) {
		helper.save(model);
	}

	@Override
	public void onStarted(Achievement model) {
		helper.save(model);
	}
}
