package com.vallalix.android.tapzoo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a comma-separated file: a header line naming the columns, then one row per line. Cells
 * may be double-quoted so that they can hold commas, line breaks or quotes (written twice). Blank
 * lines are skipped.
 */
public class CsvReader {
    private final List<CsvRow> rows = new ArrayList<CsvRow>();
    /**
     * Null until the first record is read, unless the names constructor set it first.
     */
    private List<String> header;
    /** Column name to cell index, built from the header. */
    private Map<String, Integer> columns;

    /** An empty reader; fill it with {@link #read(Reader)}. */
    public CsvReader() {
    }

    /** Reads the whole stream; the first line is the header. */
    public CsvReader(Reader reader) {
        read(reader);
    }

    /**
     * Reads the whole stream; the first line is the header. The types name each column's kind in
     * order ("String", "Integer", ...); cells are kept as text and {@link CsvRow#getInt} converts
     * them, so the types only document the file.
     */
    public CsvReader(Reader reader, String types) {
        read(reader);
    }

    /**
     * Reads a stream that has no header line: the columns are the given names, and every line is a
     * row.
     */
    public CsvReader(Reader reader, String names, String types) {
        // Split on plain commas with no quote handling; the header is set before reading, so every
        // line becomes a row.
        header = splitLine(names);
        read(reader);
    }

    /** Opens the asset at the given path and reads it. */
    public static List<CsvRow> readAll(String assetPath) {
        return new CsvReader(ResourceManager.getInstance().openAsset(assetPath)).getRows();
    }

    /**
     * Reads every row from the stream and closes it. Without given column names the first line is
     * the header.
     */
    public void read(Reader reader) {
        try {
            BufferedReader in = new BufferedReader(reader);
            try {
                // Skip a byte order mark at the start.
                in.mark(1);
                // If the first character is not the mark, go back so it is not lost. An empty
                // stream also resets, and then no record is found.
                if (in.read() != '\uFEFF') {
                    in.reset();
                }
                List<String> record;
                while ((record = readRecord(in)) != null) {
                    // Only the first record becomes the header, and only when no names were given.
                    if (header == null) {
                        header = record;
                    } else {
                        // Every row gets the same column map, built once.
                        rows.add(new CsvRow(indexColumns(), record));
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // The stream is already closed by the finally block when this is thrown.
            throw new RuntimeException(e);
        }
    }

    public List<CsvRow> getRows() {
        return rows;
    }

    /** The first row whose cell in the column equals the value, or null. */
    public CsvRow findRow(String column, String value) {
        for (CsvRow row : rows) {
            // getString gives "" rather than null, so equals is safe; the text is compared
            // untrimmed.
            if (row.getString(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private Map<String, Integer> indexColumns() {
        // Built on the first data row. For a duplicate column name only its first index is kept.
        if (columns == null) {
            columns = new HashMap<String, Integer>();
            for (int i = 0; i < header.size(); i++) {
                // Header names are trimmed, but lookups in CsvRow are not, so " Name" is found as
                // "Name".
                String name = header.get(i).trim();
                if (!columns.containsKey(name)) {
                    columns.put(name, i);
                }
            }
        }
        return columns;
    }

    private static List<String> splitLine(String line) {
        // The -1 limit keeps trailing empty names: "a,b," gives [a, b, ""].
        return new ArrayList<String>(Arrays.asList(line.split(",", -1)));
    }

    /**
     * Reads one record, which may run over several lines inside quotes. Returns null at the end of
     * the stream; blank lines are skipped.
     */
    private static List<String> readRecord(BufferedReader in) throws IOException {
        String line = in.readLine();
        // Lines of only whitespace are skipped between records; lines inside quotes are read as
        // they are.
        while (line != null && line.trim().length() == 0) {
            line = in.readLine();
        }
        if (line == null) {
            return null;
        }
        List<String> cells = new ArrayList<String>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        int i = 0;
        while (true) {
            if (i >= line.length()) {
                // An open quote at the end of a line carries the cell on to the next line, joined
                // with '\n'. If the stream ends inside quotes, the cell ends as it stands.
                if (quoted) {
                    String more = in.readLine();
                    if (more != null) {
                        cell.append('\n');
                        line = more;
                        i = 0;
                        continue;
                    }
                }
                // The last cell is added at the end of the line, so n commas give n + 1 cells:
                // "a,,b" gives three, the middle one empty.
                cells.add(cell.toString());
                return cells;
            }
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    // A doubled quote inside quotes is one literal quote: "say ""hi""" gives say
                    // "hi".
                    if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                        cell.append('"');
                        i++;
                    } else {
                        // A lone quote closes quoting; anything up to the next comma joins the
                        // same cell, so "a"b gives ab.
                        quoted = false;
                    }
                } else {
                    cell.append(c);
                }
            } else if (c == '"') {
                // A quote opens quoting anywhere in an unquoted cell, not only at its start.
                quoted = true;
            } else if (c == ',') {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
            i++;
        }
    }
}
