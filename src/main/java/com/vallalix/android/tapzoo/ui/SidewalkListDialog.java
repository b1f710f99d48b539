/*
 * Sidewalk shop dialog. It lists the registry's sidewalks through ItemListAdapter and sends taps
 * to SidewalkItemClickListener. That listener reaches the player, the placement tool and the grid
 * layer kept here through its owner reference.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.GameObjectRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.Structure;
import com.vallalix.android.tapzoo.touch.ToolSelector;

public class SidewalkListDialog extends PurchasableListDialog<Structure> {

    /**
     * Package-visible so the click listener and the purchase task and callback can reach these
     * fields through their owner chain.
     */
    PlayerState playerData;
    ToolSelector purchaser;
    GameGridLayer gridSource;

    public SidewalkListDialog(ZooActivity activity, PlayerState player,
            ToolSelector purchaser, GameGridLayer layer, Runnable discount,
            Runnable bindSidewalks, StorePurchases billing,
            Runnable openSidewalksStage) {
        // The base limits come from the activity's grid, and the boost is the activity's current
        // currency sale. Pending actions run as bindSidewalks, discount, openSidewalksStage, which
        // is not the order of the parameters.
        super(activity, player, activity.getGameGrid(), activity.getCurrencySale(), billing,
                Lists.newArrayList(bindSidewalks, discount, openSidewalksStage));
        this.playerData = player;
        this.purchaser = purchaser;
        this.gridSource = layer;
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.sidewalks;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        // Called from onStart and by ItemClickFilter on every tap, so it builds a new adapter each
        // time.
        return new ItemListAdapter(GameObjectRegistry.getInstance().getSidewalks(),
                getLayoutInflater(), this.playerData, this.limits);
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new SidewalkItemClickListener(this);
    }
}
