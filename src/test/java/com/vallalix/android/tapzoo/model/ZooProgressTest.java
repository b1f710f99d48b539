/*
 * Drives a started zoo through its progress rules against a game server the test starts. The first
 * test finishes the tutorial to activate the doves achievement, places a dove cage and completes
 * it, then raises experience and places garden objects to complete the garden achievement,
 * checking coins, experience and unlocks after each step. The second schedules a land expansion,
 * lets game time run past it, and reads the saved grid back from the database.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.database.DbWriteQueue;
import com.vallalix.android.tapzoo.database.GameGridTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Achievements and land expansion in the running zoo.
 */
@RunWith(RobolectricTestRunner.class)
public class ZooProgressTest {
  private ZooHost host;

  @After
  public void tearDown() {
    // host is set by each test's first line, so the server started there is stopped here even when
    // an assertion fails.
    host.server.stop();
  }

  @Test
  public void achievementsProgressCompleteAndReward() throws Exception {
    host = ZooHost.startServer();
    ZooActivity zoo = host.startZoo();
    GameGrid grid = zoo.getGameGrid();
    PlayerState player = zoo.getPlayer();
    AchievementManager achievements = zoo.getAchievements();
    Achievement doves = achievements.getAchievement(
        AchievementCatalog.getInstance().getAchievement("ACH_DOVES"));
    Achievement garden = achievements.getAchievement(
        AchievementCatalog.getInstance().getAchievement("ACH_GARDEN"));
    assertFalse("waits for the tutorial", doves.isActive());
    // The doves achievement is expected to become active only once every tutorial event is
    // completed.
    for (GameEvent event : GameEvent.values()) {
      player.completeTutorial(event);
    }
    assertTrue(doves.isActive());
    assertFalse(doves.isUnlockable());

    grid.addObject(new AnimalCage(AnimalTypeCatalog.getInstance().findByName("White Dove"),
        new GridPoint(10, 10), 2));
    // Game time advances 1000 ms so the game can count the new cage toward the achievement's
    // progress.
    ZooHost.runFor(1000);
    assertEquals(100, doves.getProgress());
    assertTrue(achievements.hasPendingCompletion());
    long coins = player.getCoins();
    doves.complete();
    ZooHost.runFor(100);
    assertTrue(doves.isComplete());
    // Completing doves pays 100 coins and brings experience to 10.
    assertEquals(coins + 100, player.getCoins());
    assertEquals(10, player.getExperience());
    assertFalse("needs level 2", garden.isActive());

    // 10 plus 40 gives 50 experience; the garden reward later raises it to 70, so that achievement
    // is worth 20.
    player.addExperience(40);
    grid.addObject(GameObjectTypeRegistry.getInstance().getTree("Apple Tree").createObject(grid));
    grid.addObject(GameObjectRegistry.getInstance().getObject("Hedge").createObject(grid));
    // The tree and hedge alone leave the garden locked; the flower bed is the last object it waits
    // for.
    assertFalse(garden.isUnlockable());
    grid.addObject(GameObjectRegistry.getInstance().getObject("Flower Bed").createObject(grid));
    assertTrue(garden.isActive() && garden.isUnlockable());
    garden.complete();
    ZooHost.runFor(100);
    assertEquals("Flower Bed", grid.getObjectsAt(new GridPoint(8, 8)).get(0).getName());
    assertTrue(achievements.isUnlocked(GameObjectRegistry.getInstance().getObject("Golden Statue")));
    assertEquals(70, player.getExperience());
    host.close();
  }

  @Test
  public void landExpansionMovesToTheNextMapWhenDone() throws Exception {
    host = ZooHost.startServer();
    ZooActivity zoo = host.startZoo();
    GameGrid grid = zoo.getGameGrid();
    assertEquals(4, grid.getMapLevel().getMapId());
    // The end is 3000 ms ahead: after 1000 ms the map is still 4 with time left, and after 3000 ms
    // more the end has passed and map 5 is in place.
    grid.scheduleEnd(WallClock.getTimeInMillis() + 3000, zoo);
    ZooHost.runFor(1000);
    assertEquals(4, grid.getMapLevel().getMapId());
    assertTrue(grid.getTimeRemainingMillis() > 0);
    ZooHost.runFor(3000);
    assertEquals(5, grid.getMapLevel().getMapId());
    // -1 is read here as no expansion pending.
    assertEquals(-1, grid.getEndTimeMillis());
    assertEquals(24, grid.getMapLevel().getWidth());
    // Column 21 only lies inside the map once it is 24 wide.
    assertTrue(grid.canPlaceObjectAt(new AnimalCage(
        AnimalTypeCatalog.getInstance().findByName("Rabbit"), null), new GridPoint(21, 0)));
    // The saved grid row holds the new land, so it stays after a restart.
    DbWriteQueue.getInstance().flush();
    // Read after the write queue is flushed, so the row reflects the expansion.
    GameGrid saved = new GameGridTable(DatabaseHelper.getDefaultInstance()).readGrid(null);
    assertEquals(5, saved.getMapLevel().getMapId());
    assertEquals(-1, saved.getEndTimeMillis());
    host.close();
  }
}
