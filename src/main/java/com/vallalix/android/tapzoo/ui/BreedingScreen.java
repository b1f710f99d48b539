/*
 * Breeding dialog built on AnimalListDialog. It shows the nursery background, lists animals
 * through a BreedableAdapter, and handles taps with BreedClickListener. listener is
 * package-visible because BreedClickListener reads it to report the bred animal, and it may be
 * null, which the click listener checks. The adapter gets the ownership grid and achievements this
 * screen was given, plus the inherited animals list, inflater and player data.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ResultListener;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.scene.GameScene;

public class BreedingScreen extends AnimalListDialog<AnimalType> {

    ResultListener listener;
    private GameGrid ownership;
    private final AchievementManager achievements;

    public BreedingScreen(ZooActivity activity, ResultListener listener,
            PlayerState data, GameGrid ownership, TimedBoost boost,
            StorePurchases storePurchases, GameScene scene, AchievementManager achievements,
            Runnable setAddMode) {
        super(activity, data, boost, storePurchases, scene, setAddMode);
        this.listener = listener;
        this.ownership = ownership;
        this.achievements = achievements;
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.nursery;
    }

    /**
     * createAdapter goes through this method, so a subclass can substitute another
     * BaseAnimalAdapter.
     */
    protected BaseAnimalAdapter createBreedableAdapter() {
        return new BreedableAdapter(animals, getLayoutInflater(), data, ownership, achievements);
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        return createBreedableAdapter();
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        // A new listener is made on each call, each bound to this screen.
        return new BreedClickListener(this);
    }

}
