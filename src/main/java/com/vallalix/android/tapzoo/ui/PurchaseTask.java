/*
 * GL-thread step of a purchase: closes the scene panel, fires the tutorial start hook, then hands
 * the animal, the attempt, the dialog and onDone to a new PurchaseCallbacks to try breeding.
 */
package com.vallalix.android.tapzoo.ui;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.model.AnimalType;

import org.cocos2d.opengl.GLResourceHelper;

class PurchaseTask implements GLResourceHelper.GLResourceTask {
    final PurchaseFlow flow;
    final AnimalType animal;
    final PurchaseAttempt info;
    final Runnable onDone;

    PurchaseTask(PurchaseFlow flow, AnimalType animal,
            PurchaseAttempt info, Runnable onDone) {
        this.flow = flow;
        this.animal = animal;
        this.info = info;
        this.onDone = onDone;
    }

    public void perform(GL10 gl) {
        flow.gameGrid.runClosePanel();
        // The start hook runs before tryBreed, so the tutorial start comes before any placement
        // step the breed callbacks trigger.
        flow.onPurchaseStarted(animal);
        new PurchaseCallbacks(flow).tryBreed(animal, info, flow.dialog, onDone);
    }
}
