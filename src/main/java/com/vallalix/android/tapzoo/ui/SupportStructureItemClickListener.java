/*
 * Handles a tap on a support structure row. It builds a PurchaseAttempt with the dialog's player,
 * the activity's grid and the dialog's boost. Only when the attempt passes does it dismiss the
 * dialog, run the pending actions and queue an ItemGlTask for the item.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.GameObjectType;

class SupportStructureItemClickListener extends DebouncedItemClickListener {
    final SupportStructureListDialog owner;

    SupportStructureItemClickListener(SupportStructureListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        GameObjectType item = (GameObjectType) parent.getAdapter().getItem(pos);
        PurchaseAttempt purchase = new PurchaseAttempt(owner.playerData,
                owner.activity.getGameGrid(),
                owner.boost, item, owner.activity, owner.billing);
        // A failed attempt has already opened the details or shown the no-space toast.
        if (purchase.tryPurchase()) {
            owner.runPendingActions();
            GLResourceHelper.sharedHelper().perform(
                    new ItemGlTask(this, item, purchase));
        }
    }
}
