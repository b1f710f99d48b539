/*
 * Decides what a breed request does, based on the board. With an existing cage, the animal is
 * added in place and onBreedCompleted runs at once. With no cage and no free space, a toast is
 * posted to the main thread. Otherwise placement starts on the GL thread, and onBreedConfirmed
 * fires after BreedResultCallback saves the placed cage. Subclasses supply both hooks.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.scene.GameScene;
import com.vallalix.android.tapzoo.scene.ItemListener;

public abstract class BreedActionHandler {

    final GameScene scene;

    public BreedActionHandler(GameScene scene) {
        this.scene = scene;
    }

    public void tryBreed(AnimalType animal, PurchaseAttempt dialogAction,
            Dialog dialog, Runnable setAddMode) {
        AnimalCage cage = scene.getBoardLayer().lookupObject(animal);
        if (cage != null) {
            cage.addAnimal();
            setAddMode.run();
            dialog.dismiss();
            onBreedCompleted(animal);
        } else if (!scene.getBoardLayer().canPlace(animal)) {
            // The dialog stays open in this branch, since nothing was bred.
            ZooActivity.runOnMain(new NoPlaceToastTask(this, animal));
        } else {
            setAddMode.run();
            dialog.dismiss();

            ItemListener callback = new BreedResultCallback(this, animal);

            ZooActivity.performGlTask(new BreedingGlTask(this, animal, callback, dialogAction));
        }

    }

    protected abstract void onBreedConfirmed(AnimalType animal, AnimalCage cage);

    protected abstract void onBreedCompleted(AnimalType animal);
}
