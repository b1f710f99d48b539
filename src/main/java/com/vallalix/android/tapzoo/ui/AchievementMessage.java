/*
 * Builds the text of the dialog shown when an achievement is completed. It starts with the
 * achievement's name in bold italics, then adds the money, experience and item rewards, and ends
 * with the follow-up achievement this one unlocks. Each sentence is added only when it applies.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.AchievementCategory;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.NamedObjectType;

public class AchievementMessage extends MessageDialog {
    private final Achievement achievement;

    public AchievementMessage(ZooActivity activity, Achievement achievement) {
        super(activity);
        this.achievement = achievement;
    }

    /**
     * Finds the first default-category achievement whose prerequisite has the same definition as
     * this one, that is, the achievement that completing this one unlocks; returns null if there
     * is none.
     */
    private Achievement findSameGroup() {
        for (Achievement next : activity.getAchievements().getAllAchievements()) {
            Achievement prerequisite = next.getPrerequisite();
            if (next.getCategory() == AchievementCategory.DEFAULT
                    && prerequisite != null && prerequisite.getDefinition().equals(achievement.getDefinition())) {
                return next;
            }
        }
        return null;
    }

    @Override
    public String getMessage() {
        String base = "You have completed the <b><i>" + achievement.getName() + "</i></b> achievement!";
        Achievement conquest = findSameGroup();

        // A zero reward adds nothing, so an achievement with only experience yields just the
        // experience sentence.
        base += (achievement.getMoneyReward() != 0 ?
            (" You have been rewarded " + achievement.getMoneyReward() + " " + Currency.coins.labels.pluralName + ".") : "");
        base += (achievement.getExperienceReward() != 0 ?
            (" You have been rewarded " + achievement.getExperienceReward() + " experience.") : "");
        if (!achievement.getRewardItems().isEmpty()) {
            // Items are joined with " and ": two items give " You have unlocked the A and the B."
            String prefix = " You have unlocked ";
            for (NamedObjectType item : achievement.getRewardItems()) {
                base += prefix + "the " + item.getName();
                prefix = " and ";
            }
            base += ".";
        }
        base += (conquest != null ?
            (" You have unlocked the achievement: <b><i>" + conquest.getName() + "</i></b>.") : "");

        return base;
    }

}
