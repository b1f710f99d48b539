/*
 * GL task that completes a staff hire. It places the staff member, adds the item's experience
 * reward to the player, spends the item's buy price and logs the purchase to analytics.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.GameObjectType;

class StaffPurchaseTask implements GLResourceHelper.GLResourceTask {
    final GameObjectType item;
    final StaffItemClickListener clickHandler;

    StaffPurchaseTask(StaffItemClickListener clickHandler, GameObjectType item) {
        this.clickHandler = clickHandler;
        this.item = item;
    }

    @Override
    public void perform(GL10 gl) {
        // Placing first adds the name to the staff list, so the item counts as owned before the
        // price is spent.
        clickHandler.owner.placeItem(item);
        clickHandler.owner.playerData
            .addExperience(item.getExpReward());
        clickHandler.owner.playerData
            .spend(item.getBuyPrice());  // purchase!
        AnalyticsTracker.getInstance().logStaffPurchase(item);
    }
}
