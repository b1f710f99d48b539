/*
 * Decides whether an animal can be bought. purchase checks the lock, the capacity and the purchase
 * attempt, then whether an offer or free staff allows placement, and only then posts a
 * PurchaseTask to the GL thread. That task calls back into onPurchaseStarted, and
 * PurchaseCallbacks later calls onPurchaseFinished; these two hooks drive tutorial steps for one
 * named animal.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.StorePurchases;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.scene.GameScene;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Business logic around a purchase attempt
 */
public class PurchaseFlow {
    final Dialog dialog;
    final PlayerState data;
    final GameScene gameGrid;
    private final GameGrid limits;
    private final ZooActivity activity;
    private final StorePurchases billing;
    private TimedBoost store;

    public PurchaseFlow(PlayerState data,
                        GameGrid limits,
                        TimedBoost store,
                        ZooActivity activity,
                        StorePurchases billing,
                        GameScene gameGrid,
                        Dialog dialog) {
        this.data = data;
        this.limits = limits;
        this.store = store;
        this.activity = activity;
        this.billing = billing;
        this.gameGrid = gameGrid;
        this.dialog = dialog;
    }

    /**
     * An animal may be placed as many times as its purchase limit; with 3, up to 3 copies fit.
     */
    private boolean hasCapacity(AnimalType animal) {
        return limits.countOf(animal) < animal.getMaxToPurchase();
    }

    /**
     * Placement is allowed if there is staff for one more cage than exist now (4 cages need staff
     * for 5), or if a cage for this animal already exists.
     */
    private boolean canUnlock(AnimalType animal) {
        return data.hasEnoughStaff(limits.countCages() + 1) ||
               limits.findCage(animal) != null;
    }

    final void onPurchaseStarted(AnimalType animal) {
        // Tutorial hooks fire only for this exact name; other animals pass through untouched.
        if (animal.getName().equals("White Dove")) {
            gameGrid.getActivity().getGameController().getTutorial().onGorillaSelected();
        }
    }

    final void onPurchaseFinished(AnimalType animal) {
        if (animal.getName().equals("White Dove")) {
            gameGrid.getActivity().getGameController().getTutorial().onGorillaPlaced();
        }
    }

    public void purchase(AnimalType animal, Runnable onDone) {
        PurchaseAttempt info = new PurchaseAttempt(data, limits, store, animal,
                                                   activity, billing);
        // Short-circuit order matters: tryPurchase is evaluated only for unlocked animals that
        // still have room.
        if (!animal.isLockedFor(data) && hasCapacity(animal) && info.tryPurchase()) {
            // If the attempt passes but neither check holds, nothing is posted and onDone never
            // runs.
            if (animal.hasOffer() || canUnlock(animal)) {
                GLResourceHelper.sharedHelper().perform(
                    new PurchaseTask(this, animal, info, onDone));
            }
        }
    }
}
