/*
 * Keeps the ordered list of breeding slots, capped at eight, and the slot purchase costs read from
 * a CSV asset at construction. Each addition replaces the slot list with a new unmodifiable copy,
 * so a reader holding the old list still sees a consistent snapshot. Every slot added through
 * addSlot gets an ObserverNotifier as its listener, so a change in the slot or its item reaches
 * the single SlotsObserver. Purchasing spends the next cost, unlocks the given slot and appends a
 * fresh locked slot.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreedingSlotManager {
    /**
     * Replaced as a whole with a new unmodifiable list rather than edited in place.
     */
    protected volatile List<BreedingSlot> slots;
    protected List<CurrencyAmount> costs;
    protected SlotsObserver observer;

    public BreedingSlotManager() {
        loadCosts();
    }

    private List<BreedingSlot> copySlots() {
        return new ArrayList<BreedingSlot>(slots);
    }

    final void notifyObservers() {
        if (observer != null) {
            observer.onSlotsChanged();
        }
    }

    public int countSlotsWith(AnimalType target) {
        int result = 0;
        for (BreedingSlot curr : slots) {
            if (curr.hasItem() && curr.getItem().getDefinition().equals(target)) {
                ++result;
            }
        }
        return result;
    }

    public void setObserver(SlotsObserver o) {
        this.observer = o;
    }

    public void purchaseSlot(PlayerState state, BreedingSlot slot) {
        // The cost is taken before addNewSlot grows the list, so it is indexed by the current slot
        // count.
        state.spend(getNextSlotCost());
        slot.unlock();
        addNewSlot();
    }

    /**
     * @param breedingSlot new slot to add
     * @return the added slot, or null if no slot was added
     */
    public BreedingSlot addSlot(BreedingSlot breedingSlot) {
        List<BreedingSlot> tmp = copySlots();
        // Once eight slots exist, nothing is added and null is returned, with no observer call.
        int maximum = 8;
        if (slots.size() < maximum) {
            tmp.add(breedingSlot);
            slots = Collections.unmodifiableList(tmp);
            notifyObservers();
            breedingSlot.setListener(new ObserverNotifier(this));
        } else {
            breedingSlot = null;
        }
        return breedingSlot;
    }

    protected String getCostsPath() {
        return "Parameters/BreedingSlotCosts.csv";
    }

    protected void loadCosts() {
        // Also resets slots to an empty unmodifiable list, so a new manager starts with no slots
        // before any are added.
        slots =
                Collections.unmodifiableList(new ArrayList<BreedingSlot>());
        costs = new ArrayList<CurrencyAmount>();
        Reader r = ResourceManager.getInstance().openAsset(
                getCostsPath());
        for (CsvRow row :
                new CsvReader(r).getRows()) {
            int amount = row.getInt("cost");
            int currencyIndex = row.getInt("currency");
            Currency currency =
                    Currency.fromIndex(currencyIndex);
            costs.add(new CurrencyAmount(amount, currency));
        }
    }

    /**
     * @return the slots
     */
    public List<BreedingSlot> getSlots() {
        return slots;
    }

    /**
     * Creates a new slot
     *
     * @return the added slot, or null if no slot was added
     */
    public BreedingSlot addNewSlot() {
        return addSlot(new BreedingSlot());
    }

    public CurrencyAmount getNextSlotCost() {
        // The index is the count minus one. With three slots this is costs.get(2), the third CSV
        // row. With no slots the index is -1 and get throws IndexOutOfBoundsException.
        return getCost(slots.size() - 1);
    }

    /**
     * Returns the running slots, if any
     */
    public List<BreedingSlot> getRunningSlots() {
        List<BreedingSlot> result = new ArrayList<BreedingSlot>();
        for (BreedingSlot slot : slots) {
            // Keeps only busy slots: those that hold an item that has not finished.
            if (slot.hasItem() && !slot.isReady()) {
                result.add(slot);
            }
        }
        // Sorted by the item's end time, soonest first.
        Collections.sort(result, new SlotTimeComparator(this));
        return result;
    }

    public CurrencyAmount getCost(int currentCount) {
        return costs.get(currentCount);
    }

    public BreedingSlot getSlot(int index) {
        return slots.get(index);
    }
}
