/*
 * Shop dialog for support structures. It lists the registry's buildings that the player's current
 * level already unlocks, sorts them with TimedItemComparator and sends taps to
 * SupportStructureItemClickListener. The grid layer's game grid supplies both the base dialog's
 * limits and the adapter's grid for counting owned copies.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.touch.ToolSelector;

import java.util.ArrayList;
import java.util.List;

public class SupportStructureListDialog
        extends PurchasableListDialog<GameObjectType> {
    /**
     * Package-visible so the click listener can build purchase attempts from them.
     */
    final PlayerState playerData;
    final ToolSelector purchaser;
    private final GameGridLayer gridSource;

    public SupportStructureListDialog(ZooActivity activity, PlayerState playerData,
            TimedBoost boost, ToolSelector purchaser,
            GameGridLayer gridSource, Runnable r1, Runnable bind,
            StorePurchases billing, Runnable openStructureStage) {
        // Pending actions run in the order bind, r1, openStructureStage, which is not the order of
        // the parameters.
        super(activity, playerData, gridSource.getGameGrid(), boost, billing,
                Lists.newArrayList(bind, r1, openStructureStage));
        this.purchaser = purchaser;
        this.gridSource = gridSource;
        this.playerData = playerData;
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.supportstructures;
    }

    @Override
    protected PurchasableListAdapter<GameObjectType> createAdapter() {
        List<GameObjectType> template = GameObjectTypeRegistry.getInstance().getBuildings();
        ArrayList<GameObjectType> items = new ArrayList<GameObjectType>();
        for (GameObjectType type : template) {
            // Unlike the staff list, no locked items are shown. At level 5, an item requiring
            // level 5 appears and one requiring level 6 is left out.
            if (type.getRequiredLevel() <= this.playerData.getLevel()) {
                items.add(type);
            }
        }
        // The adapter counts owned copies on the grid, so isAvailable blocks a building once its
        // maximum purchase count has been placed, unless that maximum is zero or less.
        return new PurchasableListAdapter<GameObjectType>(items,
                getLayoutInflater(), this.playerData, gridSource.getGameGrid(),
                new TimedItemComparator<GameObjectType>());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new SupportStructureItemClickListener(this);
    }
}
