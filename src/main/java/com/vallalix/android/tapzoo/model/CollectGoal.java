/*
 * A goal met once AchievementStats reports at least itemCount collected of the named item; its
 * action dialog is the animal purchase dialog.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.AnimalPurchaseDialog;

class CollectGoal extends Requirement {
    private final String itemName;
    private final int itemCount;

    public CollectGoal(String itemName, int itemCount) {
        super("Get " + describeCount(itemName, itemCount));
        this.itemName = itemName;
        this.itemCount = itemCount;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return itemCount;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        // Hands resumeTasks to the purchase dialog instead of running it here.
        AnimalPurchaseDialog dialog = new AnimalPurchaseDialog(activity,
                activity.getPlayer(),
                activity.getCurrencySale(),
                activity.getPurchases(),
                activity.getGameScene(), activity.getAchievements(), resumeTasks);
        dialog.show();
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
         // Met at equality: a target of 3 is met when the collected count reaches 3.
         return itemCount <= stats.getCollectedCount(itemName);
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        // Raw collected count, not limited to itemCount.
        return stats.getCollectedCount(itemName);
    }
}
