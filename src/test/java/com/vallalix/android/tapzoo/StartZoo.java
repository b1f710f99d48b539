package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.model.PlacedObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: ZooActivity under Robolectric with the stand-in game server, printing what the
 * player sees once the zoo runs. Run it with: mvn -q test -Dtest=StartZoo
 */
@RunWith(RobolectricTestRunner.class)
public class StartZoo {

  @Test
  public void start() throws Exception {
    ZooHost host = ZooHost.startServer();
    ZooActivity zoo = host.startZoo();
    HudLayer hud = zoo.getActionLayer();
    System.out.println("Running: " + ZooHost.isRunning(zoo));
    System.out.println("Coins: " + hud.goldLabel.getString() + "  Stars: " + hud.gemsLabel.getString()
        + "  Level: " + hud.levelValueLabel.getString() + "  Experience: " + hud.xpLabel.getString());
    System.out.println("On the board:");
    // Prints every object placed on the board with its position.
    for (PlacedObject object : zoo.getGameGrid().getGridObjects()) {
      System.out.println("  " + object.getName() + " at " + object.getPosition());
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Prints "none" both when no dialog was ever opened and when the latest one is closed.
    System.out.println("Open dialog: "
        + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "none"));
    host.server.stop();
  }
}
