/*
 * A store entry for paying through the phone bill rather than through the StorePurchases store. It
 * shows a fixed label instead of a computed bonus. Tapping it shows a short toast and hands
 * control to the activity's startPurchase. It grants no currency itself.
 */
package com.vallalix.android.tapzoo.iap;

import android.widget.Toast;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

final class CarrierBillingProduct extends IapProduct {
    CarrierBillingProduct(final String desc, final String imageDirectory, final String sku,
            final Currency curr, final int amount, final int usdPriceCents, final boolean vis) {
        super(desc, imageDirectory, sku, curr, amount, usdPriceCents, vis);
    }

    @Override
    public String describeBonus(TimedBoost boost) {
        return "Billed to your Phone";
    }

    @Override
    public void purchase(ZooActivity activity, StorePurchases store) {
        Toast.makeText(activity, "Phone bill purchase initiated", Toast.LENGTH_SHORT).show();
        activity.startPurchase();
    }

    @Override
    public CurrencyAmount computeReward(PlayerState st) {
        // No reward amount exists here, so calling grant on this entry passes null to
        // PlayerState.add.
        return null;
    }
}
