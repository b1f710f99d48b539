/*
 * Predicate used by BreedingListAdapter to pick the animals shown as purchasable offers; apply
 * casts each item to AnimalType and calls isVisibleInList.
 */
package com.vallalix.android.tapzoo.ui;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

class ReadyToBreedFilter implements Predicate {

    private final GameGrid ownership;
    private final PlayerState player;
    private final AchievementManager achievements;

    public ReadyToBreedFilter(GameGrid ownership, PlayerState data, AchievementManager achievements) {
        this.ownership = ownership;
        this.player = data;
        this.achievements = achievements;
    }

    @Override
    public boolean apply(Object t) {
        AnimalType type = (AnimalType) t;
        return isVisibleInList(type);
    }

    public boolean isVisibleInList(AnimalType type) {
        AnimalCage cage = ownership.findCage(type);
        // Every condition must hold: the animal is not a crossbreeding offspring, is purchasable,
        // is unlocked or achievement-unlocked, and has an active offer. Its required level must be
        // at most the player's level plus 2, and it must have no cage yet or a cage below
        // getMaxToPurchase. For example, a cage of 4 with a maximum of 4 is excluded.
        return !CrossbreedingTable.getInstance().isOffspring(type)
                && type.isPurchaseable()
                && (!type.isLocked() || achievements.isUnlocked(type))
                && type.isOfferActive()
                && type.getRequiredLevel() <= player.getLevel() + 2
                && (cage == null || cage.getAnimalCount() < type.getMaxToPurchase());
    }
}
