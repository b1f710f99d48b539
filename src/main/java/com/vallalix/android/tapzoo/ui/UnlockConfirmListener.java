package com.vallalix.android.tapzoo.ui;

import android.content.DialogInterface;

class UnlockConfirmListener extends DismissOnceListener {
    final CrossbreedingDialog owner;

    UnlockConfirmListener(final CrossbreedingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(final DialogInterface dialog) {
        // go with purchase
        owner.dataStore.unlockCrossbreedSlot(owner.slotIndex);

        /*
         * The slot is unlocked, so show the selection boxes and hide the lock.
         */
        owner.showSelectionBoxes();

        owner.refreshView();
    }
}
