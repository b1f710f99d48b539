/*
 * Handles a tap on a tree row. It builds a PurchaseAttempt from the dialog's state. Only when the
 * attempt succeeds does it run the dialog's pending actions and schedule placement of the tree on
 * the GL thread.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.GameObjectType;

class TreesItemClickListener extends DebouncedItemClickListener {
    final TreesDialog parent;

    TreesItemClickListener(TreesDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Here parent is the list view, and the dialog is reached as this.parent.
        GameObjectType item = (GameObjectType)parent.getAdapter()
                .getItem(position);
        PurchaseAttempt request = new PurchaseAttempt(this.parent.player,
                this.parent.host.getGameGrid(), this.parent.boost, item,
                this.parent.activity, this.parent.billing);
        if (request.tryPurchase()) {
            // A refused purchase skips both these actions and the placement.
            this.parent.runPendingActions();
            // Placement touches GL resources, so it runs on the GL thread.
            GLResourceHelper.sharedHelper().perform(
                    new TreesPurchaseTask(this, item, request));
        }
    }
}
