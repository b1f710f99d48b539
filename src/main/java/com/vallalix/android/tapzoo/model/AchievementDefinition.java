/*
 * Holds one achievement's fixed definition: its goals, rewards, images and the objects it removes,
 * with names resolved to game types through the registries once at construction. Progress is
 * judged by passing the player's AchievementStats and Achievement record to each Requirement goal:
 * isAllGoalsMet needs every goal met, and getPercentComplete sums progress over targets. Identity
 * rests on questId alone, and getParent looks the parent up by id in AchievementCatalog on each
 * call instead of holding a reference.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;

import java.util.List;

public class AchievementDefinition implements StringListProvider {
    private final String questId;

    private final String name;

    private final String description;

    private final int requiredLevel;

    private final boolean tutorialRequired;

    private final String parentId;

    /**
     * Stored as passed in, and getGoals hands out this same list.
     */
    private final List<Requirement> goals;

    private final long coinReward;

    private final long experienceReward;

    private final int priority;
    private final String normalImage;
    private final String activeImage;
    private final String completeImage;
    private final String unlockMessage;
    private final String completionTitle;
    private final String completionImage;
    private final boolean bookStyle;
    private final boolean invisible;
    private final BoatType sailAwayToRemove;
    private final Placement rewards;
    private final ShopItem itemToRemove;
    private final BoatType boatToRemove;
    private final List<NamedObjectType> items;
    /**
     * True only when a non-null item name list was passed but held no names; a null list leaves it
     * false, and names that fail to resolve do not make it true.
     */
    private final boolean itemsEmpty;

    AchievementDefinition(String questId, String name, String description,
            int requiredLevel, boolean tutorialRequired, String parent,
            List<Requirement> goals, long coins, long experience,
            List<String> items,
            Placement rewards, String nameToRemove, int priority,
            String  normalImage,
            String activeImage,
            String  completeImage,
            String  unlockMessage,
            String  completionTitle,
            String  completionImage,
            boolean bookStyle,
            boolean invisible,
            String  sailAwayName) {
        this.questId = questId;
        this.name = name;
        this.description = description;
        this.requiredLevel = requiredLevel;
        this.tutorialRequired = tutorialRequired;
        this.parentId = parent;
        this.goals = goals;
        coinReward = coins;
        experienceReward = experience;
        this.priority = priority;
        this.normalImage = normalImage;
        this.activeImage = activeImage;
        this.completeImage = completeImage;
        this.unlockMessage = unlockMessage;
        this.completionTitle = completionTitle;
        this.completionImage = completionImage;
        this.bookStyle = bookStyle;
        this.invisible = invisible;
        this.sailAwayToRemove = BoatTypeRegistry.getInstance().getBoatType(sailAwayName);
        // A missing rewards Placement is replaced by one with no item, so getBoatToGive,
        // getRewardItem and getRewardPosition can delegate without a null check on rewards.
        this.rewards = rewards == null
                ? new Placement((ShopItem) null, null) : rewards;
        // The same removal name is looked up both as a game object and as a boat type, so either
        // or both may be found; with no name both stay null.
        if (nameToRemove != null) {
            this.itemToRemove = GameObjectRegistry.getInstance().getObject(nameToRemove);
            this.boatToRemove = BoatTypeRegistry.getInstance().getBoatType(nameToRemove);
        } else {
            this.itemToRemove = null;
            this.boatToRemove = null;
        }

        this.items = Lists.newArrayList();
        if (items != null) {
            // Each name is tried as an animal type, then as a game object, then as an avatar type;
            // the first match wins and a name matching none is dropped, so items may be shorter
            // than the list given.
            for (String item : items) {
                ShopItem shopItem = AnimalTypeCatalog.getInstance().findByName(item);
                if (shopItem == null) {
                    shopItem = GameObjectRegistry.getInstance().getObject(item);
                }
                NamedObjectType itemToAdd = shopItem == null
                        ? AvatarType.findByName(item) : shopItem;
                if (itemToAdd != null) {
                    this.items.add(itemToAdd);
                }
            }
            itemsEmpty = items.isEmpty();
        } else {
            itemsEmpty = false;
        }

    }

    /**
     * Needs the required level and at least one goal and item.
     */
    public boolean isUnlockable(AchievementStats stats) {
        // hasNoGoals folds in the item check, so a level-10 achievement with one goal unlocks for
        // a level-10 player unless it was built with an empty item list.
        return stats.getLevel() >= getRequiredLevel() && !hasNoGoals();
    }

    /**
     * @return Whether this achievement is complete (all its goals have been
     *         met)
     */
    public boolean isAllGoalsMet(AchievementStats stats,
            Achievement received) {
        // An achievement with no goals is never complete rather than vacuously complete; the loop
        // stops at the first unmet goal.
        if (!goals.isEmpty()) {
            for (Requirement goal : goals) {
                if (!goal.isMet(stats, received)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public List<Requirement> getGoals() {
        return goals;
    }

    public long getCoinReward() {
        return coinReward;
    }

    public long getExperienceReward() {
        return experienceReward;
    }

    /**
     * Equality uses questId only, and so does hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final AchievementDefinition other = (AchievementDefinition) obj;
        if (questId == null) {
            if (other.questId != null) {
                return false;
            }
        } else if (!questId.equals(other.questId)) {
            return false;
        }
        return true;
    }

    public int getPercentComplete(AchievementStats stats,
            Achievement received) {
        int goalsMet = 0;
        int totalGoals = 0;
        // Sums progress and target across all goals before dividing, so goals with large targets
        // weigh more: progress 3 of 5 and 1 of 5 gives 4 of 10, which rounds to 40.
        for (Requirement goal : getGoals()) {
            goalsMet += goal.getProgress(stats, received);
            totalGoals += goal.getTarget(stats);
        }
        // With no goals, or targets summing to zero, the result is 0 instead of a division by
        // zero.
        return totalGoals != 0 ? Math.round((float) goalsMet / totalGoals * 100.0F) : 0;
    }

    @Override
    public List<String> getStrings() {
        // The three state images are always included, even when null; the completion image is
        // added only as the full path from getCompletionImagePath, and only if one is set.
        List<String> strings = Lists.newArrayList(getNormalImage(),
                getActiveImage(), getCompleteImage());
        if (getCompletionImagePath() != null) {
            strings.add(getCompletionImagePath());
        }
        return strings;
    }

    public boolean isBookStyle() {
        return bookStyle;
    }

    public boolean isTutorialRequired() {
        return tutorialRequired;
    }

    /**
     * @return the items
     */
    public List<NamedObjectType> getItems() {
        return items;
    }

    public BoatType getBoatToGive() {
        return rewards.getBoatType();
    }

    public BoatType getBoatToRemove() {
        return boatToRemove;
    }

    public BoatType getSailAwayToRemove() {
        return sailAwayToRemove;
    }

    public GridPoint getRewardPosition() {
        return rewards.getPosition();
    }

    public boolean isInvisible() {
        return invisible;
    }

    public AchievementDefinition getParent() {
        // Resolved on each call, so the result follows whatever the catalog holds at that moment.
        return AchievementCatalog.getInstance().getAchievement(parentId);
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    public boolean hasNoGoals() {
        return goals.isEmpty() || itemsEmpty;
    }

    public ShopItem getRewardItem() {
        return rewards.getPlaceableType();
    }

    public ShopItem getItemToRemove() {
        return itemToRemove;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public String getActiveImage() {
        return activeImage;
    }

    public String getCompleteImage() {
        return completeImage;
    }

    public String getUnlockMessage() {
        return unlockMessage;
    }

    public boolean hasUnlockMessage() {
        // Calls length directly, so it requires a non-null unlock message; an empty string counts
        // as having none.
        return unlockMessage.length() > 0;
    }

    public String getCompletionTitle() {
        return completionTitle;
    }

    public String getCompletionImagePath() {
        // Null or empty names give null; otherwise the name is prefixed with the completion image
        // folder, so "x.png" becomes "Achievements/CompletionImages/x.png".
        return completionImage == null || completionImage.length() <= 0
                ? null
                : "Achievements/CompletionImages/" + completionImage;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing questId only, with 0 for a null id.
        return questId != null ? questId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + " (" + questId + ")";
    }
}
