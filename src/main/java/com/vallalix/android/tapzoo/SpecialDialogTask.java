/*
 * Dialog runnable that builds a new crossbreeding dialog for the slot index fixed at construction.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ui.CrossbreedingDialog;
import com.vallalix.android.tapzoo.ui.DialogRunnable;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;

/**
 * A task that opens a crossbreeding dialog for the given slot.
 */
class SpecialDialogTask extends DialogRunnable {
    final ZooActivity activity;
    /**
     * Passed to the dialog unchanged, with no range check here.
     */
    final int slotIndex;

    SpecialDialogTask(ZooActivity activity,
                      ZooActivity zooActivity,
                      int slotIndex) {
        super(zooActivity);
        this.activity = activity;
        this.slotIndex = slotIndex;
    }

    @Override
    public Dialog createDialog(ZooActivity activity) {
        // The dialog's context and game scene come from the activity passed in, while player,
        // currency sale and store purchases come from the stored activity. Nothing is dismissed or
        // kept, so each run builds a new dialog.
        return new CrossbreedingDialog(activity,
                                       this.activity.player,
                                       this.activity.currencySale,
                                       this.activity.storePurchases,
                                       activity.getGameScene(),
                                       this.slotIndex,
                                       PurchasableListDialog.EMPTY_ACTION);
    }
}
