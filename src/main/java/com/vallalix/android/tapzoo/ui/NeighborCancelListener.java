/*
 * Cancel listener for the neighbor connection error alert; it hides the scene's loading splash,
 * whether the alert was cancelled by its button or by the back key.
 */
package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

/**
 * Handles dismissing a neighbor connection error alert.
 */
class NeighborCancelListener implements DialogInterface.OnCancelListener {
    final NeighborConnectionError owner;

    NeighborCancelListener(final NeighborConnectionError owner) {
        this.owner = owner;
    }

    public void onCancel(final DialogInterface dialog) {
        owner.scene.hideLoadingSplash();
    }
}
