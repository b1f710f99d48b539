package com.vallalix.android.tapzoo.util;

/**
 * One line of the console log kept by {@link Logger}: when it was logged, at which level, under
 * which tag and with which message.
 */
public class LogEntry {
    private final long time;
    private final String level;
    private final String tag;
    private final String message;

    public LogEntry(long time, String level, String tag, String message) {
        this.time = time;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    /**
     * The line as it goes into a crash report, for example "1325376000000 E/DCon: Hash comparison
     * failed".
     */
    @Override
    public String toString() {
        // time is raw epoch milliseconds, and level is the single letter Logger passes, such as
        // "E" or "F".
        return time + " " + level + "/" + tag + ": " + message;
    }
}
