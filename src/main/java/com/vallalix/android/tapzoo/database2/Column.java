package com.vallalix.android.tapzoo.database2;

/**
 * Represents a column within a SQLite database.
 */
public class Column {
    /** Name of the column in the table */
    public String name;
    /** Type of the column in the table */
    public ColumnType type;
    /** Default value to set (or <code>null</code> if no default value should be set */
    public String defaultValue;
    /** Whether the column should allow <code>null</code> values in the database */
    public boolean nullable;

    /**
     * Creates a new column instance with the given information.
     * @param name Name of the column
     * @param type Type of the column
     * @param defaultValue default value.
     * @param nullable whether or not the field can be null.
     */
    public Column(String name,
                  ColumnType type,
                  String defaultValue,
                  boolean nullable) {
        // Fields are public and mutable, so toString reflects whatever values are set at the time
        // it is called.
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.nullable = nullable;
    }
    @Override
    public String toString() {
        // Produces a column definition fragment, e.g. a column "x" of type T with default 0 that
        // is not nullable gives "x T default 0 not null". The default value is inserted verbatim,
        // so string defaults must carry their own quotes.
        return name + " " + type +
            (defaultValue != null ? " default " + defaultValue : "") +
            (nullable ? "" : " not null");
    }
}
