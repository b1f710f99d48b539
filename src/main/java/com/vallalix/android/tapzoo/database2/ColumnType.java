package com.vallalix.android.tapzoo.database2;

/**
 * Type of a column within a SQLite database; {@link #toString()} gives the SQL type name that
 * goes into the CREATE and ALTER statements.
 */
public enum ColumnType {
    INT("integer"),
    LONG("long"),
    TEXT("text"),
    VARCHAR255("varchar(255)");

    /** SQL name of the type */
    private final String sql;

    ColumnType(String sql) {
        this.sql = sql;
    }

    @Override
    public String toString() {
        // name() and toString() differ; the SQL statements take this text, so changing it changes
        // the schema.
        return sql;
    }
}
