/*
 * Holds six boolean settings, each false until set. Every setter stores its value and then calls
 * notifyObservers, which calls onChanged on each registered listener in the order they were added.
 * Because onChanged carries no data, listeners must read the new values back through the getters.
 * The list is a CopyOnWriteArrayList, so a listener may add or remove listeners while being
 * notified; the running loop keeps to the snapshot taken when it began.
 */
package com.vallalix.android.tapzoo.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game settings: music, clean shutdown and the notification kinds; each setter notifies every
 * listener, even when the value has not changed.
 */
public class ObservableFlags {
    private boolean playMusic;
    private boolean harvestNotificationsEnabled;
    private boolean cleanShutdown;
    private boolean breedingNotificationsEnabled;
    private boolean crossbreedingNotificationsEnabled;
    private boolean ltoNotificationsEnabled;
    //Listeners notified on every change.
    private final List<ChangeListener> listeners =
            new CopyOnWriteArrayList<ChangeListener>();

    /**
     * Adding the same listener twice registers it twice, so it is then called twice per change.
     */
    public void addListener(final ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first entry equal to the listener; removing one that was never added does
     * nothing.
     */
    public void removeListener(final ChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isCrossbreedingNotificationsEnabled() {
        return crossbreedingNotificationsEnabled;
    }

    public boolean isHarvestNotificationsEnabled() {
        return harvestNotificationsEnabled;
    }

    public boolean isCleanShutdown() {
        return cleanShutdown;
    }

    public boolean isLtoNotificationsEnabled() {
        return ltoNotificationsEnabled;
    }

    public boolean isPlayMusic() {
        return playMusic;
    }

    public boolean isBreedingNotificationsEnabled() {
        return breedingNotificationsEnabled;
    }

    public void setPlayMusic(final boolean playMusic) {
        this.playMusic = playMusic;
        notifyObservers();
    }

    public void setBreedingNotificationsEnabled(final boolean breedingNotificationsEnabled) {
        this.breedingNotificationsEnabled = breedingNotificationsEnabled;
        notifyObservers();
    }

    public void setCrossbreedingNotificationsEnabled(
            final boolean crossbreedingNotificationsEnabled) {
        this.crossbreedingNotificationsEnabled = crossbreedingNotificationsEnabled;
        notifyObservers();
    }

    /**
     * Public, so a caller can notify without changing any flag; if a listener throws, the loop
     * stops and later listeners are skipped.
     */
    public void notifyObservers() {
        if (listeners != null)
            for (ChangeListener listener : listeners)
                listener.onChanged();
    }

    public void setHarvestNotificationsEnabled(final boolean harvestNotificationsEnabled) {
        this.harvestNotificationsEnabled = harvestNotificationsEnabled;
        notifyObservers();
    }

    public void setCleanShutdown(final boolean cleanShutdown) {
        this.cleanShutdown = cleanShutdown;
        notifyObservers();
    }

    public void setLtoNotificationsEnabled(final boolean ltoNotificationsEnabled) {
        this.ltoNotificationsEnabled = ltoNotificationsEnabled;
        notifyObservers();
    }
}
