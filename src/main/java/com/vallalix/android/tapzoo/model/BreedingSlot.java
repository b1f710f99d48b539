/*
 * Tracks one breeding slot's lock flag and optional countdown item. It calls a single Runnable
 * listener when the item is set or cleared, when the slot is unlocked, and, through a
 * SlotItemListener, when the item itself reports a change.
 */
package com.vallalix.android.tapzoo.model;

public class BreedingSlot {
    private Countdown item;
    private boolean locked;

    private Runnable listener;

    /**
     * Slots built without an argument start locked.
     */
    public BreedingSlot() {
        this(true);
    }

    public BreedingSlot(boolean locked) {
        this.locked = locked;
    }

    final void notifyListener() {
        if (listener != null) {
            listener.run();
        }
    }

    public void setItem(Countdown item) {
        this.item = item;
        notifyListener();
        // Requires a non-null item, because it is dereferenced here to attach the forwarding
        // listener after the slot's own listener has already run.
        item.setListener(new SlotItemListener(this));
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public boolean isLocked() {
        return locked;
    }

    public Countdown getItem() {
        return item;
    }

    public boolean hasItem() {
        return getItem() != null;
    }

    public void clearItem() {
        this.item = null;
        notifyListener();
    }

    public boolean isReady() {
        return hasItem() && getItem().isFinished();
    }

    public boolean isBusy() {
        return hasItem() && !getItem().isFinished();
    }

    public void unlock() {
        locked = false;
        notifyListener();
    }
}
