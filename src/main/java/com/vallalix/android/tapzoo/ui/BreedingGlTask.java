/*
 * Queued by BreedActionHandler through ZooActivity.performGlTask when a bred animal needs a new
 * cage. perform hands the animal, the BreedResultCallback and the purchase attempt to the scene's
 * tool selector. The callback's onChanged expects the placed object to be an AnimalCage.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.GLResourceHelper;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.scene.ItemListener;

/**
 * GL-thread task that starts interactive placement of the animal with the tool selector.
 */
class BreedingGlTask implements GLResourceHelper.GLResourceTask {
    final BreedActionHandler handler;
    final AnimalType animal;
    final ItemListener callback;
    final PurchaseAttempt dialogAction;

    BreedingGlTask(BreedActionHandler handler, AnimalType animal,
            ItemListener callback, PurchaseAttempt dialogAction) {
        this.handler = handler;
        this.animal = animal;
        this.callback = callback;
        this.dialogAction = dialogAction;
    }

    @Override
    public void perform(GL10 gl) {
        // The scene is reached through the handler, so the task acts on whichever scene that
        // handler was built with.
        handler.scene.getToolSelector()
                .startPlacement(animal, callback, dialogAction);
    }

}
