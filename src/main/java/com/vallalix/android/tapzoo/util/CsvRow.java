package com.vallalix.android.tapzoo.util;

import java.util.List;
import java.util.Map;

/**
 * One data line of a CSV file, read by column name.
 */
public class CsvRow {
    /**
     * Shared with every other row from the same reader; the lookup is exact and case-sensitive.
     */
    private final Map<String, Integer> columns;
    private final List<String> cells;

    CsvRow(Map<String, Integer> columns, List<String> cells) {
        this.columns = columns;
        this.cells = cells;
    }

    /**
     * The cell's text as written, not trimmed. A blank cell, or a column the file does not have,
     * gives "".
     */
    public String getString(String column) {
        Integer index = columns.get(column);
        // A row shorter than the header gives "" for its missing trailing columns.
        if (index == null || index >= cells.size()) {
            return "";
        }
        return cells.get(index);
    }

    /**
     * The cell as a whole number; a blank cell or a missing column gives 0.
     */
    public int getInt(String column) {
        return getInt(column, 0);
    }

    /**
     * The cell as a whole number; a blank cell or a missing column gives the default.
     */
    public int getInt(String column, int defaultValue) {
        String text = getString(column).trim();
        if (text.length() == 0) {
            return defaultValue;
        }
        // The text is trimmed first, so " 12 " gives 12; anything else that is not a whole number
        // throws NumberFormatException.
        return Integer.parseInt(text);
    }

    @Override
    public String toString() {
        return cells.toString();
    }
}
