/*
 * Orders breeding slots by their item's end time, earliest first, for the running-slot list; both
 * slots must hold an item.
 */
package com.vallalix.android.tapzoo.model;

import java.util.Comparator;

class SlotTimeComparator implements Comparator {
    final BreedingSlotManager manager;

    SlotTimeComparator(BreedingSlotManager m) {
        this.manager = m;
    }

    public int compareByTime(BreedingSlot a, BreedingSlot b) {
        long at = a.getItem().getEndTime();
        long bt = b.getItem().getEndTime();
        // Comparing the values directly, rather than subtracting them, keeps large long values
        // from overflowing the int result.
        if (at == bt) {
            return 0;
        } else if (at > bt) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((BreedingSlot) o1, (BreedingSlot) o2);
    }
}
