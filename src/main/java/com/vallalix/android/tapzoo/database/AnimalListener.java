/*
 * Saves an animal cage through its table each time the cage reports a change, passing the watched
 * cage to the table's save method.
 */
package com.vallalix.android.tapzoo.database;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.observer.ChangeListener;

class AnimalListener implements ChangeListener {

    final AnimalTable table;
    final AnimalCage animal;

    AnimalListener(AnimalTable table, AnimalCage animal) {
        this.table = table;
        this.animal = animal;
    }

    @Override
    public void notifyChanged() {
        table.save(animal);
    }
}
