/*
 * Handles a tap on a sidewalk row. It builds a PurchaseAttempt against the layer's grid and the
 * activity's current currency sale. Only if the attempt passes does it dismiss the dialog, run the
 * pending actions and queue a GL task that starts placing the sidewalk.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.Structure;

class SidewalkItemClickListener extends DebouncedItemClickListener {
    final SidewalkListDialog owner;

    SidewalkItemClickListener(SidewalkListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        Structure sidewalkItem = (Structure) parent.getItemAtPosition(position);
        PurchaseAttempt purchase = new PurchaseAttempt(owner.playerData,
                owner.gridSource.getGameGrid(),
                owner.activity.getCurrencySale(), sidewalkItem,
                owner.activity,
                owner.billing);
        // When tryPurchase fails, it has already shown the details or the toast, so nothing more
        // is done here.
        boolean purchasable = purchase.tryPurchase();
        if (purchasable) {
            owner.runPendingActions();
            GLResourceHelper.sharedHelper().perform(new SidewalkPurchaseTask(this, sidewalkItem,
                    purchase));
        }
    }
}
