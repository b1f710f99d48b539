/*
 * Slot listener that relays any slot change to its manager's single SlotsObserver.
 */
package com.vallalix.android.tapzoo.model;

class ObserverNotifier implements Runnable {
    final BreedingSlotManager manager;

    ObserverNotifier(BreedingSlotManager m) {
        this.manager = m;
    }

    @Override
    public void run() {
        manager.notifyObservers();
    }
}
