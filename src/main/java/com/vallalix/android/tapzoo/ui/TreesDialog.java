/*
 * Purchase dialog for trees. It lists the registry's trees through a TreesAdapter ordered by
 * TimedItemComparator and hands taps to TreesItemClickListener. That listener reads this dialog's
 * player, boost, activity, billing, grid host and placement tool. The three runnables are passed
 * up as one list, in the order failure, success, close.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.google.common.collect.Lists;
import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.touch.ToolSelector;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;

public class TreesDialog extends PurchasableListDialog<GameObjectType> {
    /**
     * Starts tree placement for TreesPurchaseTask.
     */
    final ToolSelector resources;
    /**
     * Supplies the game grid for the adapter's cap check and for each purchase attempt.
     */
    final GameGridLayer host;

    public TreesDialog(ZooActivity activity, PlayerState player,
            TimedBoost boost, StorePurchases store, Runnable onFailure,
            Runnable onSuccess, ToolSelector resources, GameGridLayer host,
            Runnable onClose) {
        super(activity, player, host.getGameGrid(), boost, store,
                Lists.newArrayList(onFailure, onSuccess, onClose));
        this.resources = resources;
        this.host = host;
        setTitle("Trees");
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.trees;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        return new TreesAdapter(GameObjectTypeRegistry.getInstance().getTrees(),
                getLayoutInflater(), player, new TimedItemComparator<>(),
                host.getGameGrid());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new TreesItemClickListener(this);
    }
}
