/*
 * Forwards a change in a slot's countdown item to that slot's own listener.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.observer.ChangeListener;

class SlotItemListener implements ChangeListener {
    final BreedingSlot slot;

    SlotItemListener(BreedingSlot s) {
        slot = s;
    }

    @Override
    public void notifyChanged() {
        slot.notifyListener();
    }
}
