package com.vallalix.android.tapzoo.model;

/**
 * Counts and state that achievement progress is measured against; merge is given an Achievement
 * and returns one.
 */
public interface AchievementStats {

  public abstract int getCollectedCount(String playerAttribute);

  public abstract int getOwnedCount(String playerAttribute);

  public abstract int getBredCount(String playerAttribute);

  public abstract int getCrossbredCount(String playerAttribute);

  public abstract int getCompletedCount();

  public abstract int getTotalCount();

  public abstract int getUnlockedCount();

  public abstract int getActiveCount();

  public abstract boolean hasPendingUpdate();

  public abstract Achievement merge(Achievement a);

}
