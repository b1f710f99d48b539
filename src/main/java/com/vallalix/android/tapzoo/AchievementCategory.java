package com.vallalix.android.tapzoo;

/**
 * How a completed achievement is announced: the plain completion message, a message dialog with
 * the achievement's own completion text, or the book dialog.
 */
public enum AchievementCategory {
    DEFAULT,
    MESSAGE,
    BOOK;

    public boolean hasSpecialDialog() {
        // MESSAGE and BOOK both count as special; only BOOK uses the book dialog.
        return this != DEFAULT;
    }

    public boolean usesBookDialog() {
        return this == BOOK;
    }
}
