/*
 * Builds an alert telling the player that visiting a neighbor needs a connection, then shows it on
 * the main thread. The single button cancels the alert, and the alert is cancelable by the back
 * key. Either way, the cancel listener hides the scene's loading splash.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.scene.GameScene;

/**
 * Dialog indicating that the attempt to connect to a neighbor failed.
 */
public class NeighborConnectionError {
    GameScene scene;
    private Context context;


    public NeighborConnectionError(GameScene scene, Context context) {
        this.scene = scene;
        this.context = context;
    }

    public void show() {
        final AlertDialog.Builder builder = new KeyAwareAlertBuilder(context);
        builder.setCancelable(true);
        builder.setMessage("Could not connect to server. You must be online to" +
            " visit a neighbor." +
            "  Please retry once you have connected to a wireless or" +
            " stronger EDGE or 3G network.");
        builder.setPositiveButton("Cancel",
                new CancelClickListener(this));

        builder.setOnCancelListener(
                new NeighborCancelListener(this));
        // Showing is posted through runOnMain, so show() itself does not touch any window.
        ZooActivity.runOnMain(new ShowDialogRunnable(this, builder));
    }
}
