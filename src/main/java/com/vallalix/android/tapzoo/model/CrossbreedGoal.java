/*
 * A goal met once AchievementStats records at least count crossbred animals of the named species;
 * its description names the two parent species when they can be found. The protected constructor
 * lets subclasses supply their own description text.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ui.CrossbreedingDialog;

class CrossbreedGoal extends Requirement {
    private final String speciesName;

    private final int count;

    public CrossbreedGoal(String speciesName, int count) {
        this(describeCrossbreed(speciesName, count, false), speciesName, count);
    }

    protected CrossbreedGoal(String description, String speciesName, int count) {
        super(description);
        this.speciesName = speciesName;
        this.count = count;
    }

    protected static String describeCrossbreed(String speciesName, int count, boolean shouldBeQuiet) {
        String verb;
        // The parent wording needs a name without the "Cage" suffix, a known breed, and an
        // unlocked type whose getUnlockedBy array has at least two entries; otherwise the generic
        // count wording below is used.
        if (!speciesName.endsWith("Cage") && Requirement.isKnownBreed(speciesName)) {
            AnimalType type = AnimalTypeCatalog.getInstance().findByName(speciesName);
            if (type.isUnlocked()) {
                AnimalType[] parents = type.getUnlockedBy();
                // Quiet mode drops the result species, giving "Crossbreed a Zebra and a Horse"
                // instead of "Crossbreed a Zebra and a Horse to get a Zorse".
                String parentsDescr = shouldBeQuiet ? "" : (" to get a " + type.getName());
                verb = "Crossbreed a " + parents[0].getName() + " and a "
                        + parents[1].getName() + parentsDescr;
                // Only a count of 2 is worded; any other count, such as 3, leaves no count in the
                // parent wording.
                if (count == 2) verb += " twice";
                return verb;
            }
        }
        verb = "Crossbreed " + describeCount(speciesName, count);
        return verb;
    }

    @Override
    public int getTarget(AchievementStats stats) {
        return count;
    }

    @Override
    public void showDialog(ZooActivity activity, Runnable resumeTasks) {
        CrossbreedingDialog dialog = new CrossbreedingDialog(
                activity,
                activity.getPlayer(),
                activity.getCurrencySale(),
                activity.getPurchases(),
                activity.getGameScene(), resumeTasks);
        dialog.show();
    }

    @Override
    public boolean isMet(AchievementStats stats, Achievement received) {
         return count <= stats.getCrossbredCount(speciesName);
    }

    @Override
    public int getCount(AchievementStats stats, Achievement received) {
        return stats.getCrossbredCount(speciesName);
    }
}
