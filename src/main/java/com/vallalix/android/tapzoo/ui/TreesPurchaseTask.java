/*
 * GL task that TreesItemClickListener schedules after a successful purchase. It asks the dialog's
 * ToolSelector to start placing the tree, passing the purchase attempt and a TreesPurchaseCallback
 * that records the purchase.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.GameObjectType;

class TreesPurchaseTask implements GLResourceHelper.GLResourceTask {
    final TreesItemClickListener parent;
    final GameObjectType item;
    final PurchaseAttempt request;

    TreesPurchaseTask(TreesItemClickListener parent, GameObjectType item,
            PurchaseAttempt request) {
        this.parent = parent;
        this.item = item;
        this.request = request;
    }

    @Override
    public void perform(GL10 gl) {
        TreesPurchaseCallback callback = new TreesPurchaseCallback(this);
        parent.parent.resources.startPlacement(item, callback, request);
    }
}
