package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.WorldListener;

/**
 * Saves an {@link Achievement} whenever it is completed or started.
 */
class AchievementSaveListener implements WorldListener {
	final AchievementPersister persister;
	
	AchievementSaveListener(AchievementPersister persister) {
		this.persister = persister;
	}

	/**
	 * Completing and starting both save the achievement.
	 */
	@Override
	public void onCompleted(Achievement achievement) {
		persister.save(achievement);
	}

	/**
	 * Starting saves too, so an achievement in progress is stored before it is completed.
	 */
	@Override
	public void onStarted(Achievement achievement) {
		persister.save(achievement);
	}
}
