package com.vallalix.android.tapzoo.analytics;

/**
 * One logged analytics event, stored until it has been sent to the server. The id is the
 * database row's, -1 until stored.
 */
public class AnalyticsEvent {
    private final int id;
    private final String payload;

    public AnalyticsEvent(String payload) {
        // -1 marks an event not yet stored; only database rows carry real ids.
        this(-1, payload);
    }

    public AnalyticsEvent(int id, String payload) {
        this.id = id;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // For example "-1:feature:crossbreed".
        return id + ":" + payload;
    }
}
