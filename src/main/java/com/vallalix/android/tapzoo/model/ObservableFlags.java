package com.vallalix.android.tapzoo.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Set of UI flags; each setter notifies every listener, even when the value has not changed.
 */
public class ObservableFlags {
    private boolean visible;
    private boolean pressed;
    private boolean enabled;
    private boolean selected;
    private boolean hovered;
    private boolean dirty;
    //Listeners notified on every change.
    private final List<ChangeListener> listeners =
            new CopyOnWriteArrayList<ChangeListener>();

    public void addListener(final ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
        notifyObservers();
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
        notifyObservers();
    }

    public void setHovered(final boolean hovered) {
        this.hovered = hovered;
        notifyObservers();
    }

    /**
     * Notifies synchronously on the calling thread.
     */
    public void notifyObservers() {
        if (listeners != null)
            for (ChangeListener listener : listeners)
                listener.onChanged();
    }

    public void setPressed(final boolean pressed) {
        this.pressed = pressed;
        notifyObservers();
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        notifyObservers();
    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
        notifyObservers();
    }
}
