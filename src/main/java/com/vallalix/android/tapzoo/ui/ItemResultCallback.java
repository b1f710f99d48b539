/*
 * Finishes a support-structure purchase when placement reports the placed object. It treats the
 * object as a GorillaPlacement, charges that type to the player, saves the placement to the
 * database, and logs the purchase for analytics.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GorillaPlacement;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.scene.ItemListener;

class ItemResultCallback implements ItemListener {
    final ItemGlTask task;

    ItemResultCallback(ItemGlTask task) {
        this.task = task;
    }

    public void onResult(GorillaPlacement result) {
        GameObjectType item = result.getGorilla();
        task.owner.owner.player.purchaseShopItem(item);
        DatabaseHelper.getDefaultInstance().updateSupportStructure(result);
        // Analytics
        AnalyticsTracker.getInstance().logSupportStructurePurchase(item);
    }

    @Override
    public void onChanged(PlacedObject placed) {
        // The placed object must be a GorillaPlacement, or this cast throws ClassCastException.
        onResult((GorillaPlacement) placed);
    }
}
