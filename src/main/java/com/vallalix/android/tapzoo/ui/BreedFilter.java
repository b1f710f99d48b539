/*
 * Predicate that decides which animals appear in the breedable list built by BreedableAdapter;
 * apply casts each item to AnimalType and defers to isBreedEligible.
 */
package com.vallalix.android.tapzoo.ui;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

class BreedFilter implements Predicate {
    private final PlayerState player;
    private final GameGrid ownership;
    private final AchievementManager achievements;

    public BreedFilter(PlayerState player,
            GameGrid ownership,
            AchievementManager achievements) {
        this.player = player;
        this.ownership = ownership;
        this.achievements = achievements;
    }

    @Override
    public boolean apply(Object t) {
        AnimalType type = (AnimalType) t;
        return isBreedEligible(type);
    }

    /*
     * The level check allows animals up to player.level+2
     */
    public boolean isBreedEligible(AnimalType type) {
        // Starts as eligible and is cleared by whichever branch fails.
        boolean found = true;
        boolean offspring = CrossbreedingTable.getInstance().isOffspring(type);
        // A player at level 5 passes animals requiring up to level 7; a requirement of 8 fails.
        boolean levelReached = type.getRequiredLevel() <= player.getLevel() + 2;

        // A locked animal is hidden unless its achievement is unlocked, whatever the player owns.
        if (type.isLocked() && !achievements.isUnlocked(type)) {
            found = false;
        } else {
            AnimalCage cage = ownership.findCage(type);
            // Three cases follow. With no active offer, a cage must hold at least 2, so a cage of
            // 1 fails and a cage of 2 passes. An active-offer offspring within the level range
            // needs just one caged. Any other active-offer animal needs only the level and
            // purchasability, with no cage at all.
            if (!type.isOfferActive()) {
                // owner must have > 1 to breed
                if (cage == null || cage.getAnimalCount() <= 1) {
                    found = false;
                }
            } else if (levelReached && offspring) {
                // just need 1
                if (cage == null || cage.getAnimalCount() < 1) {
                    found = false;
                }
            } else {
                // must have reached the level and be purchaseable
                if (!levelReached || !type.isPurchaseable()) {
                    found = false;
                }
            }
        }
        return found;
    }

}
