/*
 * A goal met once the player owns at least count of the named item, read from AchievementStats.
 * Most of the code picks which shop dialog to open for that item: animals and cages go to the
 * purchase dialog, a few literal names are matched ignoring case, and any other name is resolved
 * to a ShopItem and routed by its source type. Each dialog receives resumeTasks, plus start and
 * finish runnables from Requirement for those that take them.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.ui.ItemPickerDialog;
import com.vallalix.android.tapzoo.ui.StaffListDialog;
import com.vallalix.android.tapzoo.ui.SidewalkListDialog;
import com.vallalix.android.tapzoo.ui.SupportStructureListDialog;
import com.vallalix.android.tapzoo.ui.TreesDialog;
import com.vallalix.android.tapzoo.ui.WallsDialog;

public class GetGoal extends Requirement {
    private final String itemName;
    private final int count;

    public GetGoal(String itemName, int count) {
        super("Get " + describeCount(itemName, count));
        this.itemName = itemName;
        this.count = count;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return count;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        // Checked first, so a name that is an animal type or ends in "Cage" opens the animal
        // purchase dialog even if it also matches a later test; the "Cage" test is case-sensitive,
        // unlike the literal checks that follow.
        if (AnimalTypeCatalog.getInstance().findByName(itemName) != null || itemName.endsWith("Cage")) {
            AnimalPurchaseDialog dialog = new AnimalPurchaseDialog(activity,
                    activity.getPlayer(),
                    activity.getCurrencySale(),
                    activity.getPurchases(),
                    activity.getGameScene(), activity.getAchievements(), resumeTasks);
            dialog.show();
        } else if ("SIDEWALK".equalsIgnoreCase(itemName)) {
            new SidewalkListDialog(activity,
                    activity.getPlayer(),
                    activity.getToolSelector(), activity.getBoardLayer(),
                    Requirement.createFinishRunnable(activity),
                    Requirement.createStartRunnable(activity),
                    activity.getPurchases(), resumeTasks).show();
        } else if ("WALL".equalsIgnoreCase(itemName)) {
            // Opens the same dialog as a ShopItem whose source type is WALL, reached here by name
            // without the lookup.
            new WallsDialog(activity,
                    Requirement.createFinishRunnable(activity),
                    Requirement.createStartRunnable(activity), resumeTasks).show();
        } else if ("RIVER".equalsIgnoreCase(itemName)) {
            new RiversView(activity,
                    Requirement.createFinishRunnable(activity),
                    Requirement.createStartRunnable(activity), resumeTasks).show();
        } else if ("NormalDecoration".equalsIgnoreCase(itemName)) {
            // Opens the item picker directly, as the NORMAL_DECORATION case below does.
            new ItemPickerDialog(activity, Requirement
                    .createFinishRunnable(activity), Requirement
                    .createStartRunnable(activity), activity.getAchievements(),
                    resumeTasks).show();
        } else {
            // A name with no ShopItem, or a source type without a case below, opens no dialog and
            // does not run resumeTasks.
            ShopItem item = ShopItem.findByName(itemName);
            if (item != null) {
                switch (item.getSourceType()) {
                // Facilities, food vendors and support structures share one list dialog.
                case FACILITY:
                case FOOD_VENDOR:
                case SUPPORT_STRUCTURE:
                    new SupportStructureListDialog(
                            activity,
                            activity.getPlayer(),
                            activity.getCurrencySale(),
                            activity.getToolSelector(), activity.getBoardLayer(),
                            Requirement.createFinishRunnable(activity),
                            Requirement.createStartRunnable(activity),
                            activity.getPurchases(), resumeTasks).show();
                    break;
                case SIDEWALK:
                    new SidewalkListDialog(
                            activity,
                            activity.getPlayer(),
                            activity.getToolSelector(), activity.getBoardLayer(),
                            Requirement.createFinishRunnable(activity),
                            Requirement.createStartRunnable(activity),
                            activity.getPurchases(), resumeTasks).show();
                    break;
                case NORMAL_DECORATION:
                    new ItemPickerDialog(activity,
                            Requirement.createFinishRunnable(activity),
                            Requirement.createStartRunnable(activity),
                            activity.getAchievements(), resumeTasks).show();
                    break;
                case RIVER:
                    new RiversView(activity,
                            Requirement.createFinishRunnable(activity),
                            Requirement.createStartRunnable(activity),
                            resumeTasks).show();
                    break;
                case TREE:
                    // TreesDialog takes the start runnable before the finish runnable, the reverse
                    // of the other dialogs in this switch.
                    new TreesDialog(
                            activity,
                            activity.getPlayer(),
                            activity.getCurrencySale(),
                            activity.getPurchases(),
                            Requirement.createStartRunnable(activity),
                            Requirement.createFinishRunnable(activity),
                            activity.getToolSelector(),
                            activity.getBoardLayer(), resumeTasks).show();
                    break;
                case WALL:
                    new WallsDialog(activity,
                            Requirement.createFinishRunnable(activity),
                            Requirement.createStartRunnable(activity), resumeTasks).show();
                    break;
                case ZOOKEEPER:
                // Both keeper kinds open the staff list, which also needs the controller's
                // spawner.
                case ZOOKEEPER_AVATAR:
                    new StaffListDialog(
                            activity,
                            activity.getPlayer(),
                            activity.getCurrencySale(),
                            activity.getGameController().getSpawner(),
                            activity.getPurchases(),
                            Requirement.createFinishRunnable(activity),
                            Requirement.createStartRunnable(activity), resumeTasks).show();
                    break;
                default:
                    break;
                }
            }

        }
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
         // Met at equality, from the same owned count that getCount reports.
         return count <= stats.getOwnedCount(itemName);
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        return stats.getOwnedCount(itemName);
    }
}
