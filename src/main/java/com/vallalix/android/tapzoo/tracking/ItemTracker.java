/*
 * Lazily created single instance that forwards each sale to AnalyticsTracker as one log entry.
 */
package com.vallalix.android.tapzoo.tracking;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.PlacedObject;

/**
 * Records the items the player sells.
 */
public class ItemTracker {
    private static ItemTracker instance;

    public static ItemTracker getInstance() {
        if (instance == null) {
            instance = new ItemTracker();
        }
        return instance;
    }

    public void onItemSold(PlacedObject item) {
        // The entry is "sell:" plus the object's name, so an object named Lion logs "sell:Lion".
        AnalyticsTracker.getInstance().log("sell:" + item.getName());
    }
}
