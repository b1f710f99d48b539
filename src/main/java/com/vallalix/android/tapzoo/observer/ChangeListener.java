/*
 * A single callback that an observed object calls after it changes, for example so a table can
 * save it again.
 */
package com.vallalix.android.tapzoo.observer;

public interface ChangeListener {
    public void notifyChanged();
}
