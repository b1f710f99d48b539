/*
 * Handles the tap-to-crossbreed button. It looks up the offspring of the two parents chosen in the
 * crossbreeding dialog and asks the player to confirm the price. Yes hands the offspring to
 * CrossbreedConfirmListener, which starts the breed through the dialog; No just closes the alert.
 */
package com.vallalix.android.tapzoo.ui;

import android.app.AlertDialog;
import android.view.View;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingTable;

/**
 * The listener for clicking the tap-to-crossbreed button.
 */
class CrossbreedClickListener extends DebouncedViewClickListener {
    final CrossbreedingDialog owner;

    CrossbreedClickListener(final CrossbreedingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onViewClick(final View view) {

        // Both parents must already be selected and the table must yield an offspring, because its
        // price and names are read straight away.
        final AnimalType offspring = CrossbreedingTable.getInstance()
            .findOffspring(owner.selectedLeft, owner.selectedRight);
        final AlertDialog.Builder display = new KeyAwareAlertBuilder(owner.getContext());

        final String message = "Would you like to spend "
                + offspring.getBuyPrice() + " to"
                + " crossbreed a " + owner.selectedLeft.getName()
                + " with a " + owner.selectedRight.getName()
                + " to produce a "
                + offspring.getDisplayName(
                        owner.scene.getGameGrid()) + "?";

        display.setMessage(message);
        // The confirm listener keeps this listener so it can reach the crossbreeding dialog
        // through it.
        display.setPositiveButton(android.R.string.yes,
                new CrossbreedConfirmListener(this, offspring));
        display.setNegativeButton(android.R.string.no, null);
        display.show();
    }
}
