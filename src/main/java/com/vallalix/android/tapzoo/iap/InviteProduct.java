/*
 * A store entry that opens the friend-invite share chooser instead of buying anything. Its bonus
 * text is fixed, it has no SKU, currency or price, and it returns no reward. It is listed by
 * getAvailableProducts only when the invite feature flag is on.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.InviteSender;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

final class InviteProduct extends IapProduct {
    InviteProduct(final String desc, final String imageDirectory, final String sku,
            final Currency curr, final int amount, final int usdPriceCents, final boolean vis) {
        super(desc, imageDirectory, sku, curr, amount, usdPriceCents, vis);
    }

    @Override
    public String describeBonus(TimedBoost boost) {
        return "Invite your friends to play Tappily Ever After!";
    }

    @Override
    public void purchase(ZooActivity activity, StorePurchases store) {
        InviteSender sender = new InviteSender(activity);
        sender.showShareChooser();
    }

    @Override
    public CurrencyAmount computeReward(PlayerState st) {
        // No currency is tied to an invite, so grant would hand null to PlayerState.add.
        return null;
    }
}
