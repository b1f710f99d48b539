/*
 * Finishes a tree purchase when placement reports the placed object. It treats the object as a
 * GorillaHarvest, charges that type to the activity's player, saves the tree state and logs the
 * purchase.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.model.GorillaHarvest;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.scene.ItemListener;

class TreesPurchaseCallback implements ItemListener {
    final TreesPurchaseTask task;

    TreesPurchaseCallback(TreesPurchaseTask task) {
        this.task = task;
    }

    public void onResult(GorillaHarvest result) {
        // The player is reached through task, click listener, dialog and activity.
        task.parent.parent.activity.getPlayer().purchaseShopItem(result.getGorilla());
        DatabaseHelper.getDefaultInstance().saveTreeState(result);
        // Analytics
        AnalyticsTracker.getInstance().logTreePurchase(result.getGorilla());
    }

    @Override
    public void onChanged(PlacedObject placed) {
        // The placed object must be a GorillaHarvest, or this cast throws ClassCastException.
        onResult((GorillaHarvest)placed);
    }
}
