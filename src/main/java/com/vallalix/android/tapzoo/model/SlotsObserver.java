/*
 * Callback a BreedingSlotManager calls when its slots or their items change.
 */
package com.vallalix.android.tapzoo.model;

public interface SlotsObserver {
    void onSlotsChanged();
}
