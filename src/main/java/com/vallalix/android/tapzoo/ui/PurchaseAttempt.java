/*
 * Checks whether one shop item can be bought now, and reacts when it can't. It opens the item's
 * details dialog when the player can't afford the item, or posts a no-space toast to the main
 * thread when the grid has no room. tryPurchase only checks and never spends; callers go on to
 * placement only when it returns true.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TimedBoost;

public class PurchaseAttempt {

    private final PlayerState player;
    private final GameGrid limits;
    private TimedBoost store;
    private final ShopItem item;
    /**
     * Raised by suppress. Once it is above zero, tryPurchase refuses any item that isn't
     * placeable.
     */
    private int suppressCount = 0;
    final ZooActivity activity;
    private final StorePurchases billing;

    public PurchaseAttempt(PlayerState player2, GameGrid limits2,
            TimedBoost store2, ShopItem item2, ZooActivity activity2,
            StorePurchases billing0) {
        this.player = player2;
        this.limits = limits2;
        this.store = store2;
        this.item = item2;
        this.activity = activity2;
        this.billing = billing0;
    }

    public void openDetails() {
        new PurchaseDialogBuilder(activity, this.item, this.player, this.store,
                this.billing).open();
    }

    public void suppress() {
        this.suppressCount += 1;
    }

    public boolean tryPurchase() {
        // The checks run in order: suppression, price, then room. So an item the player can't
        // afford opens its details even when the grid is full.
        if ((this.suppressCount > 0) && !this.item.isPlaceable()) {
            return false;
        }
        if (!this.player.canAfford(this.item.getBuyPrice())) {
            openDetails();
            return false;
        }
        if (!this.limits.hasRoomFor(this.item)) {
            ZooActivity.runOnMain(new NoSpaceToast(this));
            return false;
        }
        return true;
    }

}
