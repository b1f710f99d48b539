/*
 * Placed object that earns coins and experience on a timer. growthStart plus the type's grow time
 * gives the ready time, and the object counts as ready only while placed. harvestReady makes
 * observers hear only once per cycle that it became ready: notifyIfReady sets it, and collect or
 * resetGrowth clears it for the next cycle.
 */
package com.vallalix.android.tapzoo.model;

/**
 * Represents any growing thing.
 */
public abstract class GrowingObject extends PlacedObject {
    protected long growthStart;
    protected boolean harvestReady = false;

    public GrowingObject(GrowableType growableType, GridPoint position, long growthStart) {
        super(growableType, position);
        this.growthStart = growthStart;
    }

    private void markChanged() {
        harvestReady = true;
        notifyObservers();
    }

    @Override
    public void setPlacementState(PlacementState placementState) {
        // The first placement restarts the clock at the current time, so time before placement
        // does not count toward growth.
        if (getPlacementState() == PlacementState.NEVER_PLACED &&
                placementState == PlacementState.PLACED) {
            growthStart = WallClock.getTimeInMillis();
        }
        super.setPlacementState(placementState);
    }

    protected void collect(PlayerState playerState, int multiplier) {
        if (isReady()) {
            // Rewards scale with the multiplier: 50 coins and 10 experience at multiplier 2 give
            // 100 coins and 20 experience.
            playerState.addExperience(getType().getHarvestExperience() * multiplier);
            playerState.addCoins(getType().getHarvestMoney() * multiplier);
            resetGrowth(WallClock.getTimeInMillis());
            harvestReady = false;
        }
    }

    public void updateGrowth() {
        notifyIfReady();
    }

    public GrowableType getType() {
        return (GrowableType) getObjectType();
    }

    public boolean isMature() {
        return false;
    }

    public long getGrowthStart() {
        return growthStart;
    }

    public abstract void harvest(PlayerState playerState);

    public boolean isReady() {
        return isReadyAt(WallClock.getTimeInMillis());
    }

    public long getReadyTime() {
        return growthStart + getGrowthDuration();
    }

    public long getGrowthDuration() {
        return getType().getGrowTimeMillis();
    }

    public long getRemainingTime() {
        long elapsedTime = WallClock.getTimeInMillis() - growthStart;
        // The result turns negative once the ready time has passed: with growth started at 0 and
        // 60 minutes to grow, at 4,000,000 ms it gives -400,000.
        return getGrowthDuration() - elapsedTime;
    }

    public void notifyIfReady() {
        if (!harvestReady && isReady()) {
            markChanged();
        }
    }

    public void resetGrowth(long time) {
        growthStart = time;
        // Observers are notified while the flag is still true; it is then cleared so notifyIfReady
        // can fire again in the next cycle.
        markChanged();
        harvestReady = false;
    }

    public boolean isReadyAt(long time) {
        return getReadyTime() <= time && getPlacementState() == PlacementState.PLACED;
    }
}
