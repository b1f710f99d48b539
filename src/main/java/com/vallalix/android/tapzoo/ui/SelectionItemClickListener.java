package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.AnimalType;

/**
 * Handles the player's selection of an animal. If the animal is present in the
 * game grid, the selection handler is notified.
 *
 */
class SelectionItemClickListener extends DebouncedItemClickListener {
    final CrossbreedSelectionDialog owner;

    SelectionItemClickListener(
            final CrossbreedSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        final AnimalType selected =
                (AnimalType) parent.getAdapter().getItem(position);
        // Only animals already present in the game grid notify the handler; other taps do nothing
        // and leave pending actions unrun.
        if (owner.scene.getGameGrid().findCage(selected) != null) {
            owner.selectionHandler.onAnimalSelected(selected);
            owner.runPendingActions();
        }
    }
}
