/*
 * Remembers which ordered string pairs have been seen, keeping them in memory and saving each new
 * one through DatabaseHelper. The single instance is built by the database helper on first use
 * from ZooActivity.instance.
 */
package com.vallalix.android.tapzoo.model;

import android.util.Pair;

import com.google.common.collect.Sets;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.database.DatabaseHelper;

import java.util.Set;

public class SeenPairTracker {
    private static SeenPairTracker instance = null;

    private final Set<Pair<String, String>> seenPairs = Sets.newHashSet();

    public static SeenPairTracker getInstance() {
        if (instance == null) {
            instance = DatabaseHelper.getInstance(ZooActivity.instance)
                    .createCrashReportList();
        }
        return instance;
    }

    /**
     * Records the pair and persists it if it is new.
     *
     * @return true if the pair had already been recorded
     */
    public boolean markSeen(final String first, final String second) {
        final Pair<String, String> pair = new Pair<String, String>(first, second);
        // Set add returns false for a pair already present, so each pair is saved once; ("a", "b")
        // and ("b", "a") count as different pairs.
        if (seenPairs.add(pair)) {
            DatabaseHelper.getDefaultInstance().saveCrashReport(first, second);
            return false;
        }
        return true;
    }
}
