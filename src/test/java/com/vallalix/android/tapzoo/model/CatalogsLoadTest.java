/*
 * Loads each model catalog and registry from the CSV files in the assets and checks values parsed
 * from each. These cover animal sizes, breeding times and locks, object types, slot costs,
 * crossbreeding, gold-to-coin ratios, prices, notifications, achievements, composite maps with
 * their islands, and the experience cap. ResourceManager is given the application context first so
 * the assets can be opened.
 */
package com.vallalix.android.tapzoo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.iap.ProductPrices;
import com.vallalix.android.tapzoo.notification.NotificationRegistry;
import com.vallalix.android.tapzoo.util.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every catalog loads its CSV from the assets through its own loading, and reads its columns.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogsLoadTest {

  @Test
  public void everyCatalogLoadsItsAssets() {
    ResourceManager.setContext(RuntimeEnvironment.getApplication());

    AnimalType dove = AnimalTypeCatalog.getInstance().findByName("White Dove");
    assertEquals(new GridSize(3, 3), dove.getSize());
    // Breeding times are held in milliseconds: 5 * 60 * 1000 = 300000 for the dove, 3600000 for
    // the Dovebit.
    assertEquals(5 * 60 * 1000, dove.getBreedingTimeMillis());
    AnimalType dovebit = AnimalTypeCatalog.getInstance().findByName("Dovebit");
    assertTrue(dovebit.isLocked());
    assertFalse(dove.isLocked());
    assertEquals(60 * 60 * 1000, dovebit.getBreedingTimeMillis());

    // The apple tree grows in 30 minutes; blank values are read differently, as the building below
    // shows.
    assertEquals(30, GameObjectTypeRegistry.getInstance().getTree("Apple Tree").getMinutesToGrow());
    assertNotNull(GameObjectTypeRegistry.getInstance().getZookeeper("Ranger Bob"));
    // A blank minutesToGrow means the building never grows.
    assertEquals(Integer.MAX_VALUE,
        GameObjectTypeRegistry.getInstance().getBuilding("Ice Cream Stand").getMinutesToGrow());
    assertEquals(1, GameObjectRegistry.getInstance().getSidewalks().size());
    assertTrue(GameObjectRegistry.getInstance().getObject("Golden Statue").isLocked());
    assertNotNull(AvatarType.findByName("Girl"));
    // The ship's docked percentage is read as a plain integer, 50.
    assertEquals(50, BoatTypeRegistry.getInstance().getBoatType("Ship").getPercentageDocked());

    // Slot costs are looked up by slot index: nursery slot 1 costs 500 coins, crossbreeding slot 0
    // costs 10 stars.
    assertEquals(new CurrencyAmount(500, Currency.coins), new BreedingSlotManager().getCost(1));
    assertEquals(new CurrencyAmount(10, Currency.stars), new CrossbreedSlotCostTable().getCost(0));
    assertEquals(dovebit, CrossbreedingTable.getInstance()
        .findOffspring(dove, AnimalTypeCatalog.getInstance().findByName("Rabbit")));
    // At level 40, one gold converts to 390 coins.
    assertEquals(390, new PlayerState().getGoldToCoinRatioForLevel(40));
    assertEquals("$0.99", ProductPrices.getInstance().getPrice("iap_10_gold"));
    assertNotNull(NotificationRegistry.getInstance().getNotification("Land_expansion-finished"));

    AchievementDefinition garden = AchievementCatalog.getInstance().getAchievement("ACH_GARDEN");
    assertEquals(3, garden.getGoals().size());
    assertNotNull(AchievementCatalog.getInstance().getAchievement("ACH_EXPLORER"));

    // Map 4 is 20 cells wide, map 5 24, and map 5 costs 5000 coins to build.
    CompositeMap first = new CompositeMap(4);
    assertEquals(20, first.getWidth());
    CompositeMap second = new CompositeMap(5);
    assertEquals(24, second.getWidth());
    assertEquals(new CurrencyAmount(5000, Currency.coins), second.getBuildCost());
    // Map 6 has no rectangles and gives null rather than an empty list.
    assertNull(new CompositeMap(6).getRects());
    // Each map's own CSV yields its islands: two on map 5, one on map 4.
    assertEquals(2, new IslandMapLoader(ResourceManager.getInstance().openAsset(second.getCsvPath()))
        .loadIslands().size());
    assertEquals(1, new IslandMapLoader(ResourceManager.getInstance().openAsset(first.getCsvPath()))
        .loadIslands().size());

    // 21750 is the top of the experience table, the same value the level tests expect past the
    // last level.
    assertEquals(21750, ExperienceTable.getInstance().getMaxExperience());
  }
}
