/*
 * Completes a sidewalk purchase once placement reports a changed object. It saves the placed tile
 * to the default database, records the purchase on the activity's player and logs the purchase to
 * analytics.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.SidewalkTile;
import com.vallalix.android.tapzoo.scene.ItemListener;

class SidewalkPurchaseCallback implements ItemListener {
    final SidewalkPurchaseTask task;

    SidewalkPurchaseCallback(SidewalkPurchaseTask task) {
        this.task = task;
    }

    public void onPurchased(SidewalkTile placed) {
        DatabaseHelper.getDefaultInstance().saveSidewalk(placed);
        task.clickHandler.owner.activity.getPlayer().purchaseShopItem(task.item);
        AnalyticsTracker.getInstance().logStructurePurchase(task.item);
    }

    @Override
    public void onChanged(PlacedObject done) {
        // The changed object is cast to SidewalkTile, so any other PlacedObject type throws
        // ClassCastException.
        onPurchased((SidewalkTile) done);
    }
}
