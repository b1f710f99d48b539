/*
 * Adapter for the breeding list. The constructor filters the given animals through BreedFilter and
 * sorts them with BreedOrderComparator before handing them to the base adapter. Each ShopItem
 * override casts to AnimalType and forwards to a typed overload that swaps shop values for
 * breeding ones. The price becomes the breeding cost, the limit becomes getMaxToBreed, and the
 * subtitle asks for a second animal when fewer than 2 are owned.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;

import java.util.List;

public class BreedableAdapter extends BaseAnimalAdapter {

    /**
     * Same grid as the one passed to the superclass, kept here for the cage lookups in this class.
     */
    private GameGrid ownership;

    public BreedableAdapter(List<AnimalType> objects, LayoutInflater inflater, PlayerState player,
            GameGrid ownership, AchievementManager achievements) {
        super(CollectionUtil.filter(objects, new BreedFilter(player, ownership, achievements)), inflater,
                player, ownership, new BreedOrderComparator(player, ownership));
        this.ownership = ownership;
    }

    protected CurrencyAmount getPrice(AnimalType model) {
        return model.getBreedingCost();
    }

    @Override
    protected CurrencyAmount getPrice(ShopItem entry) {
        return getPrice((AnimalType) entry);
    }

    protected boolean canBreed(AnimalType model) {
        AnimalCage cage = ownership.findCage(model);
        // With no cage this is false; otherwise the cage's own canBreed decides for this player.
        return cage != null && cage.canBreed(player);
    }

    protected String getExperienceText(AnimalType model) {
        // The line under the price shows the breeding duration rather than an experience amount.
        return "Breed in " + NumberFormatter.formatMinutes(model.getBreedingMinutes());
    }

    @Override
    protected String getExperienceText(ShopItem entry) {
        return getExperienceText((AnimalType) entry);
    }

    protected String getMaxOwnedMessage(AnimalType model) {
        return "Max owned - Cannot breed any more";
    }

    @Override
    protected String getMaxOwnedMessage(ShopItem entry) {
        return getMaxOwnedMessage((AnimalType) entry);
    }

    protected String getSubtitle(AnimalType model) {
        // With 1 owned this gives "Need 2 to breed"; with 2 or more the subtitle is empty.
        return model.countOwned(ownership, player) < 2 ? "Need 2 to breed" : "";
    }

    @Override
    protected String getSubtitle(ShopItem entry) {
        return getSubtitle((AnimalType) entry);
    }

    @Override
    protected boolean hasExperienceReward(ShopItem entry) {
        // Reports an experience reward only for animals whose cage can breed right now.
        return canBreed((AnimalType) entry);
    }

    protected int getOwnedCount(AnimalType model) {
        // The owned count comes from the animal itself, checked against this grid and player.
        return model.countOwned(ownership, player);
    }

    @Override
    protected int getOwnedCount(ShopItem entry) {
        return getOwnedCount((AnimalType) entry);
    }

    protected int getMaxOwned(AnimalType model) {
        return model.getMaxToBreed();
    }

    @Override
    protected int getMaxOwned(ShopItem entry) {
        return getMaxOwned((AnimalType) entry);
    }
}
