/*
 * Orders shop item types for display: unowned before owned, then star-priced before coin-priced,
 * then by ascending buy price. Ownership comes from OwnableItemListAdapter.isOwned against the
 * player state held here. When both items are owned, or neither is, the currency and price rules
 * decide.
 */
package com.vallalix.android.tapzoo.ui;

import java.util.Comparator;

import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

class ItemComparator implements Comparator {

    private PlayerState playerData;

    public ItemComparator(PlayerState p) {
        this.playerData = p;
    }

    public int compareItems(GameObjectType a, GameObjectType b) {
        int comparison = 1;
        if (OwnableItemListAdapter.isOwned(a, playerData)
                && !OwnableItemListAdapter.isOwned(b, playerData)) {
            // a is owned and b is not, so a sorts after b.
            comparison = 1;
        } else if (OwnableItemListAdapter.isOwned(b, playerData)
                && !OwnableItemListAdapter.isOwned(a, playerData)) {
            // Unowned items come before owned ones
            comparison =  -1;
        } else {
            // Star-priced items come before coin-priced ones
            if (a.getPriceCurrency().equals(Currency.stars)
                    && b.getPriceCurrency().equals(Currency.coins)) {
                comparison =  -1;
            } else if (a.getPriceCurrency().equals(Currency.coins)
                    && b.getPriceCurrency().equals(Currency.stars)) {
                comparison = 1;
            } else {
                // Otherwise the cheaper item comes first
                if (a.getBuyPrice().getAmount() < b.getBuyPrice().getAmount()) {
                    // Example: buy prices 50 and 200 give -1, so the 50 item is listed first;
                    // equal prices give 0.
                    comparison =  -1;
                } else if (a.getBuyPrice().getAmount()
                        > b.getBuyPrice().getAmount()) {
                    comparison = 1;
                } else {
                    comparison = 0;
                }
            }
        }
        return comparison;
    }

    @Override
    public int compare(Object a, Object b) {
        // Raw Comparator, so any element that isn't a GameObjectType throws ClassCastException
        // here.
        return compareItems((GameObjectType) a, (GameObjectType) b);
    }
}
