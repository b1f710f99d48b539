/*
 * Receives the cage produced when breeding placement finishes. It writes the cage through the
 * default database helper before handing it to the handler's onBreedConfirmed.
 */
package com.vallalix.android.tapzoo.ui;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.scene.ItemListener;

class BreedResultCallback implements ItemListener {
    final BreedActionHandler handler;
    final AnimalType animal;

    BreedResultCallback(BreedActionHandler handler, AnimalType animal) {
        this.handler = handler;
        this.animal = animal;
    }

    public void saveAndProceed(AnimalCage cage) {
        DatabaseHelper.getDefaultInstance()
                .updateCage(cage);
        handler.onBreedConfirmed(animal, cage);
    }

    @Override
    public void onChanged(PlacedObject item) {
        // The placed object is cast to AnimalCage, so this listener only works for placements that
        // produce cages.
        saveAndProceed((AnimalCage) item);
    }

}
