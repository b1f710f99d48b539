/*
 * Animal list dialog where the player picks a crossbreeding parent. Its adapter lists every animal
 * in the crossbreeding table, with a comparator that rates all animals equal. The adapter is also
 * given the animal the selection handler already has paired. Taps go to
 * SelectionItemClickListener, which passes an animal on to the handler only when the game grid has
 * a cage for it.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.AdapterView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedAdapter;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.scene.GameScene;

import java.util.Comparator;

/**
 * Displays a dialog of the player's stuff on which each item can be clicked to
 * select.
 */
public class CrossbreedSelectionDialog extends AnimalListDialog<AnimalType> {

    /**
     * Receives the chosen animal and also supplies the paired animal handed to the adapter.
     */
    final ItemSelectionHandler selectionHandler;

    /**
     * Achievement manager, passed to the adapter together with the player data and limits.
     */
    private final AchievementManager breedingRules;

    public CrossbreedSelectionDialog(final ZooActivity activity,
            final PlayerState data, final TimedBoost boost, final AchievementManager achievementManager,
            final StorePurchases iapManager, final GameScene scene,
            final ItemSelectionHandler selectionHandler) {
        super(activity, data, boost, iapManager, scene);
        this.breedingRules = achievementManager;
        this.selectionHandler = selectionHandler;
    }

    @Override
    protected int getBackgroundResource() {
        return R.drawable.crossbreedingtopbar;
    }

    @Override
    protected PurchasableListAdapter createAdapter() {
        // Every pair compares equal, so the comparator adds no ordering to the table's animal
        // list.
        final Comparator<AnimalType> animalOrder = new UnorderedComparator(this);
        return new CrossbreedAdapter(CrossbreedingTable.getInstance()
                .getAllAnimals(), getLayoutInflater(), data,
                limits, breedingRules, animalOrder, selectionHandler.getPairedAnimal());
    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        return new SelectionItemClickListener(this);
    }
}
