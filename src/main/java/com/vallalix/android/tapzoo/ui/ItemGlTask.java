/*
 * GL task that starts placing a purchased item through the purchaser reached via its click
 * listener's owner. It passes along the purchase attempt and an ItemResultCallback, which records
 * the purchase once the item is placed.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.GameObjectType;

class ItemGlTask implements GLResourceHelper.GLResourceTask {
    final SupportStructureItemClickListener owner;
    final GameObjectType item;
    final PurchaseAttempt request;

    ItemGlTask(SupportStructureItemClickListener owner, GameObjectType item,
            PurchaseAttempt request) {
        this.owner = owner;
        this.item = item;
        this.request = request;
    }

    @Override
    public void perform(GL10 gl) {
        owner.owner.purchaser.startPlacement(item, new ItemResultCallback(this),
                request);
    }
}
