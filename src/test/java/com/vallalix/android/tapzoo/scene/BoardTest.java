/*
 * Checks how the running zoo draws its grid and answers taps, with a game server the test starts
 * behind it. Each test boots a fresh zoo, adds objects to the grid, advances game time with runFor
 * so the board catches up, and then reads the sprites the board layer keeps for each object. Taps
 * go through a Finger that turns grid cells into screen points. Helpers build a cage or tree whose
 * grow time has already passed and search sprite trees for text labels by prefix.
 */
package com.vallalix.android.tapzoo.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vallalix.android.tapzoo.GameGridLayer;
import com.vallalix.android.tapzoo.MapLayer;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.BoatTypeRegistry;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.GorillaHarvest;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.model.WanderingAnimal;
import com.vallalix.android.tapzoo.touch.Finger;
import com.vallalix.android.tapzoo.ui.LandUpgradeDialog;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The board as the player sees it: a sprite per object, taps on it, and what moves by itself. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
  private ZooHost host;
  private ZooActivity zoo;

  /**
   * Starts server and zoo and stores both in fields, so the teardown and the test body share them.
   */
  private ZooActivity boot() throws Exception {
    host = ZooHost.startServer();
    zoo = host.startZoo();
    assertTrue(ZooHost.isRunning(zoo));
    return zoo;
  }

  @After
  public void stopServer() {
    // Null when a test failed before booting; the guard keeps the teardown from throwing as well.
    if (host != null) {
      host.server.stop();
    }
  }

  /**
   * Uses the first animal type and sets the last harvest the full grow time plus 1000 ms ago, so
   * the cage is ready at once.
   */
  private static AnimalCage grownCage(GridPoint at) {
    AnimalType type = AnimalTypeCatalog.getInstance().getAll().get(0);
    // The 2 passed here is what the tap test multiplies the type's harvest money and experience
    // by.
    return new AnimalCage(type, at, 2, WallClock.getTimeInMillis() - type.getGrowTimeMillis() - 1000);
  }

  /**
   * Same approach for the first tree type: grown since 1000 ms before now.
   */
  private static GorillaHarvest grownTree(GridPoint at) {
    GameObjectType type = GameObjectTypeRegistry.getInstance().getTrees().get(0);
    return new GorillaHarvest(type, at, WallClock.getTimeInMillis() - type.getGrowTimeMillis() - 1000);
  }

  /**
   * Looks only at the node's direct children and returns the first label whose text starts with
   * the prefix, or null.
   */
  private static CCBitmapFontAtlas labelIn(CCNode node, String prefix) {
    for (CCNode child : node.getChildren()) {
      if (child instanceof CCBitmapFontAtlas && ((CCBitmapFontAtlas) child).getString().startsWith(prefix)) {
        return (CCBitmapFontAtlas) child;
      }
    }
    return null;
  }

  @Test
  public void boardShowsEveryPlacedObjectAtItsCell() throws Exception {
    boot();
    GameGrid grid = zoo.getGameGrid();
    AnimalCage cage = grownCage(new GridPoint(9, 9));
    GorillaHarvest tree = grownTree(new GridPoint(14, 6));
    grid.addObject(cage);
    grid.addObject(tree);
    grid.addObject(new TrashItem(new GridPoint(6, 14)));
    ZooHost.runFor(200);

    GameGridLayer board = zoo.getBoardLayer();
    // Three objects are added here, so a fresh zoo is expected to start with two of its own.
    assertEquals(5, grid.getGridObjects().size());
    for (PlacedObject object : grid.getGridObjects()) {
      PlaceableView view = board.spriteFor(object);
      assertNotNull(object.getName(), view);
      assertSame(object.getName(), board, view.getSprite().getParent());
      assertTrue(board.getChildren().contains(view.getSprite()));
      // The sprite's position must equal the cell's isometric conversion within 0.01 on each axis.
      CGPoint expected = object.getPosition().toIsometric();
      assertEquals(object.getName(), expected.x, view.getSprite().getPosition().x, 0.01);
      assertEquals(object.getName(), expected.y, view.getSprite().getPosition().y, 0.01);
    }
    // Nearer cells draw in front.
    assertTrue(board.spriteFor(cage).getSprite().getZOrder() > board.spriteFor(tree).getSprite().getZOrder());

    // Loaded again, the board runs only what was queued since the last load.
    final int[] runs = {0};
    // A task queued with runWhenReady during this load runs once when the load is done.
    board.startLoadingGrid();
    board.runWhenReady(() -> runs[0]++);
    ZooHost.runFor(500);
    assertEquals(1, runs[0]);
    // A second load with nothing newly queued leaves the count at 1, so earlier tasks are not
    // replayed.
    board.startLoadingGrid();
    ZooHost.runFor(500);
    assertEquals(1, runs[0]);
  }

  @Test
  public void tapOnGrownCageOrTreeHarvestsItWithACoinPopUp() throws Exception {
    boot();
    PlayerState player = zoo.getPlayer();
    AnimalCage cage = grownCage(new GridPoint(9, 9));
    GorillaHarvest tree = grownTree(new GridPoint(1, 8));
    zoo.getGameGrid().addObject(cage);
    zoo.getGameGrid().addObject(tree);
    ZooHost.runFor(200);
    Finger finger = new Finger(zoo);

    long coins = player.getCoins();
    long xp = player.getExperience();
    // The tap lands on cell (10, 10), which the test expects to hit the cage placed at (9, 9).
    finger.tap(finger.over(10, 10));
    assertEquals(coins + 2 * cage.getType().getHarvestMoney(), player.getCoins());
    assertEquals(xp + 2 * cage.getType().getHarvestExperience(), player.getExperience());
    assertFalse(cage.isReady());
    CCBitmapFontAtlas label = labelIn(zoo.getBoardLayer().spriteFor(cage).getSprite(), "+ ");
    assertNotNull("coin pop-up on the cage", label);
    // For harvest money m and experience e, the label reads "+ 2m <coin plural>, 2e experience".
    assertEquals("+ " + 2 * cage.getType().getHarvestMoney() + " " + Currency.coins.labels.pluralName + ", "
        + 2 * cage.getType().getHarvestExperience() + " experience", label.getString());

    // The tree at the bottom left of the screen: its harvest animation plays, then the pop-up.
    coins = player.getCoins();
    CCSprite treeSprite = zoo.getBoardLayer().spriteFor(tree).getSprite();
    CCTexture2D baseTexture = treeSprite.getTexture();
    // Down and up are sent separately, then game time advances in 20 steps of 50 ms with the
    // texture checked after each, because the animation only swaps textures for a while and one
    // check could miss it.
    float[] p = finger.over(1, 8);
    finger.down(p);
    finger.up(p);
    boolean animated = false;
    for (int i = 0; i < 20; i++) {
      ZooHost.runFor(50);
      animated |= treeSprite.getTexture() != baseTexture;
    }
    assertTrue("the harvest animation played", animated);
    assertEquals(coins + tree.getType().getHarvestMoney(), player.getCoins());
    assertNotNull("coin pop-up on the tree", labelIn(treeSprite, "+ "));
    // The pop-up goes away and the tree shows its own picture again.
    ZooHost.runFor(3000);
    // After another 3000 ms both the pop-up and the animation are over.
    assertNull(labelIn(treeSprite, "+ "));
    assertSame(baseTexture, treeSprite.getTexture());

    // Not grown again: a tap pays nothing and tells when it will be ready.
    coins = player.getCoins();
    // The tree was harvested just before, so this tap finds it not grown.
    finger.tap(finger.over(1, 8));
    assertEquals(coins, player.getCoins());
    // The "In ..." label can sit below direct children of the action layer, hence the recursive
    // search.
    assertNotNull(findLabel(zoo.getActionLayer(), "In "));
  }

  /**
   * Depth-first: checks the node's direct children, then each child's subtree in order, stopping
   * at the first match.
   */
  private static CCBitmapFontAtlas findLabel(CCNode node, String prefix) {
    CCBitmapFontAtlas found = labelIn(node, prefix);
    for (int i = 0; found == null && i < node.getChildren().size(); i++) {
      found = findLabel(node.getChildren().get(i), prefix);
    }
    return found;
  }

  @Test
  public void tapOnTrashPicksItUp() throws Exception {
    boot();
    TrashItem trash = new TrashItem(new GridPoint(6, 14));
    zoo.getGameGrid().addObject(trash);
    ZooHost.runFor(200);
    CCNode trashSprite = zoo.getBoardLayer().spriteFor(trash).getSprite();
    long coins = zoo.getPlayer().getCoins();
    Finger finger = new Finger(zoo);
    // Collecting removes the trash from the grid and its sprite from the board, and pays its
    // reward as coins.
    finger.tap(finger.over(6, 14));
    assertTrue(trash.isCollected());
    assertFalse(zoo.getGameGrid().getGridObjects().contains(trash));
    assertFalse(zoo.getBoardLayer().getChildren().contains(trashSprite));
    assertTrue(trash.getReward() > 0);
    assertEquals(coins + trash.getReward(), zoo.getPlayer().getCoins());
    assertNotNull("reward label", labelIn(zoo.getBoardLayer(), "+ " + trash.getReward() + " "));
  }

  @Test
  public void tapBesideTheEntranceOffersMoreLand() throws Exception {
    boot();
    GridPoint entrance = zoo.getGameGrid().getMapLevel().getEntrancePoint();
    Finger finger = new Finger(zoo);
    // The tap falls one cell diagonally from the map's entrance point.
    finger.tap(finger.over(entrance.x + 1, entrance.y + 1));
    assertTrue(ShadowDialog.getLatestDialog() instanceof LandUpgradeDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void cageShowsItsCountAndAFireworkForANewAnimal() throws Exception {
    boot();
    // Created with 2, as in grownCage, but without a past harvest time.
    AnimalCage cage = new AnimalCage(AnimalTypeCatalog.getInstance().getAll().get(0), new GridPoint(9, 9), 2);
    zoo.getGameGrid().addObject(cage);
    ZooHost.runFor(300);
    CageNode view = (CageNode) zoo.getBoardLayer().spriteFor(cage);
    // cageNumbers is indexed by count minus one: index 1 shows for two animals, index 2 for three
    // after addAnimal.
    assertTrue(view.cageNumbers[1].getVisible());
    assertFalse(view.cageNumbers[2].getVisible());
    CCNode firework = null;
    // The firework is found by its name tag; if several matched, the last one would be kept.
    for (CCNode child : view.getSprite().getChildren()) {
      if (SpriteTag.FIREWORK_SPRITE.name().equals(child.getNameTag())) {
        firework = child;
      }
    }
    assertFalse(firework.getVisible());

    cage.addAnimal();
    ZooHost.runFor(300);
    assertFalse(view.cageNumbers[1].getVisible());
    assertTrue(view.cageNumbers[2].getVisible());
    assertTrue(firework.getVisible());
    // The position is sampled and compared 500 ms later to show it moves; after 3000 ms more it
    // must be hidden.
    CGPoint flying = firework.getPosition();
    ZooHost.runFor(500);
    assertNotEquals(flying, firework.getPosition());
    ZooHost.runFor(3000);
    assertFalse(firework.getVisible());
  }

  @Test
  public void visitorsWalk() throws Exception {
    boot();
    WanderingAnimal visitor = null;
    // Waits up to 30 steps of 1000 ms of game time for the first wanderer to enter.
    for (int i = 0; i < 30 && visitor == null; i++) {
      ZooHost.runFor(1000);
      if (!zoo.getGameGrid().getWanderers().isEmpty()) {
        visitor = zoo.getGameGrid().getWanderers().get(0);
      }
    }
    assertNotNull("a visitor came in", visitor);
    CCNode walker = zoo.getBoardLayer().spriteFor(visitor).getSprite();
    GridPoint cell = visitor.getPosition();
    CGPoint at = walker.getPosition();
    ZooHost.runFor(3000);
    // Both the model cell and the sprite position must change within 3000 ms.
    assertNotEquals(cell, visitor.getPosition());
    assertNotEquals(at, walker.getPosition());
  }

  @Test
  public void ownedBoatsSail() throws Exception {
    boot();
    MapLayer boats = null;
    // The boat layer is a MapLayer among the tool selector's siblings; if there were several, the
    // last would be used.
    for (CCNode child : zoo.getToolSelector().getParent().getChildren()) {
      if (child instanceof MapLayer) {
        boats = (MapLayer) child;
      }
    }
    // No boats are shown before one is owned; adding one yields exactly one child.
    assertTrue(boats.getChildren().isEmpty());
    zoo.getPlayer().addBoat(BoatTypeRegistry.getInstance().getAllBoatTypes().get(0));
    ZooHost.runFor(100);
    assertEquals(1, boats.getChildren().size());
    CCNode boat = boats.getChildren().get(0);
    CGPoint start = boat.getPosition();
    ZooHost.runFor(2000);
    // 2000 ms of game time later it must have moved.
    assertNotEquals(start, boat.getPosition());
  }
}
