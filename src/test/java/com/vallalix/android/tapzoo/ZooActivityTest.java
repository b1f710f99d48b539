/*
 * Starts a zoo against the local game server and closes it. A second start on the same host must
 * then come back running, with the added coins and experience kept. The server must also hold the
 * last state and a posted database for the device.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZooActivityTest {

  @Test
  public void startRunsTheZooAndASecondStartFindsItAsLeft() throws Exception {
    ZooHost host = ZooHost.startServer();
    ZooActivity zoo = host.startZoo();
    assertTrue(ZooHost.isRunning(zoo));
    assertEquals("300", zoo.getActionLayer().goldLabel.getString());
    assertTrue(names(zoo).contains("FrontGateEast"));
    zoo.getPlayer().addCoins(50);
    zoo.getPlayer().addExperience(20);
    // Closes the first activity so that the next startZoo on the same host starts the zoo afresh
    // from the saved state.
    host.close();

    ZooActivity again = host.startZoo();
    assertTrue(ZooHost.isRunning(again));
    // The 300 starting coins plus the 50 added give 350, and the 20 experience still counts
    // against level 1's 50.
    assertEquals(350, again.getPlayer().getCoins());
    assertEquals("20/50", again.getActionLayer().xpLabel.getString());
    assertTrue(names(again).contains("FrontGateWest"));
    // The server keys what it received by the device's udid.
    String udid = AppContextHolder.getUdid();
    assertEquals("20", host.server.getLastState(udid).get("experience"));
    assertTrue(host.server.getPostedDatabase(udid).length > 0);
    host.server.stop();
  }

  /**
   * Collects the names of all objects on the grid, keeping duplicates and grid order.
   */
  private static List<String> names(ZooActivity zoo) {
    List<String> names = new ArrayList<String>();
    for (PlacedObject object : zoo.getGameGrid().getGridObjects()) {
      names.add(object.getName());
    }
    return names;
  }
}
