package com.vallalix.android.tapzoo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A reported error is kept in crash_reports and sent once; a later start knows it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTableTest {

  @Test
  public void reportedErrorIsKeptAndSentOnce() throws Exception {
    ZooHost host = ZooHost.startServer();
    try {
      host.startZoo();
      RuntimeException error = new RuntimeException("broken cage");
      ErrorReporter.report(error);
      ErrorReporter.report(error);
      // Polls the server for at most 100 rounds of 20 ms, about 2 seconds, and stops at the first
      // report.
      for (int wait = 0; wait < 100 && host.server.getCrashReports().isEmpty(); wait++) {
        Thread.sleep(20);
      }
      // The extra wait gives a second send time to arrive before the count is checked.
      Thread.sleep(100);
      assertEquals(1, host.server.getCrashReports().size());
      assertTrue(host.server.getCrashReports().get(0).contains("broken cage"));
      assertEquals(1, countReports());

      // The next start's tracker knows it from the table, and reading the table adds no rows.
      String trace = ErrorReporter.getStackTraceAsString(error);
      assertTrue(DatabaseHelper.getDefaultInstance().createCrashReportList()
          .markSeen(trace, ZooActivity.versionName));
      assertEquals(1, countReports());
      host.close();
    } finally {
      host.server.stop();
    }
  }

  /**
   * Counts the rows with a raw count query; the cursor is closed before the count is returned.
   */
  private static long countReports() {
    Cursor cursor = DatabaseHelper.getDefaultInstance().getReadableDatabase()
        .rawQuery("select count(*) from crash_reports", null);
    cursor.moveToFirst();
    long count = cursor.getLong(0);
    cursor.close();
    return count;
  }
}
