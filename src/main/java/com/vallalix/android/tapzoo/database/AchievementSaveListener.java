package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.WorldListener;

/**
 * Saves an {@link Achievement} whenever it is added or removed.
 */
class AchievementSaveListener implements WorldListener {
	final AchievementPersister persister;
	
	AchievementSaveListener(AchievementPersister persister) {
		this.persister = persister;
	}

	/**
	 * Both adding and removing save the achievement, so removal does not delete its row.
	 */
	@Override
	public void onAdded(Achievement achievement) {
		persister.save(achievement);
	}

	@Override
	public void onRemoved(Achievement achievement) {
		persister.save(achievement);
	}
}
