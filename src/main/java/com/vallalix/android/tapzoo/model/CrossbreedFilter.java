package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

/**
 * Filter used for crossbreeding. This Guava Predicate is used to filter
 * what animals can be crossed with the one indicated by the user.
 */
final class CrossbreedFilter implements Predicate {
    //Achievements of the player.
    final AchievementManager zooStatus;
    //Grid with all the elements.
    final GameGrid gameGrid;
    //Animal being crossed.
    final AnimalType crossTarget;
    //Current state of the player.
    final PlayerState dataSource;

    /**
     * Constructor that initializes the filter.
     *
     * @param zooStatus       Current achievements of the player.
     * @param gameGrid        Grid of the game.
     * @param crossbreedTarget Animal type being crossed. Can be null if not
     *                                in a crossing screen.
     * @param dataSource      Current state of the player.
     */
    CrossbreedFilter(final AchievementManager zooStatus,
                     final GameGrid gameGrid,
                     final AnimalType crossbreedTarget,
                     final PlayerState dataSource) {
        this.zooStatus = zooStatus;
        this.gameGrid = gameGrid;
        this.crossTarget = crossbreedTarget;
        this.dataSource = dataSource;
    }

    /**
     * Determines if a type is unlocked but not present in the grid.
     *
     * @param candidate an animal type
     * @param gameGrid  The grid to look in
     * @return True if the type is unlocked and absent from the grid, false
     * otherwise.
     */
    private boolean isUnlockedButAbsent(final AnimalType candidate,
                                        final GameGrid gameGrid) {
        // passesFilter rejects such types.
        return candidate.isUnlocked() && !gameGrid.hasCage(candidate);
    }

    /**
     * Determines if a new animal type is an appropriate level chosen to be
     * crossbred.
     *
     * @param animalType animal to be crossbred
     * @param player Current state of the player.
     * @return True if the animal's level is at most two above the player's
     * level. False otherwise.
     */
    private boolean isLevelReached(final AnimalType animalType,
                                   final PlayerState player) {
        // For example, at player level 5, animals with an unlock level up to 7 pass.
        return player.getLevel() + 2 >= animalType.getRequiredLevel();
    }

    /**
     * Applies the filter to determine if an animal can be crossbred or not.
     *
     * @param o Instance to test.
     * @return True if the animals passed the filter, false otherwise.
     */
    @Override
    public boolean apply(final Object o) {
        return passesFilter((AnimalType) o);
    }

    /**
     * Specifies if an animal passes the filter.
     *
     * @param type Animal that is checked for.
     * @return True if the animal passed the filter, false otherwise.
     */
    public boolean passesFilter(final AnimalType type) {
        // The level limit applies only when there is no cross target.
        return CrossbreedAdapter.isHidden(type, zooStatus) == false
                && isUnlockedButAbsent(type, gameGrid) == false
                && (crossTarget != null || isLevelReached(type, dataSource));
    }
}
