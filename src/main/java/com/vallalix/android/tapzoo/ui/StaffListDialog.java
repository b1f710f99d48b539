/*
 * Staff shop dialog that lists the registry's zookeepers through OwnableItemListAdapter. A tap
 * goes to StaffItemClickListener, which checks isPurchasable here and then queues
 * StaffPurchaseTask, and that task calls placeItem. Pending actions run in the order bindStaff,
 * discount, openStaffStage.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.automation.Spawner;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.Direction;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

public class StaffListDialog extends PurchasableListDialog<GameObjectType> {

    final PlayerState playerData;
    private Spawner placer;

    public StaffListDialog(ZooActivity activity,
            PlayerState player, TimedBoost boost, Spawner placer,
            StorePurchases billing,
            Runnable discount,
            Runnable bindStaff,
            Runnable openStaffStage) {
        super(activity, player, activity.getGameGrid(), boost, billing,
                Lists.newArrayList(bindStaff, discount, openStaffStage));
        this.playerData = player;
        this.placer = placer;
    }

    /**
     * Requires both affordability and no earlier ownership. Level locks aren't checked here, but
     * ItemClickFilter has already dropped the rows that the adapter marks as not purchasable.
     */
    final boolean isPurchasable(OwnableItemListAdapter lister,
            GameObjectType item) {
        return playerData.canAfford(item.getBuyPrice())
                && lister.isUnowned(item);
    }

    /**
     * Spawns the item's avatar facing north at the grid's entrance cell. It then adds the name to
     * the player's staff, which is what marks the item as owned for the adapter.
     */
    final void placeItem(GameObjectType item) {
        placer.placeAt(item.getAvatar(), Direction.north,
                GameGrid.ENTRANCE_CELL);
        this.playerData.addStaff(item.getName());
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.staff;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        // Builds a new adapter on each call, so owned labels and level filtering use the current
        // player level and staff list.
        return new OwnableItemListAdapter(
                GameObjectTypeRegistry.getInstance().getZookeepers(),
                getLayoutInflater(), this.playerData);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new StaffItemClickListener(this);
    }
}
