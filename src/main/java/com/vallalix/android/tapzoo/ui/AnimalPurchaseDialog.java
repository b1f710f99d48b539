/*
 * Animal shop dialog. It shows the catalog through a BreedingListAdapter, starts a purchase flow
 * when an item is clicked, and keeps pending list entries current with a ticker. The ticker is
 * added to WallClock in onStart and removed by the dismiss listener set there, so it runs only
 * while the dialog is up. onPurchase is handed to the superclass and also kept for PurchaseAction
 * to run after a purchase.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.AbstractTickable;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.scene.GameScene;

public class AnimalPurchaseDialog extends AnimalListDialog<AnimalType> {
    /**
     * Package-private so DismissHandler can unregister the same instance that onStart registered.
     */
    final AbstractTickable ticker = new PurchaseTicker(this);
    final Runnable onPurchase;
    private final AchievementManager achievements;

    public AnimalPurchaseDialog(ZooActivity activity,
                                PlayerState data,
                                TimedBoost boost,
                                StorePurchases billing,
                                GameScene scene,
                                AchievementManager achievements,
                                Runnable onPurchase) {
        super(activity, data, boost, billing, scene, onPurchase);
        this.onPurchase = onPurchase;
        this.achievements = achievements;
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.animals;
    }

    protected BaseAnimalAdapter createBreedingListAdapter() {
        return new BreedingListAdapter(
            animals, getLayoutInflater(), data, scene.getGameGrid(), achievements);
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        return createBreedingListAdapter();
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new ItemClickHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WallClock.getInstance().addTickable(ticker);
        // Set on each start, replacing any earlier listener, so each dismiss removes the ticker.
        setOnDismissListener(new DismissHandler(this));
    }


}
