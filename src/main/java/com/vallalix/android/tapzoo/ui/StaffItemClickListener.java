/*
 * Handles a tap on a staff row. If the dialog says the player can afford the item and doesn't own
 * it, it queues a GL task that hires the item and runs the dialog's pending actions. Otherwise, if
 * the price is too high, it opens the item's details.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.GameObjectType;

class StaffItemClickListener extends DebouncedItemClickListener {
    final StaffListDialog owner;

    StaffItemClickListener(StaffListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        OwnableItemListAdapter lister =
                (OwnableItemListAdapter) parent.getAdapter();
        GameObjectType staff = (GameObjectType) lister.getItem(pos);
        if (this.owner.isPurchasable(lister, staff)) {
            GLResourceHelper.sharedHelper().perform(new StaffPurchaseTask(this, staff));
            owner.runPendingActions();
        } else if (!this.owner.playerData.canAfford(staff.getBuyPrice())) {
            owner.openDetails(staff);
        }
    }
}
