/*
 * Yes handler for the crossbreed confirmation alert; after the alert is dismissed it reaches the
 * crossbreeding dialog through the click listener and asks it to attempt breeding the offspring.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Starts crossbreeding.
 *
 */
class CrossbreedConfirmListener extends DismissOnceListener {
    final CrossbreedClickListener owner;
    final AnimalType animal;

    CrossbreedConfirmListener(final CrossbreedClickListener owner,
            final AnimalType animal) {
        this.owner = owner;
        this.animal = animal;
    }

    @Override
    protected void onDismissed(final DialogInterface dialog) {
        owner.owner.attemptCrossbreed(animal);
    }
}
