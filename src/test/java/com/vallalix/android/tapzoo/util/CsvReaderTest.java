package com.vallalix.android.tapzoo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

/**
 * The CSV rules the catalogs rest on: header line, quoted cells, blank cells, findRow and files
 * without a header.
 */
public class CsvReaderTest {

  @Test
  public void readsRowsByColumnName() {
    // A byte order mark, CRLF line ends, commas inside quotes and doubled quotes all in one file.
    CsvReader reader = new CsvReader(new StringReader("\uFEFFid,rewards,count,note\r\n"
        + "A,\"coins:200-give:{name:Flower Bed,x:8,y:8}\",3,\"say \"\"hi\"\"\"\r\n"
        + "\r\n"
        + "B,,,\n"
        + "C,short\n"));
    List<CsvRow> rows = reader.getRows();
    // The blank line gives no row.
    assertEquals(3, rows.size());
    CsvRow a = rows.get(0);
    assertEquals("coins:200-give:{name:Flower Bed,x:8,y:8}", a.getString("rewards"));
    assertEquals(3, a.getInt("count"));
    assertEquals("say \"hi\"", a.getString("note"));
    // Blank cells, short rows and unknown columns give "" and the int default.
    CsvRow b = rows.get(1);
    assertEquals("", b.getString("rewards"));
    assertEquals(0, b.getInt("count"));
    assertEquals(-1, b.getInt("count", -1));
    assertEquals("", rows.get(2).getString("note"));
    assertEquals(7, rows.get(2).getInt("missing", 7));
    // The first column is found though the file starts with a byte order mark.
    assertEquals(rows.get(1), reader.findRow("id", "B"));
    assertNull(reader.findRow("id", "Z"));

    // With the column names given, the first line is a row too (the map cell files).
    List<CsvRow> cells = new CsvReader(new StringReader("0,1\n19,2\n"), "X,Y", "Integer,Integer")
        .getRows();
    assertEquals(2, cells.size());
    assertEquals(1, cells.get(0).getInt("Y"));
  }
}
