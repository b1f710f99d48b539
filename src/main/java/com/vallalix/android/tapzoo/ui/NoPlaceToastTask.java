/*
 * Posted to the main thread by BreedActionHandler when the board has no room for a new cage. run
 * shows a long toast naming the animal, using the scene's activity as the context.
 */
package com.vallalix.android.tapzoo.ui;

import android.widget.Toast;

import com.vallalix.android.tapzoo.model.AnimalType;

class NoPlaceToastTask implements Runnable {
    final BreedActionHandler handler;
    final AnimalType animal;

    NoPlaceToastTask(BreedActionHandler handler, AnimalType animal) {
        this.handler = handler;
        this.animal = animal;
    }

    @Override
    public void run() {
        String message = "You don't have a place on your map to put a " + animal.getName()
                + ". Get more land, pick up trash, or rearrange your kingdom!";
        Toast.makeText(handler.scene.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
