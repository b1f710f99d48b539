/*
 * Robolectric tests that boot the zoo against ZooHost's server and play it through Finger. They
 * check the ZoomLayer's scale and position, the active tool, the state of placed objects, the
 * grid's contents and the player's balance. Each test calls boot first. The @After hook stops the
 * server only if boot got as far as assigning host.
 */
package com.vallalix.android.tapzoo.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.ZoomLayer;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.GameObjectTypeRegistry;
import com.vallalix.android.tapzoo.model.GridPoint;
import com.vallalix.android.tapzoo.model.PlacedObject;
import com.vallalix.android.tapzoo.model.PlacementState;
import com.vallalix.android.tapzoo.scene.PlaceableView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fingers on the board: panning, pinching, and the place, move and sell tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
  private ZooHost host;
  private ZooActivity zoo;
  private Finger finger;

  private void boot() throws Exception {
    host = ZooHost.startServer();
    zoo = host.startZoo();
    assertTrue(ZooHost.isRunning(zoo));
    finger = new Finger(zoo);
  }

  @After
  public void stopServer() {
    if (host != null) {
      host.server.stop();
    }
  }

  /**
   * Compares the sprite with the cell's isometric point in board space, so pan and zoom do not
   * affect it. The tolerance is 0.01.
   */
  private static void assertAt(GridPoint cell, PlaceableView view) {
    CGPoint expected = cell.toIsometric();
    assertEquals(expected.x, view.getSprite().getPosition().x, 0.01);
    assertEquals(expected.y, view.getSprite().getPosition().y, 0.01);
  }

  @Test
  public void dragPansAndPinchZoomsWithinTheMapBounds() throws Exception {
    boot();
    ZoomLayer root = (ZoomLayer) zoo.getToolSelector().getParent();
    CGPoint start;
    float zoom = root.getScale();
    // The board starts at minZoom, which is also where the last pinch of this test must bring it
    // back.
    assertEquals(root.minZoom, zoom, 0.001);

    // Spreading two fingers, both on the right half, zooms in about the point between them.
    CGPoint between = root.convertToNodeSpace(CGPoint.ccp(600, 480 - 200));
    finger.pinch(new float[] {600, 150}, new float[] {600, 250}, new float[] {600, 125}, new float[] {600, 275});
    assertEquals(zoom * 1.5f, root.getScale(), 0.01);
    CGPoint after = root.convertToWorldSpace(between);
    assertEquals(600, after.x, 1);
    assertEquals(480 - 200, after.y, 1);
    // The reverse pinch, from 150 apart to 100 apart, divides by 1.5 and returns the scale to
    // zoom.
    finger.pinch(new float[] {600, 125}, new float[] {600, 275}, new float[] {600, 150}, new float[] {600, 250});
    assertEquals(zoom, root.getScale(), 0.01);
    start = root.getPosition();

    // The board follows the finger: right and down on the screen.
    finger.drag(new float[] {300, 200}, new float[] {400, 250});
    ZooHost.runFor(400);
    // The finger moves +100 in x and +50 in view y. Because world y points up, the layer's
    // position changes by +100 and -50.
    assertEquals(start.x + 100, root.getPosition().x, 0.5);
    assertEquals(start.y - 50, root.getPosition().y, 0.5);

    // The bottom-left corner is board, not HUD (the status panel is at the top left).
    start = root.getPosition();
    finger.drag(new float[] {10, 476}, new float[] {60, 436});
    ZooHost.runFor(400);
    assertEquals(start.x + 50, root.getPosition().x, 0.5);

    // With the view 20 px right of the screen's edge (as beside a camera cutout) the events' raw x
    // is 20 more; a drag from just right of the status panel pans too.
    start = root.getPosition();
    long down = SystemClock.uptimeMillis();
    for (int i = 0; i <= 6; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      // i 6 repeats step 5 for the up. After the -20 offset the view sees x go from 60 to 160 and
      // y from 8 to 58: the same +100 and +50 as the first drag.
      int step = Math.min(i, 5);
      MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 80 + 20 * step, 8 + 10 * step, 0);
      e.offsetLocation(-20, 0);
      CCDirector.sharedDirector().getOpenGLView().dispatchTouchEvent(e);
      e.recycle();
      ZooHost.runFor(16);
    }
    ZooHost.runFor(400);
    assertEquals(start.x + 100, root.getPosition().x, 0.5);
    assertEquals(start.y - 50, root.getPosition().y, 0.5);

    // Far right stops where the map's left corner (20 cells × 32 to the left) keeps 64 on screen.
    for (int i = 0; i < 3; i++) {
      // Each drag asks for +600, so three of them would pass the bound and the position is
      // clamped. The bound is (800 + 640 - 64) × zoom, which is 688 at a zoom of 0.5.
      finger.drag(new float[] {100, 200}, new float[] {700, 200});
      ZooHost.runFor(400);
    }
    assertEquals((800 + 20 * 32 - 64) * zoom, root.getPosition().x, 0.5);

    // Zoom stays between 1.5 and the zoom that fits the map.
    finger.pinch(new float[] {160, 180}, new float[] {160, 220}, new float[] {160, 60}, new float[] {160, 340});
    assertEquals(1.5f, root.getScale(), 0.001);
    finger.pinch(new float[] {160, 60}, new float[] {160, 340}, new float[] {160, 180}, new float[] {160, 220});
    assertEquals(root.minZoom, root.getScale(), 0.001);
    // The pan bound scales with zoom, so it is checked again at the new scale.
    assertTrue(root.getPosition().x <= (800 + 20 * 32 - 64) * root.getScale() + 0.5);
  }

  @Test
  public void placedItemFollowsTheFingerAndDoubleTapSetsItDownWhereItFits() throws Exception {
    boot();
    GameGrid grid = zoo.getGameGrid();
    GameObjectType tree = GameObjectTypeRegistry.getInstance().getTrees().get(0);
    ToolSelector selector = zoo.getToolSelector();
    selector.startPlacement(tree, null, null);
    assertTrue(selector.getTool() instanceof PlaceTool);
    int before = grid.getGridObjects().size();

    finger.drag(finger.over(9, 9), finger.over(12, 12));
    ZooHost.runFor(400);
    PlaceTool tool = (PlaceTool) selector.getTool();
    PlaceableView view = tool.placedView;
    // The ghost follows the finger to 12,12. Opacity 127 and the unchanged object count show that
    // it is not yet on the grid.
    assertAt(new GridPoint(12, 12), view);
    assertEquals(127, ((CCSprite) view.getSprite()).getOpacity());
    assertEquals(before, grid.getGridObjects().size());

    // Onto the west gate: the item stays on a free cell next to it.
    PlacedObject gate = grid.getObjectsAt(new GridPoint(3, 3)).get(0);
    finger.drag(finger.over(12, 12), finger.over(3, 3));
    ZooHost.runFor(400);
    GridPoint tile = view.getTile();
    assertTrue(tile.distanceTo(new GridPoint(3, 3)) < 4);
    assertTrue(grid.canPlaceObjectAt(view.getModel(), tile));
    assertFalse(grid.getObjectsAt(tile).contains(gate));

    // The double tap is at 10,10, away from the item, yet the item is set down on its own tile.
    // After that its opacity is full and the selector is back to MultiTool.
    finger.doubleTap(finger.over(10, 10));
    PlacedObject placed = view.getModel();
    assertTrue(grid.getGridObjects().contains(placed));
    assertEquals(PlacementState.PLACED, placed.getPlacementState());
    assertEquals(tile, placed.getPosition());
    assertTrue(grid.getObjectsAt(tile).contains(placed));
    assertEquals(255, ((CCSprite) view.getSprite()).getOpacity());
    assertTrue(selector.getTool() instanceof MultiTool);
  }

  @Test
  public void moveToolMovesAnObjectAndSellToolSellsOneAfterConfirmation() throws Exception {
    boot();
    GameGrid grid = zoo.getGameGrid();
    AnimalCage cage = new AnimalCage(AnimalTypeCatalog.getInstance().getAll().get(0), new GridPoint(9, 9));
    grid.addObject(cage);
    ZooHost.runFor(100);
    ToolSelector selector = zoo.getToolSelector();

    selector.applyAction(PointerMode.MOVE);
    finger.drag(finger.over(10, 10), finger.over(13, 6));
    ZooHost.runFor(400);
    // The cage is still DRAGGING after the finger lifts. It is confirmed only by the double tap
    // that follows.
    assertEquals(PlacementState.DRAGGING, cage.getPlacementState());
    // Confirmed on the cage itself: the second tap's down does not pick it up again.
    finger.doubleTap(finger.over(14, 7));
    assertFalse(selector.getTool().isActive());
    assertEquals(new GridPoint(13, 6), cage.getPosition());
    assertEquals(PlacementState.PLACED, cage.getPlacementState());
    assertTrue(grid.getObjectsAt(new GridPoint(13, 6)).contains(cage));
    assertTrue(grid.getObjectsAt(new GridPoint(9, 9)).isEmpty());
    assertAt(new GridPoint(13, 6), zoo.getBoardLayer().spriteFor(cage));

    PlaceableView view = zoo.getBoardLayer().spriteFor(cage);
    selector.applyAction(PointerMode.SELL);
    // The price and the balance are read before the sale, so the credit can be checked as the
    // difference.
    CurrencyAmount price = cage.getPrice();
    long balance = zoo.getPlayer().getBalance(price.getCurrency());
    finger.tap(finger.over(14, 7));
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(confirm.isShowing());
    assertTrue(shadowOf(confirm).getMessage().toString().contains(cage.getName()));
    // Declining keeps it.
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ZooHost.runFor(200);
    assertTrue(grid.getGridObjects().contains(cage));

    finger.tap(finger.over(14, 7));
    confirm = ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the main-looper work queued by the positive click before the engine is advanced.
    shadowOf(Looper.getMainLooper()).idle();
    ZooHost.runFor(200);
    assertFalse(grid.getGridObjects().contains(cage));
    // After the sale the view is gone from the board's sprite map and detached from its parent,
    // and the balance has risen by the full price.
    assertFalse(zoo.getBoardLayer().spriteValues().contains(view));
    assertNull(view.getSprite().getParent());
    assertEquals(balance + price.getAmount(), zoo.getPlayer().getBalance(price.getCurrency()));
  }
}
