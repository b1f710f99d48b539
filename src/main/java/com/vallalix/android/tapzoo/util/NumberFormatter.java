package com.vallalix.android.tapzoo.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns numbers and durations into display text, and reads the dates of the data files.
 */
public class NumberFormatter {
    /** Date forms the data files use, tried in order; times are UTC. */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private NumberFormatter() {
    }

    /** The number with thousands separators, for example "1,000". */
    public static String format(long number) {
        // Uses the default locale, so the separator can differ, as in "1.000".
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * A duration given in seconds, in its two largest units, for example "2d 3h", "1h 30m",
     * "5m 10s" or "45s". Negative durations show as "0s".
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        // For example, 93784 s is 1d 2h 3m 4s and shows as "1d 2h"; the smaller units are dropped,
        // not rounded.
        long days = s / 86400;
        long hours = (s / 3600) % 24;
        long minutes = (s / 60) % 60;
        long secs = s % 60;
        if (days > 0) {
            // A smaller unit of zero is left out: 7200 gives "2h".
            return hours > 0 ? days + "d " + hours + "h" : days + "d";
        }
        if (hours > 0) {
            return minutes > 0 ? hours + "h " + minutes + "m" : hours + "h";
        }
        if (minutes > 0) {
            return secs > 0 ? minutes + "m " + secs + "s" : minutes + "m";
        }
        return secs + "s";
    }

    /** A duration given in minutes, as {@link #formatDuration(long)}. */
    public static String formatMinutes(int minutes) {
        // 60L makes the product long, so a large count of minutes cannot overflow int.
        return formatDuration(minutes * 60L);
    }

    /**
     * A clock-style countdown of the given seconds, "h:mm:ss", for example "1:05:09". Negative
     * values show as "0:00:00".
     */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        // Hours do not wrap at 24: 90000 gives "25:00:00". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /**
     * Reads a date such as "2012-12-24" or "2012-12-24 18:00:00" (UTC). A blank text gives null,
     * meaning no date.
     *
     * @throws IllegalArgumentException if the text is not such a date
     */
    public static Date parseDate(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // The longer pattern must come first. parse(String) reads only a leading part of the text,
        // so "yyyy-MM-dd" would accept "2012-12-24 18:00:00" and drop the time.
        for (String pattern : DATE_PATTERNS) {
            // A new format for each call, since SimpleDateFormat must not be shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Not lenient, so "2012-13-40" is rejected instead of rolling over into a later date.
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new IllegalArgumentException("Not a date: " + text);
    }
}
