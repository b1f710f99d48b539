/*
 * Links breeding outcomes to the purchase flow; both outcomes charge the player and log the send.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;

class PurchaseCallbacks extends BreedActionHandler {
    final PurchaseFlow flow;

    public PurchaseCallbacks(PurchaseFlow flow) {
        super(flow.gameGrid);
        this.flow = flow;
    }

    @Override
    protected void onBreedConfirmed(AnimalType animal, AnimalCage cage) {
        // Both outcomes charge the player for the animal and mark it as sent.
        flow.data.purchaseShopItem(animal);
        AnalyticsTracker.getInstance().logBreedSent(animal);
        // The tutorial check uses the cage's animal type, not the argument, and runs only on this
        // confirmed path; onBreedCompleted skips it.
        flow.onPurchaseFinished(cage.getAnimalType());
    }

    @Override
    protected void onBreedCompleted(AnimalType animal) {
        flow.data.purchaseShopItem(animal);
        AnalyticsTracker.getInstance().logBreedSent(animal);
    }
}
