package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GameObjectType;

/**
 * Display texts built from catalog entries.
 */
public class Strings {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Strings() {
    }

    /**
     * What an animal yields and how often, for example "Collect 50 silver and 10 xp every 2h."
     */
    public static String describe(AnimalType animal) {
        return harvestText(animal.getHarvestMoney(), animal.getHarvestExperience())
                + NumberFormatter.formatMinutes(animal.getMinutesToGrow()) + ".";
    }

    /**
     * What a tree yields and how often, for example "Collect 20 silver and 5 xp every 1h 30m".
     */
    public static String formatPeriodicHarvest(GameObjectType item) {
        return harvestText(item.getHarvestMoney(), item.getHarvestExperience())
                + NumberFormatter.formatMinutes(item.getMinutesToGrow());
    }

    /**
     * Shared prefix that ends in "every ", so callers append the formatted duration; describe adds
     * a closing period, formatPeriodicHarvest leaves it off.
     */
    private static String harvestText(long money, long experience) {
        return "Collect " + NumberFormatter.format(money) + " " + Currency.coins.labels.pluralName
                + " and " + NumberFormatter.format(experience) + " xp every ";
    }
}
