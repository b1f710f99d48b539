package com.vallalix.android.tapzoo.model;

/**
 * Receives achievement additions and removals.
 */
public interface WorldListener {
    void onAdded(Achievement achievement);

    void onRemoved(Achievement achievement);
}
