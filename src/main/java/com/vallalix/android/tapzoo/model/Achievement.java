/*
 * Wraps an AchievementDefinition with per-zoo state: a completion flag, a start time, a map id and
 * a list of WorldListener callbacks. Most queries delegate to the definition and pass the
 * AchievementStats context, so goal and progress checks read the current zoo stats, and the
 * prerequisite is looked up through context.getPrerequisite. isActive decides eligibility, and
 * markStarted records the time and map before firing onStarted. isUnlockable checks the goals, and
 * complete sets the flag, tracks analytics and fires onCompleted. applyRewards is a separate call
 * that changes the player state and the grid.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.AchievementCategory;
import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the completion state of an {@link AchievementDefinition} for the current zoo.
 */
public class Achievement {
	private final AchievementDefinition definition;
    private final AchievementStats context;
    private boolean complete;
    private long startTime;
    /**
     * Stays -1 until markStarted or setMapId assigns a map, so getMapId returns -1 for an
     * achievement that was never started.
     */
    private int mapId = -1;
    /**
     * Nothing prevents duplicates, so a listener added twice is notified twice per event.
     */
    private List<WorldListener> listeners = new ArrayList<WorldListener>();

	public Achievement(AchievementDefinition definition, AchievementStats context) {
        this(definition, context, false);
    }

	/**
	 * The complete flag lets a restored achievement start out completed without firing listeners
	 * or analytics.
	 */
	public Achievement(AchievementDefinition definition, AchievementStats context, boolean complete) {
        this.definition = definition;
        this.context = context;
        this.complete = complete;
    }

    /**
     * Active only when there is no prerequisite or it is complete, and, for a hidden definition,
     * only once isAllTutorialsDone reports true.
     */
    private boolean prerequisitesMet() {
        // A null prerequisite counts as met. The context lookup runs a second time when the first
        // result is non-null.
        return (getPrerequisite() == null || getPrerequisite().isComplete()) &&
                    (!definition.isTutorialRequired() || context.isAllTutorialsDone());
    }

    /**
     * Listeners are called in registration order.
     */
    private void notifyCompleted() {
        for (WorldListener listener : listeners) {
            listener.onCompleted(this);
        }
    }

    private void notifyStarted() {
        for (WorldListener listener : listeners) {
            listener.onStarted(this);
        }
    }

    private GridPoint getRewardPosition() {
        return definition.getRewardPosition();
    }

    public void addListener(WorldListener listener) {
        listeners.add(listener);
    }

    /**
     * Steps run in a fixed order: coins and experience first, then every grid object of the
     * removal type is taken out, then the reward item is placed, then boats are removed and
     * finally a boat is given. Each step after the first is skipped when its definition value is
     * null.
     */
    public void applyRewards(PlayerState state, GameGrid grid) {
        state.addCoins(getMoneyReward());
        state.addExperience(getExperienceReward());

        if (getRewardToRemove() != null) {
            for (PlacedObject object : grid.filterByType(getRewardToRemove())) {
                grid.removeObject(object);
            }
        }

        ShopItem reward = getReward();

        if (reward != null) {
            GridPoint point = getRewardPosition();
            Logger.d("achievements", "giving reward " + reward.getName() + " at: " + point);

            // The new object is moved to the definition's reward position and added to the grid
            // before update is called on it.
            PlacedObject object = reward.createObject(grid);
            object.relocate(point);
            grid.addObject(object);
            object.update();
        }

        BoatType boat = getBoatToRemove();
        if (boat != null) {
            Logger.d("achievements", "removing boat: " + boat);
            state.removeBoat(boat);
        }

        boat = getSailAwayToRemove();
        if (boat  != null) {
            Logger.d("achievements", "removing sail away: " + boat);
            state.removeBoat(boat);
        }

        // Giving runs after both boat removals, so a definition may remove one boat type and grant
        // another in the same call.
        boat = getBoatToGive();
        if (boat != null) {
            Logger.d("achievements", "giving boat: " + boat);
            state.addBoat(boat);
        }
    }

    /**
     * There is no guard against repeats: a second call tracks analytics again and notifies every
     * listener again.
     */
    public void complete() {
        setComplete(true);
        AnalyticsTracker.getInstance().track(definition);
        notifyCompleted();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Only sets the flag; unlike complete, it neither tracks analytics nor notifies listeners.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public List<Requirement> getRequirements() {
        return definition.getGoals();
    }

    public Achievement getPrerequisite() {
        return context.getPrerequisite(this);
    }

    /**
     * Checks whether this {@link Achievement} is not yet complete and its definition reports
     * all goals as met.
     *
     * @return {@code true} if the achievement can be unlocked now
     */
    public boolean isUnlockable() {
        // Prerequisites are not checked here; isActive is the check that includes them.
        return !complete && definition.isAllGoalsMet(context, this);
    }

    public AchievementDefinition getDefinition() {
        return definition;
    }

    public long getMoneyReward() { return definition.getCoinReward(); }

    public long getExperienceReward() { return definition.getExperienceReward(); }

    public List<NamedObjectType> getRewardItems()  { return definition.getItems(); }

    public ShopItem getReward() { return definition.getRewardItem(); }

    public ShopItem getRewardToRemove() { return definition.getItemToRemove(); }

    public BoatType getBoatToGive() { return definition.getBoatToGive(); }

    public BoatType getBoatToRemove() { return definition.getBoatToRemove(); }

    public BoatType getSailAwayToRemove() { return definition.getSailAwayToRemove(); }

    public long getStartTime() { return startTime; }

    /**
     * Start time comes from WallClock and the map id from the context's current map, and both are
     * set before listeners see onStarted.
     */
    public void markStarted() {
        this.startTime = WallClock.getTimeInMillis();
        mapId = context.getMapId();
        notifyStarted();
    }

    public boolean isHidden() {  return definition.isInvisible(); }

    /**
     * No completion text gives the plain message; the book style the book dialog.
     */
    public AchievementCategory getCategory() {
        // Example: a definition with an unlock message and book style gives BOOK; with a message
        // but no book style gives MESSAGE.
        if (!definition.hasUnlockMessage()) {
            return AchievementCategory.DEFAULT;
        }
        return definition.isBookStyle() ? AchievementCategory.BOOK : AchievementCategory.MESSAGE;
    }

    public int getMapId() { return mapId; }

    public String getDescription() {
        return definition.getDescription();
    }

    public String getId() {
        return definition.getId();
    }

    public String getName() {
        return definition.getName();
    }

    public int getPriority() {  return definition.getPriority(); }

    /**
     * The percentage is computed by the definition from the context stats for this achievement.
     */
    public int getProgress() {
        return definition.getPercentComplete(context, this);
    }

    /**
     * Checks if this {@link Achievement} is not complete, its definition is unlockable and its
     * prerequisites are met.
     *
     * @return {@code true} if the achievement is active
     */
    public boolean isActive() {
        // Three checks combine: not yet complete, the definition is unlockable for the current
        // stats, and the prerequisite and tutorial rule hold.
        return !complete && definition.isUnlockable(context) && prerequisitesMet();
    }

    public boolean isComplete() {
        return complete;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    @Override
    public String toString() {
        return definition.toString();
    }
}
