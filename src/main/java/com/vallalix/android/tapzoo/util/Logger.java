package com.vallalix.android.tapzoo.util;

import android.util.Log;

/**
 * Static logging front end. Every line goes to {@link android.util.Log} and is also kept in a
 * ring of the most recent lines, which crash reports send along (see {@link #getConsoleLogs()}).
 */
public class Logger {
    /** How many recent lines are kept for crash reports. */
    private static final int CONSOLE_SIZE = 100;

    /**
     * next is the slot the next line goes into; once the ring is full, that slot holds the oldest
     * line.
     */
    private static final LogEntry[] console = new LogEntry[CONSOLE_SIZE];
    private static int next = 0;

    private Logger() {
    }

    private static synchronized void keep(String level, String tag, String message) {
        console[next] = new LogEntry(System.currentTimeMillis(), level, tag, message);
        // Wraps around: after 100 lines, the 101st overwrites the first.
        next = (next + 1) % CONSOLE_SIZE;
    }

    private static String withTrace(String message, Throwable t) {
        // The trace goes into the kept message so that crash reports carry it; android.util.Log
        // gets the throwable separately.
        return message + "\n" + Log.getStackTraceString(t);
    }

    public static void d(String tag, String message) {
        keep("D", tag, message);
        // String.valueOf turns a null message into "null" before it reaches android.util.Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message, Throwable t) {
        keep("I", tag, withTrace(message, t));
        Log.i(tag, String.valueOf(message), t);
    }

    public static void warning(String tag, String message) {
        keep("W", tag, message);
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        keep("E", tag, message);
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        keep("E", tag, withTrace(message, t));
        Log.e(tag, String.valueOf(message), t);
    }

    public static void severe(String tag, String message, Throwable t) {
        // Kept under level "F" in the ring, but written to android.util.Log at error level.
        keep("F", tag, withTrace(message, t));
        Log.e(tag, String.valueOf(message), t);
    }

    /**
     * The most recent lines, oldest first. Slots not yet used are null.
     */
    public static synchronized LogEntry[] getConsoleLogs() {
        LogEntry[] result = new LogEntry[CONSOLE_SIZE];
        for (int i = 0; i < CONSOLE_SIZE; i++) {
            // Starting at next gives oldest first: with next = 3 after wrapping, this reads slots
            // 3 to 99, then 0 to 2. Before wrapping, the null slots come first.
            result[i] = console[(next + i) % CONSOLE_SIZE];
        }
        return result;
    }
}
