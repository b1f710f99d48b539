/*
 * Runs the zoo against a game server whose responses the tests set and whose received requests,
 * states, databases and crash reports they read back. waitFor advances game time in small steps
 * until a condition holds, and shownDialog finds a showing dialog by its message text; both serve
 * wherever a server answer arrives asynchronously. The tests cover the start-up load and its offer
 * credits, the time fetch on resume with its retry and quit buttons, crash reporting in release
 * mode, and visiting a neighbour's zoo and returning home.
 */
package com.vallalix.android.tapzoo.server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.vallalix.android.tapzoo.*;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.ui.MessageDialog;
import com.vallalix.android.tapzoo.util.AppContextHolder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game's talks with the game server: the load at start, the time, crash reports, a neighbour. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
  /**
   * A server time in seconds; the game clock is checked against it in milliseconds.
   */
  private static final long SERVER_SECONDS = 1700000000L;
  private ZooHost host;

  /**
   * Each test gets a fresh server, which the teardown stops.
   */
  @Before
  public void startServer() throws Exception {
    host = ZooHost.startServer();
  }

  @After
  public void stopServer() {
    host.server.stop();
  }

  /**
   * Up to 300 steps, each advancing game time 100 ms and sleeping 10 ms of real time so background
   * work can finish; the final check fails the test if the condition never held.
   */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int step = 0; step < 300 && !condition.call(); step++) {
      ZooHost.runFor(100);
      Thread.sleep(10);
    }
    assertTrue("condition not reached", condition.call());
  }

  static Dialog shownDialog(String message) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Text is read from a MessageDialog directly or from an AlertDialog's shadow; other dialogs
      // give null and are skipped.
      Object text = dialog instanceof MessageDialog ? ((MessageDialog) dialog).getMessage()
          : dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
      if (dialog.isShowing() && text != null && message.equals(text.toString())) {
        return dialog;
      }
    }
    return null;
  }

  @Test
  public void loadAtStartAppliesTheServerStateAndPostsOurs() throws Exception {
    AppContextHolder.setContext(RuntimeEnvironment.getApplication());
    String udid = AppContextHolder.getUdid();
    host.server.putResponseField("serverTime", SERVER_SECONDS);
    host.server.putResponseField("iapSale", 20);
    host.server.putResponseField("iapSaleEndTS", SERVER_SECONDS + 3600);
    host.server.putResponseField("serverMessageForUser", "Welcome to the stand-in server");
    // The credit of 40 and 3 is expected to show up as 340 coins and 4 stars once the zoo starts.
    host.server.creditOffer(udid, 40, 3);
    ZooActivity zoo = host.startZoo();

    long clock = WallClock.getTimeInMillis();
    // The clock must lie within 600000 ms after the server time converted to milliseconds.
    assertTrue("clock " + clock, clock >= SERVER_SECONDS * 1000 && clock < SERVER_SECONDS * 1000 + 600000);
    assertTrue(zoo.getCurrencySale().isActive());
    assertEquals(20, zoo.getCurrencySale().getDuration());
    assertEquals(340, zoo.getPlayer().getCoins());
    assertEquals(4, zoo.getPlayer().getStars());
    waitFor(() -> shownDialog("Welcome to the stand-in server") != null);

    Map<String, String> posted = host.server.getLastState(udid);
    // The posted state reports no crash in the previous session.
    assertEquals("0", posted.get("crashedOnLastGameSession"));
    byte[] database = host.server.getPostedDatabase(udid);
    // The first 15 bytes must read as the SQLite file header in US-ASCII.
    assertEquals("SQLite format 3", new String(database, 0, 15, StandardCharsets.US_ASCII));
    // The file goes as one Base64 text, padded only at its end.
    Object dbFile = new ObjectMapper().readValue(posted.get("farmData"), Map.class).get("dbFile");
    // Decoded with the URL-safe Base64 alphabet and compared byte for byte with the posted file.
    assertArrayEquals(database, Base64.getUrlDecoder().decode((String) dbFile));
    // A release build posts the same saved game.
    GameConfig.releaseMode = true;
    // releaseMode is static, so finally restores it for the tests that follow.
    try {
      new TapZooServer().getGameState("release", false, null, 0, zoo);
    } finally {
      GameConfig.releaseMode = false;
    }
    database = host.server.getPostedDatabase("release");
    assertEquals("SQLite format 3", new String(database, 0, 15, StandardCharsets.US_ASCII));

    // The offer totals are running totals: the next start credits nothing new.
    host.close();
    // A restart against the same server keeps the coins at 340.
    zoo = host.startZoo();
    assertEquals(340, zoo.getPlayer().getCoins());
  }

  @Test
  public void timeFetchOnResumeOffersRetryAndQuitWhileTheServerIsDown() throws Exception {
    ZooActivity zoo = host.startZoo();
    host.server.stop();
    // The clock restarts at 0, so only a successful fetch can bring it within 60000 ms of the
    // system time below.
    WallClock.getInstance().start(0);
    host.controller.pause().resume();
    waitFor(() -> shownDialog("Cannot connect to server") != null);

    host.server.start();
    // Points the game at the restarted server before Retry is pressed.
    System.setProperty(TapZooServer.SERVER_URL_PROPERTY, host.server.getBaseUrl());
    ((AlertDialog) shownDialog("Cannot connect to server"))
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> Math.abs(WallClock.getTimeInMillis() - System.currentTimeMillis()) < 60000);

    host.server.stop();
    // A second outage; this time the negative button is pressed and the activity must finish.
    host.controller.pause().resume();
    waitFor(() -> shownDialog("Cannot connect to server") != null);
    ((AlertDialog) shownDialog("Cannot connect to server"))
        .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ZooHost.runFor(100);
    assertTrue(zoo.isFinishing());
  }

  /** A crash reaches the server (a survived error's report is tested in CrashReportTableTest). */
  @Test
  public void uncaughtCrashIsReportedToTheServer() throws Exception {
    host.startZoo();
    GameConfig.releaseMode = true;
    try {
      // The current thread's handler is called directly, in release mode, with an exception that
      // has a cause.
      Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(
          Thread.currentThread(), new IllegalStateException("a crash", new Error("its cause")));
    } finally {
      GameConfig.releaseMode = false;
    }
    String report = host.server.getCrashReports().get(0);
    // The report is pipe-separated, starts with "101|0|", and carries a JSON part holding the
    // console lines and the exception chain.
    assertTrue(report, report.startsWith("101|0|") && report.contains("|uncaught exception|{"));
    assertTrue(report, report.contains("\"console\":[\""));
    assertTrue(report, report.contains("java.lang.IllegalStateException: a crash"));
    assertTrue(report, report.contains("caused by:"));
  }

  @Test
  public void neighbourVisitShowsTheNeighboursZooOnlyWhenTheGateIsOnThenLeadsHome() throws Exception {
    // Saved and restored in finally, since the flag is static and changed below.
    boolean neighbors = GameConfig.neighborsEnabled;
    try {
      ZooActivity zoo = host.startZoo();
      // Fetching once for "neighbour" gives the server a state for that id, into which a Rabbit
      // object with count 2 is then put.
      assertNotNull(new TapZooServer().getGameState("neighbour", true, null, 0, zoo));
      host.server.putGameObjects("neighbour", List.of(Map.<String, Object>of("name", "Rabbit",
          "x", 10, "y", 12, "count", 2, "lastHarvestedAtTimestamp", 0, "isBreeding", 0)));
      GameGrid own = zoo.getGameGrid();
      List<String> ownObjects = names(own);
      long ownCoins = zoo.getPlayer().getCoins();

      GameConfig.neighborsEnabled = false;
      int requests = host.server.getRequests().size();
      zoo.getGameScene().showNeighbor(zoo);
      // With the gate off the request is still sent; only requests after the recorded count are
      // searched, and the grid must stay the player's own.
      waitFor(() -> host.server.getRequests().subList(requests, host.server.getRequests().size())
          .contains("GET /get_neighbor_game_state"));
      ZooHost.runFor(1000);
      assertSame(own, zoo.getGameGrid());

      GameConfig.neighborsEnabled = true;
      zoo.getGameScene().showNeighbor(zoo);
      waitFor(() -> zoo.getGameGrid() != own);
      ZooHost.runFor(1000);
      // With the gate on, the grid is replaced by the neighbour's, which holds the Rabbit.
      assertTrue(zoo.getGameGrid().getGridObjects().stream().anyMatch(o -> o.getName().equals("Rabbit")));

      // The icon slot at the bottom right leads back to the player's own zoo.
      ZooTaps.tapIconSlot(zoo);
      // Home counts as reached when the zoo runs with the same object count; names and coins must
      // then match what was read before the visit.
      waitFor(() -> ZooHost.isRunning(zoo) && zoo.getGameGrid().getGridObjects().size() == ownObjects.size());
      assertEquals(ownObjects, names(zoo.getGameGrid()));
      assertEquals(ownCoins, zoo.getPlayer().getCoins());

      // An answer without a game state holds no zoo to show: the visit fails and home stays.
      host.server.putResponseField("gameState", null);
      // Kept so the failed visit can be shown not to replace the home grid.
      GameGrid home = zoo.getGameGrid();
      zoo.getGameScene().showNeighbor(zoo);
      waitFor(() -> shownDialog("Could not connect to server. You must be online to visit a neighbor."
          + "  Please retry once you have connected to a wireless or stronger EDGE or 3G network.") != null);
      assertSame(home, zoo.getGameGrid());
    } finally {
      GameConfig.neighborsEnabled = neighbors;
    }
  }

  /**
   * Sorted, so the comparison ignores the grid's own order.
   */
  private static List<String> names(GameGrid grid) {
    return grid.getGridObjects().stream().map(o -> o.getName()).sorted().collect(Collectors.toList());
  }
}
