/*
 * GL resource task that, when GLResourceHelper runs it, starts placing the chosen sidewalk with
 * the dialog's placement tool. It hands that tool the PurchaseAttempt and a callback that finishes
 * the purchase.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.Structure;

class SidewalkPurchaseTask implements GLResourceHelper.GLResourceTask {
    final SidewalkItemClickListener clickHandler;
    final Structure item;
    final PurchaseAttempt purchase;

    SidewalkPurchaseTask(SidewalkItemClickListener clickHandler, Structure item,
            PurchaseAttempt purchase) {
        this.clickHandler = clickHandler;
        this.item = item;
        this.purchase = purchase;
    }

    @Override
    public void perform(GL10 gl) {
        // The callback reaches the activity through this task's click handler and its owner.
        SidewalkPurchaseCallback onPurchased = new SidewalkPurchaseCallback(this);
        this.clickHandler.owner.purchaser.startPlacement(this.item, onPurchased,
                this.purchase);
    }
}
