/*
 * The manager's AchievementContext implements this interface and hands it to each achievement it
 * loads or creates. getPrerequisite lets one achievement reach another through that shared object.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Counts and state that achievement progress is measured against.
 */
public interface AchievementStats {

  public abstract int getCollectedCount(String typeName);

  public abstract int getOwnedCount(String typeName);

  public abstract int getBredCount(String typeName);

  public abstract int getCrossbredCount(String typeName);

  public abstract int getLevel();

  public abstract int getConsecutiveDays();

  public abstract int getTrashPickupCount();

  public abstract int getMapId();

  public abstract boolean isAllTutorialsDone();

  public abstract Achievement getPrerequisite(Achievement a);

}
