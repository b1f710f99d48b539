/*
 * Dialog runnable that builds a fresh nursery dialog from the activity's player, grid, currency
 * sale, store purchases, scene and achievements. It stores the dialog in the activity's
 * nurseryDialog field and returns it.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.NurseryDialog;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;

/**
 * A task that opens a nursery dialog, dismissing one that is still showing.
 */
class GameDialogTask extends DialogRunnable {
    final ZooActivity activity;

    GameDialogTask(ZooActivity activity,
                   ZooActivity zooActivity) {
        super(zooActivity);
        this.activity = activity;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // Dismissing an earlier instance that is still showing, before the field is overwritten,
        // keeps two nursery dialogs from stacking on screen.
        if (this.activity.nurseryDialog != null && this.activity.nurseryDialog.isShowing()) {
            this.activity.nurseryDialog.dismiss();
        }
        // Uses this.activity rather than the parameter, so the field written here is the same one
        // checked above.
        this.activity.nurseryDialog = new NurseryDialog(this.activity, this.activity.player, this.activity.getGameGrid(),
                                             this.activity.currencySale, this.activity.storePurchases, this.activity.getGameScene(),
                                             this.activity.getAchievements(),
                                             PurchasableListDialog.EMPTY_ACTION);
        return this.activity.nurseryDialog;
    }

}
