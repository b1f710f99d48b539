/*
 * Robolectric tests that boot a zoo against a local game server and check the HUD layer. The
 * labels follow the player's coins, stars, level and experience. The speaker sprites switch both
 * the music flag and the media player. A sale badge opens the store until its sale ends, and the
 * achievement icon opens the achievements dialog. Each test gets a fresh server and activity from
 * the @Before method, and @After stops the server. Every check that follows a change to the player
 * comes after ZooHost.runFor, so the HUD has time to catch up.
 */
package com.vallalix.android.tapzoo;

import static com.vallalix.android.tapzoo.ZooTaps.dismissAll;
import static com.vallalix.android.tapzoo.ZooTaps.press;
import static com.vallalix.android.tapzoo.ZooTaps.showing;
import static com.vallalix.android.tapzoo.ZooTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.model.ExperienceTable;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoost;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.scene.TouchRegion;
import com.vallalix.android.tapzoo.touch.MultiTool;
import com.vallalix.android.tapzoo.ui.AchievementsDialog;
import com.vallalix.android.tapzoo.ui.LevelUpDialog;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HUD of a running zoo: the status panel, the speaker, the sale badge and the achievement icon. */
@RunWith(RobolectricTestRunner.class)
public class HudLayerTest {
  private ZooHost host;
  private ZooActivity zoo;
  private HudLayer hud;

  @Before
  public void start() throws Exception {
    // Music is set up before the zoo starts, because the speaker test expects the media player to
    // be playing from the outset.
    ZooHost.provideHourLongMusic();
    host = ZooHost.startServer();
    zoo = host.startZoo();
    // Clears the dialogs opened at start, so the showing(...) counts below only see dialogs the
    // tests open themselves.
    dismissAll();
    hud = zoo.getActionLayer();
  }

  @After
  public void stop() {
    host.server.stop();
  }

  @Test
  public void statusPanelFollowsThePlayer() {
    // The starting state is 300 coins, 1 star, level 1 and 0 of the 50 experience level 1 needs.
    assertEquals("300", hud.goldLabel.getString());
    assertEquals("1", hud.gemsLabel.getString());
    assertEquals("1", hud.levelValueLabel.getString());
    assertEquals("0/50", hud.xpLabel.getString());

    PlayerState player = zoo.getPlayer();
    player.addStars(4);
    player.addExperience(60);
    ZooHost.runFor(500);
    // Level 2 pays its 100 coins; the level-up dialog waits three seconds at level 2.
    assertEquals("400", hud.goldLabel.getString());
    assertEquals("5", hud.gemsLabel.getString());
    assertEquals("2", hud.levelValueLabel.getString());
    // Adding 60 experience passes level 1's 50, so the label now counts against 150, the threshold
    // of the next level.
    assertEquals("60/150", hud.xpLabel.getString());
    assertTrue(showing(LevelUpDialog.class).isEmpty());
    // With this wait, the total runs past the three-second delay, so exactly one LevelUpDialog is
    // showing.
    ZooHost.runFor(3000);
    assertEquals(1, showing(LevelUpDialog.class).size());

    long max = ExperienceTable.getInstance().getMaxExperience();
    player.setExperience(max);
    ZooHost.runFor(500);
    // At the table's maximum, the label prints the total with grouping commas and MAX in place of
    // a next threshold.
    assertEquals(String.format("%,d/MAX", max), hud.xpLabel.getString());
  }

  @Test
  public void speakerTurnsTheMusicOffAndOn() {
    assertTrue(zoo.getMusicPlayer().mediaPlayer.isPlaying());
    assertTrue(hud.speakerOnSprite.getVisible());
    assertFalse(hud.speakerOffSprite.getVisible());

    // tap goes through the activity's touch input, while press below calls the HUD's touch handler
    // directly; both routes must flip the flag, the sprites and the playback.
    tap(zoo, hud.speakerOnSprite);
    assertFalse(zoo.flags.isPlayMusic());
    assertFalse(hud.speakerOnSprite.getVisible());
    assertTrue(hud.speakerOffSprite.getVisible());
    assertFalse(zoo.getMusicPlayer().mediaPlayer.isPlaying());

    press(hud.touchHandler, hud.speakerOffSprite);
    assertTrue(zoo.flags.isPlayMusic());
    assertTrue(hud.speakerOnSprite.getVisible());
    assertTrue(zoo.getMusicPlayer().mediaPlayer.isPlaying());
  }

  @Test
  public void saleBadgeOpensTheStoreOncePerTapWhileTheSaleLasts() {
    assertFalse(hud.saleBadge.getVisible());
    // The boost ends 3000 ms from now on the wall clock; a new HudLayer is built around it because
    // the zoo's own HUD shows no badge.
    TimedBoost sale = new TimedBoost(20, WallClock.getTimeInMillis() + 3000);
    HudLayer saleHud = new HudLayer(zoo, zoo.getPurchases(), zoo.flags, sale);
    saleHud.bindPlayer(zoo.getPlayer());
    assertTrue(saleHud.saleBadge.getVisible());
    saleHud.refreshSaleBadge();

    tap(zoo, saleHud.saleBadge);
    assertEquals(1, showing(PurchasableListActivity.class).size());

    ZooHost.runFor(4000);
    // 4000 ms passes the 3000 ms end, so the badge hides and its touch region is left with no
    // handlers, and a later tap opens nothing.
    assertFalse(saleHud.saleBadge.getVisible());
    assertTrue(((TouchRegion) saleHud.touchHandler.handlers.get(saleHud.saleBadge)).copyHandlers().isEmpty());
  }

  @Test
  public void achievementIconOpensTheAchievements() {
    press(hud.touchHandler, hud.achievementHud.iconSprite);
    assertEquals(1, showing(AchievementsDialog.class).size());
    // The first tap retires the arrow hint and brings back the everyday tool.
    assertTrue(zoo.getPlayer().isAchievementsButtonClicked());
    assertTrue(zoo.getToolSelector().getTool() instanceof MultiTool);
  }
}
