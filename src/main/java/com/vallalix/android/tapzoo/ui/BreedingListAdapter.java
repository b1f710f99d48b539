/*
 * Rows come from the given animals filtered by ReadyToBreedFilter and sorted by AnimalComparator.
 * Prices are buy prices, and the experience line becomes an offer countdown when the animal has an
 * offer. pendingAnimals links each row view that shows a purchasable offer to its animal, so
 * refreshPendingViews can rewrite countdown text in place. getAnimalView keeps that map in step
 * with view recycling.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalix.android.common.util.CollectionUtil;
import com.vallalix.android.tapzoo.util.NumberFormatter;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.WallClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists offer animals that are ready to get, with the buy price as the price and offer
 * countdowns.
 */
class BreedingListAdapter extends BaseAnimalAdapter {

    /**
     * Views showing limited-time offers; their countdown text is refreshed by refreshPendingViews().
     */
    Map<View, AnimalType> pendingAnimals = new HashMap<View, AnimalType>(10);
    private GameGrid ownership;

    public BreedingListAdapter(List<AnimalType> objects, LayoutInflater inflater,
            PlayerState data, GameGrid ownership, AchievementManager achievements) {
        super(CollectionUtil.filter(objects, new ReadyToBreedFilter(ownership, data, achievements)), inflater,
                data, ownership, new AnimalComparator(data));
        this.ownership = ownership;
    }

    protected String getSubtitle(AnimalType model) {
        return "Need more squires";
    }

    @Override
    protected String getSubtitle(ShopItem entry) {
        return getSubtitle((AnimalType) entry);
    }

    @Override
    public View getAnimalView(AnimalType model, View convertView, ViewGroup parent) {
        View itemView = super.getAnimalView(model, convertView, parent);

        // A recycled view may have shown a different animal, so its old entry is dropped before
        // deciding anew; otherwise refreshPendingViews would write a stale countdown into it.
        if (convertView != null) {
            pendingAnimals.remove(convertView);
        }

        // Only offers the player can buy right now are tracked for refreshing.
        if (model.hasOffer() && isPurchasable(model)) {
            pendingAnimals.put(itemView, model);
        }

        return itemView;
    }


    void refreshPendingViews() {
        for (Map.Entry<View, AnimalType> entry : pendingAnimals.entrySet()) {
            // setPitchText is inherited; each tracked view is rewritten with its animal's current
            // text.
            setPitchText(entry.getKey(), entry.getValue());
        }
    }

    protected CurrencyAmount getPrice(AnimalType model) {
        return model.getBuyPrice();
    }

    @Override
    protected CurrencyAmount getPrice(ShopItem entry) {
        return getPrice((AnimalType) entry);
    }

    protected boolean canAcquire(AnimalType model) {
        // Acquirable with an offer, with staff for one cage more than now exist, or with an
        // existing cage to add to. For example, with 3 cages the staff check asks for 4.
        return model.hasOffer()
                || player.hasEnoughStaff(ownership.countCages() + 1)
                || ownership.findCage(model) != null;
    }

    @Override
    protected boolean hasExperienceReward(ShopItem entry) {
        return canAcquire((AnimalType) entry);
    }

    protected String getExperienceText(AnimalType model) {
        // Offers show the countdown; others fall back to the base experience text.
        return model.hasOffer() ? getTimeLeftText(model)
                : super.getExperienceText(model);
    }

    @Override
    protected String getExperienceText(ShopItem entry) {
        return getExperienceText((AnimalType) entry);
    }

    public String getTimeLeftText(AnimalType item) {
        long timeLeft = item.getOfferEnd().getTime() - WallClock.getTimeInMillis();
        // Clamping keeps an expired offer at zero rather than a negative duration. From one day
        // up, whole minutes are shown, so 90000000 ms gives 1500 minutes. Below that, seconds go
        // to formatDuration, so 3600000 ms gives 3600.
        if (timeLeft < 0) {
            timeLeft = 0;
        }

        // one day, one minute and one second in milliseconds
        return timeLeft >= 86400000L
                ? "Gone in " + NumberFormatter.formatMinutes((int) (timeLeft / 60000L))
                        + "!"
                : "Time left to buy: " + NumberFormatter.formatDuration(timeLeft / 1000L);
    }

}
