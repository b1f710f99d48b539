/*
 * Comparator for the breedable list built by BreedableAdapter. compare casts both items to
 * AnimalType and defers to compareAnimals. Each rule is applied only when the earlier ones tie.
 * Pending status comes from the grid given at construction.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.Comparator;

public class BreedOrderComparator implements Comparator {

    private final PlayerState player;
    private GameGrid ownership;

    public BreedOrderComparator(PlayerState player, GameGrid ownership) {
        this.player = player;
        this.ownership = ownership;
    }

    /*
     * Ordered by:
     * - breeding pending
     * - player level reached
     * - price
     */
    public int compareAnimals(AnimalType type1, AnimalType type2) {
        // The initial -1 is always overwritten by one of the branches below.
        int result = -1;

        if (isPending(type1) && !isPending(type2)) {
            result = -1;
        } else if (!isPending(type1) && isPending(type2)) {
            result = 1;
        } else if (!type1.isLockedFor(player) && type2.isLockedFor(player)) {
            result = -1;
        } else if (type1.isLockedFor(player) && !type2.isLockedFor(player)) {
            result = 1;
        } else if (type1.getPriceCurrency().ordinal() != type2.getPriceCurrency().ordinal()) {
            // Higher currency ordinals sort earlier: with type1 at ordinal 0 and type2 at ordinal
            // 1 the result is 1 - 0 = 1, placing type2 first.
            result = type2.getPriceCurrency().ordinal() - type1.getPriceCurrency().ordinal();
        } else {
            // Amounts 100 and 250 give -150, so the cheaper animal comes first.
            result = (int) (type1.getPriceAmount() - type2.getPriceAmount());
        }

        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        AnimalType type1 = (AnimalType) o1;
        AnimalType type2 = (AnimalType) o2;
        return compareAnimals(type1, type2);
    }

    public boolean isPending(AnimalType type) {
        AnimalCage cage = ownership.findCage(type);
        // "Pending" here means the animal has a cage and that cage reports itself full.
        return cage != null && cage.isFull();
    }
}
