package com.vallalix.android.tapzoo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;
import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.BreedingSlotManager;
import com.vallalix.android.tapzoo.model.Countdown;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectRegistry;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new zoo starts from the rows the tables seed, and a zoo built, played and closed comes back
 * the same on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveAndLoadTest {

  private ZooHost host;

  @Before
  public void startServer() throws Exception {
    host = ZooHost.startServer();
  }

  @After
  public void closeZoo() {
    // Its tasks stop with it, so none runs on into the next test's zoo.
    host.close();
    host.server.stop();
  }

  @Test
  public void newZooStartsFromTheSeededRows() throws Exception {
    ZooActivity zoo = host.startZoo();
    PlayerState player = zoo.getPlayer();
    // These are the values the tables seed for a new player.
    assertEquals(300, player.getCoins());
    assertEquals(1, player.getStars());
    assertEquals(0, player.getExperience());

    GameGrid grid = zoo.getGameGrid();
    assertEquals(4, grid.getMapLevel().getMapId());
    // An end time of -1 means no land upgrade timer is running yet.
    assertEquals(-1, grid.getEndTimeMillis());
    List<String> placed = describe(grid);
    assertTrue(placed.toString(), placed.contains("FrontGateEast(3.0,1.0)"));
    assertTrue(placed.toString(), placed.contains("FrontGateWest(3.0,3.0)"));

    // One open nursery nest and one locked; crossbreeding starts with one locked nest.
    assertEquals(" open locked locked", nests(player));

    // No achievement is complete; music and the notification toggles are on.
    for (Achievement achievement : zoo.getAchievements().getAllAchievements()) {
      assertFalse(achievement.getId(), achievement.isComplete());
    }
    ObservableFlags flags = zoo.flags;
    assertTrue(flags.isPlayMusic() && flags.isBreedingNotificationsEnabled()
        && flags.isHarvestNotificationsEnabled() && flags.isCrossbreedingNotificationsEnabled()
        && flags.isLtoNotificationsEnabled());
  }

  @Test
  public void builtZooComesBackOnTheNextStart() throws Exception {
    ZooActivity zoo = host.startZoo();
    PlayerState player = zoo.getPlayer();
    GameGrid grid = zoo.getGameGrid();

    // The player earns and spends; a zookeeper joins the staff and a boat docks.
    player.addCoins(1000);
    player.addStars(7);
    player.addExperience(170);
    player.addStaff("Ranger Bob");
    player.addBoat(BoatTypeRegistry.getInstance().getBoatType("Ship"));

    // A dove pen that later takes a second dove, a tree, a flower bed, a sidewalk and a stand.
    AnimalType dove = AnimalTypeCatalog.getInstance().findByName("White Dove");
    // The pen is placed with one dove, and addAnimal brings it to two.
    AnimalCage pen = (AnimalCage) place(grid, dove);
    pen.addAnimal();
    ShopItem appleTree = GameObjectTypeRegistry.getInstance().getTree("Apple Tree");
    PlacedObject tree = place(grid, appleTree);
    place(grid, GameObjectRegistry.getInstance().getObject("Flower Bed"));
    // A second flower bed is sold again, as the sell tool does; the tree is moved.
    grid.removeObject(place(grid, GameObjectRegistry.getInstance().getObject("Flower Bed")));
    // The tree is moved to a new cell, so the reload checks the moved position, not the first one.
    grid.moveObject(tree, grid.findFreeCellFor(appleTree));
    place(grid, GameObjectRegistry.getInstance().getObject("Stone Sidewalk"));
    place(grid, GameObjectTypeRegistry.getInstance().getBuilding("Ice Cream Stand"));

    // From level 3 on trash turns up as time passes.
    ZooHost.runFor(300000);
    List<String> trash = trashCells(grid);
    assertTrue(trash.size() >= 2);

    // A dove hatching in the open nest, a bought nest and an unlocked crossbreeding nest.
    long hatchAt = WallClock.getTimeInMillis() + 3600000L;
    BreedingSlotManager nests = player.getBreedingSlotManager();
    nests.getSlot(0).setItem(new Countdown(dove, hatchAt));
    nests.purchaseSlot(player, nests.getSlot(1));
    player.unlockCrossbreedSlot(0);

    // The land upgrade timer runs; the first achievement is done.
    long landAt = WallClock.getTimeInMillis() + 7200000L;
    grid.scheduleEnd(landAt, zoo);
    Achievement first = zoo.getAchievements().getAllAchievements().get(0);
    first.complete();
    ZooHost.runFor(200); // its rewards are paid on the GL thread

    // Breeding and limited-offer notifications switched off, music on.
    zoo.flags.setBreedingNotificationsEnabled(false);
    zoo.flags.setLtoNotificationsEnabled(false);

    // A paid store order is put on record, as the stores do before granting it.
    DatabaseHelper.getDefaultInstance().savePurchase(
        new PurchaseRecord(IapProduct.VIAL_OF_STARS, "order-1"));

    // This snapshot is taken after every change and compared field by field after the restart.
    long coins = player.getCoins();
    long stars = player.getStars();
    long experience = player.getExperience();
    List<String> placed = describe(grid);
    String nestsBefore = nests(player);
    // Checking the countdown here stops the later equality from passing on two empty nests.
    assertTrue(nestsBefore, nestsBefore.contains("White Dove@" + hatchAt));

    // The Unicorn offer's count is put on record at 0, then the offer is shown once more.
    AnimalType unicorn = AnimalTypeCatalog.getInstance().findByName("Unicorn");
    // The zero count is written out before buyOne changes it, so the count reflects the one
    // purchase.
    DatabaseHelper.getDefaultInstance().saveOffer(new ShownCount(unicorn, 0));
    DbWriteQueue.getInstance().flush();
    unicorn.buyOne();

    // What the player did waits in the analytics table for the next game state post.
    DbWriteQueue.getInstance().flush();
    assertTrue(payloads().contains("levelup:2"));
    assertEquals(1, unicorn.getOwnedCount());

    // Closing and starting again makes the second zoo read everything back from the database.
    host.close();
    zoo = host.startZoo();
    player = zoo.getPlayer();
    grid = zoo.getGameGrid();

    assertEquals(coins, player.getCoins());
    assertEquals(stars, player.getStars());
    assertEquals(experience, player.getExperience());
    assertEquals(3, player.getLevel());
    assertEquals(Collections.singletonList("Ranger Bob"), player.getStaff());
    assertEquals(1, player.getBoats().size());
    assertEquals("Ship", player.getBoats().get(0).getName());

    assertEquals(placed, describe(grid));
    // The trash comes back where it was (and the filler may add more on start).
    assertTrue(trashCells(grid).containsAll(trash));
    // Both doves in the pen come back: one from placement and one from addAnimal.
    assertEquals(2, grid.findCage(dove).getAnimalCount());

    assertEquals(nestsBefore, nests(player));

    assertEquals(landAt, grid.getEndTimeMillis());
    assertEquals(4, grid.getMapLevel().getMapId());

    for (Achievement achievement : zoo.getAchievements().getAllAchievements()) {
      // Only the achievement completed before closing is complete again; all others stay open.
      assertEquals(achievement.getId(), achievement.getId().equals(first.getId()),
          achievement.isComplete());
    }

    assertFalse(zoo.flags.isBreedingNotificationsEnabled() || zoo.flags.isLtoNotificationsEnabled());
    assertTrue(zoo.flags.isHarvestNotificationsEnabled()
        && zoo.flags.isCrossbreedingNotificationsEnabled());

    // The next start sent the stored events to the server and removed them.
    String sent = host.server.getLastState(AppContextHolder.getUdid()).get("events");
    assertTrue(sent, sent.contains("levelup:2"));
    assertFalse(payloads().contains("levelup:2"));

    // The order is still on record, so the stores will not grant it twice.
    PurchaseRecord order = DatabaseHelper.getDefaultInstance().getPurchase("order-1");
    assertEquals(IapProduct.VIAL_OF_STARS.getSku(), order.getSku());
  }

  /** Places a bought item where the grid finds room and saves it, as the placement callbacks do. */
  private static PlacedObject place(GameGrid grid, ShopItem item) {
    PlacedObject object = item.createObject(grid);
    grid.addObject(object);
    object.update();
    return object;
  }

  /**
   * Lists the layout as "name(x,y)", sorted so loading order does not matter. Trash is compared
   * separately by trashCells.
   */
  private static List<String> describe(GameGrid grid) {
    List<String> names = new ArrayList<String>();
    for (PlacedObject object : grid.getGridObjects()) {
      if (object.getClass().getSimpleName().equals("WanderingAnimal")
          || object.getClass().getSimpleName().equals("TrashItem")) {
        continue;
      }
      names.add(object.getName() + "(" + object.getPosition().x + "," + object.getPosition().y + ")");
    }
    Collections.sort(names);
    return names;
  }

  /**
   * Not sorted: callers compare with containsAll, which ignores order and allows extra trash.
   */
  private static List<String> trashCells(GameGrid grid) {
    List<String> cells = new ArrayList<String>();
    for (TrashItem item : grid.getTrash()) {
      cells.add(item.getPosition().x + "," + item.getPosition().y);
    }
    return cells;
  }

  private static List<String> payloads() {
    List<String> payloads = new ArrayList<String>();
    for (AnalyticsEvent event : DatabaseHelper.getDefaultInstance().getAnalyticsEvents()) {
      payloads.add(event.getPayload());
    }
    return payloads;
  }

  /** The nursery's nests, then the crossbreeding ones: locked or open, and what hatches when. */
  private static String nests(PlayerState player) {
    StringBuilder nests = new StringBuilder();
    // The nursery list is copied before the crossbreeding slots are added, so the manager's own
    // list is left unchanged.
    List<BreedingSlot> slots = new ArrayList<BreedingSlot>(player.getBreedingSlotManager().getSlots());
    slots.addAll(player.getCrossbreedSlotCostTable().getSlots());
    for (BreedingSlot slot : slots) {
      nests.append(slot.isLocked() ? " locked" : " open");
      if (slot.hasItem()) {
        nests.append(":" + slot.getItem().getDefinition().getName() + "@" + slot.getItem().getEndTime());
      }
    }
    return nests.toString();
  }
}
