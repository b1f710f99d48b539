package com.vallalix.android.tapzoo.model;

/**
 * Told when an achievement is completed or started.
 */
public interface WorldListener {
    void onCompleted(Achievement achievement);

    void onStarted(Achievement achievement);
}
