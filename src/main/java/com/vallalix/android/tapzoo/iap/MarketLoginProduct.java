/*
 * Stands in for every currency pack when billing is unsupported. Tapping it opens the Market
 * details page for this app's own package, and it never contacts the StorePurchases store. Its
 * bonus line asks the player to log in, and it grants no reward.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

final class MarketLoginProduct extends IapProduct {
    MarketLoginProduct(final String desc, final String imageDirectory, final String sku,
            final Currency curr, final int amount, final int usdPriceCents, final boolean vis) {
        super(desc, imageDirectory, sku, curr, amount, usdPriceCents, vis);
    }

    @Override
    public String describeBonus(TimedBoost boost) {
        return "Please tap to log into Market.";
    }

    @Override
    public void purchase(ZooActivity activity, StorePurchases store) {
        Context context = activity.getApplicationContext();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        activity.startActivity(marketIntent);
    }

    @Override
    public CurrencyAmount computeReward(PlayerState st) {
        return null;
    }
}
