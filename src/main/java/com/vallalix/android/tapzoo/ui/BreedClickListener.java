/*
 * Handles taps in the breeding screen's list. The tapped animal's cage is looked up on the board,
 * and nothing happens unless that cage exists and reports it can breed for the player. If the
 * player can't afford the breeding cost, the details view opens instead. Otherwise the result
 * listener is told, the cost is spent and logged, and the screen's pending actions run.
 */
package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.analytics.AnalyticsTracker;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;

class BreedClickListener extends DebouncedItemClickListener {
    final BreedingScreen screen;

    BreedClickListener(BreedingScreen dialog) {
        screen = dialog;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
        final AnimalType animal = (AnimalType) parent.getAdapter().getItem(position);

        AnimalCage cage = screen.scene.getBoardLayer().lookupObject(animal);

        if (cage != null && cage.canBreed(screen.data)) {
            if (!screen.data.canAfford(animal.getBreedingCost())) {
                screen.openDetails(animal);
            } else {
                // A tutorial step fires when this named animal is bred from a cage holding exactly
                // 2.
                if (animal.getName().equals("White Dove") && cage.getAnimalCount() == 2) {
                    screen.scene.getActivity().getGameController().getTutorial().onGorillaBred();
                }
                if (screen.listener != null) {
                    screen.listener.onResult(animal);
                }
                screen.data.spend(animal.getBreedingCost());
                AnalyticsTracker.getInstance().logPurchase(animal.getName(), animal.getBreedingCost());
                screen.runPendingActions();
            }
        }
    }

}
