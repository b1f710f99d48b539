/*
 * Full-screen base dialog that lists shop items for purchase. Subclasses supply the title bar
 * background, the adapter and the item click listener. onCreate builds the layout and wraps that
 * listener in ItemClickFilter, so only purchasable rows are forwarded to it. onStart sets a newly
 * built adapter each time the dialog starts. The actions passed to the constructor are kept and
 * then run in list order by runPendingActions, after the dialog has been dismissed.
 */
package com.vallalix.android.tapzoo.ui;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TimedBoost;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchasableListDialog<T extends ShopItem> extends BackKeyDialog {

    public static final Runnable EMPTY_ACTION = new EmptyAction();

    protected ListView listView;
    protected ZooActivity activity;
    protected PlayerState player;
    protected final GameGrid limits;
    /**
     * addAll copies the elements into this list, so later changes to the caller's list don't
     * change what runs.
     */
    private final List<Runnable> pendingActions = new ArrayList<Runnable>();
    protected TimedBoost boost;
    protected StorePurchases billing;

    public PurchasableListDialog(ZooActivity activity, PlayerState player, GameGrid grid,
            TimedBoost boost, StorePurchases billing,
            List<Runnable> onConfirmedPurchases) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.player = player;
        this.limits = grid;
        this.boost = boost;
        this.billing = billing;
        pendingActions.addAll(onConfirmedPurchases);
    }

    protected AdapterView.OnItemClickListener wrapItemClickListener(
            AdapterView.OnItemClickListener delegate) {
        return new ItemClickFilter(this, delegate);
    }

    protected abstract int getBackgroundResource();

    protected abstract PurchasableListAdapter createAdapter();

    /**
     * Dismisses the dialog first, then runs each action in list order. An exception from one
     * action stops the ones after it.
     */
    protected void runPendingActions() {
        dismiss();
        for (Runnable action : this.pendingActions) {
            action.run();
        }
    }

    public StorePurchases getBilling() {
        return this.billing;
    }

    protected abstract AdapterView.OnItemClickListener getItemClickListener();

    protected int getLayoutId() {
        return R.layout.purchasable_list;
    }

    public void openDetails(T item) {
        new PurchaseDialogBuilder(activity, item, player, boost, billing).open();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewById(R.id.purchasable_list_title_bar).setBackgroundResource(
                getBackgroundResource());
        listView = (ListView) findViewById(R.id.purchasable_list_view);
        findViewById(R.id.purchasable_list_back_button).setOnClickListener(
                        new ListBackButtonListener(this));

        // The subclass listener is reached only through ItemClickFilter, so taps on rows that
        // aren't purchasable never trigger it.
        AdapterView.OnItemClickListener clickListener = getItemClickListener();
        listView.setOnItemClickListener(wrapItemClickListener(clickListener));
    }

    @Override
    public void onStart() {
        super.onStart();
        // listView is set in onCreate, which the dialog lifecycle runs before onStart. The adapter
        // is rebuilt on every start, so rows reflect the current player state.
        listView.setAdapter(createAdapter());
    }
}
