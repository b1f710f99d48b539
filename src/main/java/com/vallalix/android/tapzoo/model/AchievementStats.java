package com.vallalix.android.tapzoo.model;

/**
 * Counts and state that achievement progress is measured against; merge is given an Achievement
 * and returns one.
 */
public interface AchievementStats {

  public abstract int getItemCount(String playerAttribute);

  public abstract int getPlacedCount(String playerAttribute);

  public abstract int getPurchaseCount(String playerAttribute);

  public abstract int getCollectCount(String playerAttribute);

  public abstract int getCompletedCount();

  public abstract int getTotalCount();

  public abstract int getUnlockedCount();

  public abstract int getActiveCount();

  public abstract boolean hasPendingUpdate();

  public abstract Achievement merge(Achievement a);

}
