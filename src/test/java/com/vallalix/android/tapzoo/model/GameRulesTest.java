/*
 * Checks the game model's rules against the asset catalogs, on a fresh GameGrid over composite map
 * 4 with the game clock fixed at START. Before each test, ResourceManager points at the
 * application, the DatabaseHelper singleton is reset and reopened, and the wall clock is set.
 * Tests move time only through setTime, so growth, breeding, sales and achievements are checked at
 * exact millisecond boundaries. Players come from player() with given coins and experience and all
 * other fields fixed. Covered are placement and selling, harvesting, levels, trash, breeding,
 * crossbreeding, timed sales and offers, and achievement goals.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.util.ResourceManager;
import com.vallalix.android.tappilyeverafter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game rules of the model on the first map, with the catalogs read from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
  private static final long START = 1700000000000L; // November 2023
  private static final long MINUTE = 60 * 1000;

  private GameGrid grid;
  private AnimalType dove;
  private AnimalType rabbit;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    ResourceManager.setContext(app);
    // Clearing first makes getInstance build a new helper for this application rather than reuse
    // one from an earlier test.
    DatabaseHelper.clearInstance();
    DatabaseHelper.getInstance(app);
    setTime(START);
    grid = new GameGrid(new CompositeMap(4));
    dove = AnimalTypeCatalog.getInstance().findByName("White Dove");
    rabbit = AnimalTypeCatalog.getInstance().findByName("Rabbit");
  }

  private static void setTime(long time) {
    // The offset is zeroed before the time is set, so no offset from an earlier call shifts the
    // clock.
    WallClock.getInstance().setOffset(0);
    WallClock.getInstance().setTime(time);
  }

  private static PlayerState player(long coins, long experience) {
    return new PlayerState(coins, experience, 0, 1, START, START, false, 0, false);
  }

  @Test
  public void placingMovingAndSellingOnTheGrid() {
    final List<PlacedObject> removed = new ArrayList<PlacedObject>();
    grid.addListener(new GridListenerAdapter() {
      @Override
      public void onObjectRemoved(PlacedObject object) {
        removed.add(object);
      }
    });
    // createObject chooses the first free position: on an empty grid the dove's 3 by 3 cage lands
    // at (0, 0).
    PlacedObject cage = dove.createObject(grid);
    assertEquals(new GridPoint(0, 0), cage.getPosition());
    grid.addObject(cage);
    // (2, 2) is the far corner of the cage's cells, x and y from 0 to 2.
    assertSame(cage, grid.getObjectsAt(new GridPoint(2, 2)).get(0));
    assertFalse("visitors cannot walk through a cage", grid.isWalkable(new GridPoint(1, 1)));
    assertTrue(grid.isWalkable(new GridPoint(5, 5)));

    // The next object goes to the next free cell; a sidewalk is walked on.
    Structure stone = GameObjectRegistry.getInstance().getObject("Stone Sidewalk");
    PlacedObject sidewalk = stone.createObject(grid);
    // (3, 0) is the first cell right of the 3-wide cage, so row 0 is filled before the cells below
    // the cage at (0, 3).
    assertEquals(new GridPoint(3, 0), sidewalk.getPosition());
    grid.addObject(sidewalk);
    assertTrue(grid.isSidewalkAt(new GridPoint(3, 0)) && grid.isWalkable(new GridPoint(3, 0)));

    // One cage per animal; no overlap; nothing off the map.
    assertFalse(grid.placeObject(new AnimalCage(dove, null), new GridPoint(10, 10)));
    AnimalCage rabbits = new AnimalCage(rabbit, null);
    assertFalse(grid.placeObject(rabbits, new GridPoint(2, 2)));
    assertFalse("not over the sidewalk", grid.placeObject(rabbits, new GridPoint(3, 0)));
    // At x = 18 the rabbit cage would run past the map's 20-cell width.
    assertFalse(grid.placeObject(rabbits, new GridPoint(18, 0)));
    assertTrue(grid.placeObject(rabbits, new GridPoint(0, 3)));
    // (0, 1) overlaps the cage's own cells, which are not counted against it.
    assertTrue("not blocked by itself", grid.canPlaceObjectAt(cage, new GridPoint(0, 1)));

    // Moving takes the old cells out of the index.
    assertTrue(grid.placeObject(cage, new GridPoint(10, 10)));
    grid.moveObject(cage, new GridPoint(10, 10));
    assertTrue(grid.getObjectsAt(new GridPoint(0, 0)).isEmpty());
    // (12, 12) is now the far corner of the cage at (10, 10).
    assertSame(cage, grid.getObjectsAt(new GridPoint(12, 12)).get(0));
    // The freed cells make (0, 0) the first free position again.
    assertEquals(new GridPoint(0, 0), rabbit.createObject(grid).getPosition());

    // Selling (as the sell tool does) removes it and pays its price.
    PlayerState player = player(0, 0);
    grid.removeObject(cage);
    // The price is added here as the sell tool does: 25 coins for the dove cage.
    player.add(cage.getPrice());
    assertEquals(25, player.getCoins());
    // The listener saw exactly one removal, the sold cage.
    assertEquals(1, removed.size());
    assertTrue(grid.getObjectsAt(new GridPoint(12, 12)).isEmpty());
    assertTrue(grid.isWalkable(new GridPoint(12, 12)));
    assertNull(grid.findCage(dove));
  }

  @Test
  public void grownCagesAndTreesPayOnHarvest() {
    PlayerState player = player(0, 0);
    AnimalCage cage = new AnimalCage(dove, new GridPoint(0, 0), 3);
    GrowingObject tree = (GrowingObject) GameObjectTypeRegistry.getInstance().getTree("Apple Tree")
        .createObject(grid);
    tree.setPlacementState(PlacementState.NEVER_PLACED);

    // One millisecond before the cage's 2 minutes of growth, harvesting pays nothing.
    setTime(START + 2 * MINUTE - 1);
    cage.harvest(player);
    assertEquals(0, player.getCoins());
    setTime(START + 2 * MINUTE);
    assertTrue(cage.isReady());
    cage.harvest(player);
    // At exactly 2 minutes the harvest pays 30 coins and 3 experience.
    assertEquals(30, player.getCoins());
    assertEquals(3, player.getExperience());
    assertFalse("growth starts again", cage.isReady());
    cage.harvest(player);
    assertEquals(30, player.getCoins());

    // A tree grows from when it is placed, not from when it was bought.
    setTime(START + 40 * MINUTE);
    // 40 minutes are past, more than the tree's 30, but an unplaced tree is not ready.
    assertFalse(tree.isReady());
    tree.setPlacementState(PlacementState.PLACED);
    // Placed at minute 40 and ready at 70; the harvest adds 5 coins and 1 experience.
    setTime(START + 70 * MINUTE);
    tree.harvest(player);
    assertEquals(35, player.getCoins());
    assertEquals(4, player.getExperience());
  }

  @Test
  public void levelsComeFromExperienceAndPayCoins() {
    ExperienceTable table = ExperienceTable.getInstance();
    // Level 2 starts at 50 experience, so 49 is still level 1.
    assertEquals(1, table.getLevelForExperience(49));
    assertEquals(2, table.getLevelForExperience(50));
    // Level 30 is the last; any larger experience stays there, and the next-level threshold stops
    // at the 21750 maximum.
    assertEquals(30, table.getLevelForExperience(1000000));
    // At 50 experience, level 2, the next level needs 150.
    assertEquals(150, table.getExperienceForNextLevel(50));
    assertEquals(21750, table.getExperienceForNextLevel(1000000));

    PlayerState player = player(0, 40);
    // 40 + 5 = 45 is still level 1, so no reward yet.
    player.addExperience(5);
    assertEquals(0, player.getCoins());
    // Crossing two levels pays both rewards.
    player.addExperience(120);
    // 45 + 120 = 165 passes 50 and 150, reaching level 3; the two rewards total 300 coins and the
    // next threshold is 300.
    assertEquals(3, player.getLevel());
    assertEquals(300, player.getCoins());
    assertEquals(300, player.getExperienceForNextLevel());
  }

  @Test
  public void trashAppearsOnFreeGroundAndPaysWhenPickedUp() {
    grid.addObject(new AnimalCage(dove, new GridPoint(0, 0)));
    TrashItem template = new TrashItem(new GridPoint(-1, -1));
    // Twenty spawns around the dove cage: no cell may lie in the 3 by 3 block from (0, 0) to (2,
    // 2).
    for (int i = 0; i < 20; i++) {
      GridPoint cell = grid.findSpawnCell(template);
      assertTrue(cell.x >= 3 || cell.y >= 3);
      grid.addObject(new TrashItem(cell));
    }
    TrashItem trash = grid.getTrash().get(0);
    assertFalse("two pieces never share a cell",
        grid.canAdd(new TrashItem(trash.getPosition())));

    PlayerState player = player(0, 150);
    grid.pickUpTrash(trash, player);
    // The reward lies between 1 and 6 coins, and the trash item keeps the amount it paid.
    assertTrue(player.getCoins() >= 1 && player.getCoins() <= 6);
    assertEquals(player.getCoins(), trash.getReward());
    assertEquals(1, player.getTrashPickupCount());
    // The picked-up piece leaves the grid: 20 - 1 = 19.
    assertEquals(19, grid.getTrash().size());
  }

  @Test
  public void breedingFillsANurserySlot() {
    PlayerState player = player(1000, 0);
    BreedingSlotManager nursery = player.getBreedingSlotManager();
    // An unlocked first slot; addNewSlot then appends a locked one.
    nursery.addSlot(new BreedingSlot(false));
    BreedingSlot locked = nursery.addNewSlot();
    assertTrue(locked.isLocked());
    // Unlocking slot 1 costs 500 of the 1000 coins and appends another locked slot, giving three.
    player.purchaseBreedingSlot(locked);
    assertFalse(locked.isLocked());
    assertEquals(500, player.getCoins());
    assertEquals(3, nursery.getSlots().size());
    assertTrue(nursery.getSlots().get(2).isLocked());

    AnimalCage cage = new AnimalCage(dove, new GridPoint(0, 0), 1);
    // One animal cannot breed.
    assertFalse(cage.canBreed(player));
    cage.addAnimal();
    // Two animals breed once the player's experience reaches the type's required level.
    assertFalse(cage.canBreed(player));
    player.addExperience(dove.getRequiredLevel());
    assertTrue(cage.canBreed(player));

    BreedingSlot slot = nursery.getSlot(0);
    slot.setItem(new Countdown(dove));
    assertTrue(slot.isBusy());
    assertEquals(1, nursery.countSlotsWith(dove));
    assertEquals(1, nursery.getRunningSlots().size());
    // The countdown started at START, so it is ready after exactly the dove's breeding time and no
    // longer counts as running.
    setTime(START + dove.getBreedingTimeMillis());
    assertTrue(slot.isReady());
    assertTrue(nursery.getRunningSlots().isEmpty());

    // Eight more animals take the cage from 2 to 10.
    for (int count = 3; count <= 10; count++) {
      cage.addAnimal();
    }
    assertFalse("a full cage does not breed", cage.canBreed(player));
  }

  @Test
  public void crossbreedingTwoParentsGivesTheOffspring() {
    CrossbreedingTable table = CrossbreedingTable.getInstance();
    AnimalType dovebit = AnimalTypeCatalog.getInstance().findByName("Dovebit");
    assertSame(dovebit, table.findOffspring(dove, rabbit));
    // Parent order does not matter.
    assertSame(dovebit, table.findOffspring(rabbit, dove));
    // Two of the same animal give no offspring.
    assertNull(table.findOffspring(dove, dove));
    assertTrue(dovebit.isUnlocked());
    assertFalse(dove.isUnlocked());
    // getUnlockedBy lists the parents, the rabbit second.
    assertEquals(rabbit, dovebit.getUnlockedBy()[1]);
    assertTrue(dove.isUnlockedBy(rabbit));

    // Picking the first parent (no partner chosen yet), the rows show every animal, one that does
    // not crossbreed included.
    PlayerState player = player(0, 0);
    CrossbreedAdapter firstParent = new CrossbreedAdapter(AnimalTypeCatalog.getInstance().getAll(),
        LayoutInflater.from(RuntimeEnvironment.getApplication()), player, grid,
        new AchievementManager(grid, player), (a, b) -> 0, null);
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < firstParent.getCount(); i++) {
      View row = firstParent.getView(i, null, null);
      names.add(((TextView) row.findViewById(R.id.purchasable_item_name)).getText().toString());
    }
    assertTrue(names.toString(), names.contains("Unicorn"));

    BreedingSlot slot = player.getCrossbreedSlotCostTable().addSlot(new BreedingSlot(false));
    slot.setItem(new Countdown(dovebit));
    // The Dovebit's 60-minute breeding time ends exactly at START + 60 minutes, so one millisecond
    // before it is still busy.
    setTime(START + 60 * MINUTE - 1);
    assertTrue(slot.isBusy());
    setTime(START + 60 * MINUTE);
    assertTrue(slot.isReady());
  }

  @Test
  public void salesAndOffersRunBetweenTheirDates() {
    TimedBoost sale = new TimedBoost(30, START + MINUTE);
    final int[] expired = new int[1];
    sale.addListener(new com.vallalix.android.tapzoo.observer.ChangeListener() {
      @Override
      public void notifyChanged() {
        expired[0]++;
      }
    });
    assertTrue(sale.isActive());
    // Advancing the expiry task while the sale is active notifies nobody.
    sale.expiryTask.advance(1000);
    assertEquals(0, expired[0]);
    setTime(START + MINUTE);
    assertFalse(sale.isActive());
    sale.expiryTask.advance(1000);
    // Once past the end time, the next advance notifies the listener once.
    assertEquals(1, expired[0]);
    // A boost with 0 as its first argument is never active, even before its end.
    assertFalse(new TimedBoost(0, START + MINUTE).isActive());

    AnimalType unicorn = AnimalTypeCatalog.getInstance().findByName("Unicorn");
    // Only animals with an offer are listed; the dove has none.
    assertTrue(AnimalTypeCatalog.getInstance().getOfferAnimals().contains(unicorn));
    assertFalse(AnimalTypeCatalog.getInstance().getOfferAnimals().contains(dove));
    assertTrue(unicorn.isOfferActive());
    setTime(4102444800001L); // 2100-01-01
    assertFalse(unicorn.isOfferActive());
    assertTrue("no offer: always on sale", dove.isOfferActive());
  }

  private static Achievement achievement(AchievementManager manager, String id) {
    return manager.getAchievement(AchievementCatalog.getInstance().getAchievement(id));
  }

  @Test
  public void achievementGoalsCountWhatTheZooHolds() {
    PlayerState player = player(0, 300);
    AchievementManager manager = new AchievementManager(grid, player);
    AchievementStats stats = manager.getStats();
    for (Achievement each : manager.getAllAchievements()) {
      // Every achievement loaded has at least one requirement.
      assertFalse(each.getId(), each.getRequirements().isEmpty());
    }
    Achievement staff = achievement(manager, "ACH_STAFF");
    Achievement breeder = achievement(manager, "ACH_BREEDER");
    Achievement explorer = achievement(manager, "ACH_EXPLORER");
    // A definition is known by its id, whatever its name.
    assertSame(staff, manager.getAchievement(new AchievementDefinition("ACH_STAFF", "Open", "", 0, false, null,
        null, 0, 0, null, null, null, 0, null, null, null, "", null, null, false, false, null)));

    // Breed:Rabbit:1 counts the animals beyond the first two.
    AnimalCage rabbits = new AnimalCage(rabbit, new GridPoint(0, 0), 2);
    grid.addObject(rabbits);
    Requirement breed = breeder.getRequirements().get(0);
    // Two rabbits are none beyond the first two yet.
    assertFalse(breed.isMet(stats, breeder));
    rabbits.addAnimal();
    // A third rabbit meets the count of 1.
    assertTrue(breed.isMet(stats, breeder));
    // CrossBreed:Dovebit:1 counts offspring; Species:AnimalCage:3 counts pens.
    Requirement cross = breeder.getRequirements().get(1);
    Requirement pens = breeder.getRequirements().get(2);
    assertFalse(cross.isMet(stats, breeder));
    grid.addObject(new AnimalCage(AnimalTypeCatalog.getInstance().findByName("Dovebit"),
        new GridPoint(4, 0)));
    assertTrue(cross.isMet(stats, breeder));
    // Two cages so far, the rabbits and the Dovebit; the third comes from the dove.
    assertFalse(pens.isMet(stats, breeder));
    grid.addObject(new AnimalCage(dove, new GridPoint(8, 0)));
    assertTrue(pens.isMet(stats, breeder));

    // PickUpTrash:3 and LogIn:2 count pickups and days in a row.
    Requirement trash = staff.getRequirements().get(2);
    Requirement logIn = staff.getRequirements().get(3);
    for (int i = 0; i < 3; i++) {
      // Checked before each increment, so only the third pickup meets the goal.
      assertFalse(trash.isMet(stats, staff));
      player.incrementTrashPickupCount();
    }
    assertTrue(trash.isMet(stats, staff));
    assertFalse(logIn.isMet(stats, staff));
    // One full day later, the updated streak reaches two days.
    setTime(START + 24 * 60 * MINUTE);
    player.updateDailyStreak();
    assertTrue(logIn.isMet(stats, staff));

    // The hidden explorer starts once the breeder is done; GetNextLand and ComeBack count from
    // then, and it completes itself when all goals are met.
    breeder.setComplete(true);
    // refresh starts the explorer once the breeder is complete, recording map 4 and the current
    // time as its start.
    manager.refresh();
    assertTrue(explorer.isActive());
    assertEquals(4, explorer.getMapId());
    grid.setMapLevel(new CompositeMap(5));
    // Moving on to map 5 meets GetNextLand.
    assertTrue(explorer.getRequirements().get(0).isMet(stats, explorer));
    // One second short of 12 hours after the start, ComeBack is not met and refresh leaves the
    // explorer incomplete.
    setTime(explorer.getStartTime() + 12 * 60 * MINUTE - 1000);
    assertFalse(explorer.getRequirements().get(1).isMet(stats, explorer));
    manager.refresh();
    assertFalse(explorer.isComplete());
    setTime(explorer.getStartTime() + 12 * 60 * MINUTE);
    manager.refresh();
    // At exactly 12 hours every goal is met, and refresh completes the explorer by itself.
    assertTrue(explorer.isComplete());
  }
}
