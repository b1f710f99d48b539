package com.vallalix.android.tapzoo.model;

import com.google.common.collect.Lists;

import java.util.List;

public class AchievementDefinition implements StringListProvider {
    private final String questId;

    private final String name;

    private final String description;

    private final int requiredCount;

    private final boolean hidden;

    private final String parentId;

    private final List<Requirement> goals;

    private final long startTime;

    private final long endTime;

    private final int priority;
    private final String normalImage;
    private final String activeImage;
    private final String completeImage;
    private final String unlockMessage;
    private final String audio;
    private final String completionImage;
    private final boolean secret;
    private final boolean repeatable;
    private final BoatType unlockReward;
    private final Placement rewards;
    private final ShopItem requiredItem;
    private final BoatType requiredReward;
    private final List<NamedObjectType> items;
    private final boolean goalsEmpty;

    AchievementDefinition(String questId, String name, String description,
            int requiredCount, boolean hidden, String parent,
            List<Requirement> goals, long start, long end,
            List<String> items,
            Placement rewards, String requiredItem, int priority,
            String  normalImage,
            String activeImage,
            String  completeImage,
            String  unlockMessage,
            String  audio,
            String  completionImage,
            boolean secret,
            boolean repeatable,
            String  unlockReward) {
        this.questId = questId;
        this.name = name;
        this.description = description;
        this.requiredCount = requiredCount;
        this.hidden = hidden;
        this.parentId = parent;
        this.goals = goals;
        startTime = start;
        endTime = end;
        this.priority = priority;
        this.normalImage = normalImage;
        this.activeImage = activeImage;
        this.completeImage = completeImage;
        this.unlockMessage = unlockMessage;
        this.audio = audio;
        this.completionImage = completionImage;
        this.secret = secret;
        this.repeatable = repeatable;
        this.unlockReward = BoatTypeRegistry.getInstance().getBoatType(unlockReward);
        // A null rewards becomes an empty placement, so the reward getters below never dereference
        // null.
        this.rewards = rewards == null
                ? new Placement((ShopItem) null, null) : rewards;
        // Both lookups use the same name; either result may be null if that registry lacks it.
        if (requiredItem != null) {
            this.requiredItem = GameObjectRegistry.getInstance().getObject(requiredItem);
            this.requiredReward = BoatTypeRegistry.getInstance().getBoatType(requiredItem);
        } else {
            this.requiredItem = null;
            this.requiredReward = null;
        }

        this.items = Lists.newArrayList();
        if (items != null) {
            // Each name is tried as an animal, then a game object, then an avatar; names matching
            // none are dropped.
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
            // Set from the raw name list, not the resolved list, so unresolved names still count
            // as non-empty.
            goalsEmpty = items.isEmpty();
        } else {
            goalsEmpty = false;
        }

    }

    /**
     * Needs enough completed count and at least one goal and item.
     */
    public boolean isUnlockable(AchievementStats stats) {
        return stats.getCompletedCount() >= getRequiredCount() && !hasNoGoals();
    }

    /**
     * @return Whether this achievement is complete (all its goals have been
     *         met)
     */
    public boolean isAllGoalsMet(AchievementStats stats,
            Achievement received) {
        // An achievement with no goals is never reported complete.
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

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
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

    /**
     * Sums progress and targets over all goals, then rounds; for example 3 of 4 gives 75, and no
     * goals or zero total gives 0.
     */
    public int getPercentComplete(AchievementStats stats,
            Achievement received) {
        int goalsMet = 0;
        int totalGoals = 0;
        for (Requirement goal : getGoals()) {
            int limit = goal.getLimit(stats, received);
            goalsMet += limit;
            totalGoals += goal.getTimeLimit(stats);
        }
        return totalGoals != 0 ? Math.round((float) goalsMet / totalGoals * 100.0F) : 0;
    }

    /**
     * The completion image is appended only when a path exists; the first three entries may be
     * null.
     */
    @Override
    public List<String> getStrings() {
        List<String> strings = Lists.newArrayList(getNormalImage(),
                getActiveImage(), getCompleteImage());
        if (getCompletionImagePath() != null) {
            strings.add(getCompletionImagePath());
        }
        return strings;
    }

    public boolean isSecret() {
        return secret;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * @return the items
     */
    public List<NamedObjectType> getItems() {
        return items;
    }

    public BoatType getRewardCurrency() {
        return rewards.getAnimalType();
    }

    public BoatType getRequiredReward() {
        return requiredReward;
    }

    public BoatType getUnlockReward() {
        return unlockReward;
    }

    public GridPoint getRewardBonus() {
        return rewards.getPosition();
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public AchievementDefinition getParent() {
        return AchievementCatalog.getInstance().getAchievement(parentId);
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    /**
     * True for an empty goal list or an empty non-null item list.
     */
    public boolean hasNoGoals() {
        return goals.isEmpty() || goalsEmpty;
    }

    public ShopItem getRewardItem() {
        return rewards.getPlaceableType();
    }

    public ShopItem getRequiredItem() {
        return requiredItem;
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

    /**
     * Throws if unlockMessage is null.
     */
    public boolean hasUnlockMessage() {
        return unlockMessage.length() > 0;
    }

    public String getAudio() {
        return audio;
    }

    /**
     * Null or empty gives null; otherwise the name is prefixed with the completion image folder.
     */
    public String getCompletionImagePath() {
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
        return questId != null ? questId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + " (" + questId + ")";
    }
}
