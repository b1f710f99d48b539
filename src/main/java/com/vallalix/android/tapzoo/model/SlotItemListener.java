package com.vallalix.android.tapzoo.model;

/**
 * Passes item changes on to the owning slot's listener.
 */
class SlotItemListener implements ChangeListener2 {
    final BreedingSlot slot;

    SlotItemListener(BreedingSlot s) {
        slot = s;
    }

    @Override
    public void notifyChanged() {
        slot.notifyListener();
    }
}
