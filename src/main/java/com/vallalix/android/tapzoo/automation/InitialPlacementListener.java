package com.vallalix.android.tapzoo.automation;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AchievementListener;
import com.vallalix.android.tapzoo.model.AvatarType;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.NamedObjectType;

/**
 * Places reward animals on the grid when an achievement is completed.
 */
class InitialPlacementListener implements AchievementListener {

  final Spawner spawner;

  InitialPlacementListener(Spawner creator) {
    spawner = creator;
  }

  @Override
  public void onAchievementStarted(Achievement achievement) {
    // NOOP
  }

  /**
   * Places every avatar type rewarded by the achievement, facing north.
   */
  @Override
  public void onAchievementCompleted(Achievement achievement) {
    // Reward items that are not avatar types are ignored. Each avatar type goes to the fixed
    // SPAWN_POINT without a search for a free cell.
    for (NamedObjectType item : achievement.getRewardItems())
      if (item instanceof AvatarType)
        spawner.placeAt((AvatarType) item, Direction.north, Spawner.SPAWN_POINT);
  }

  @Override
  public void onReset() {
    // NOOP
  }

  @Override
  public void onUpdate() {
    // NOOP
  }

}
