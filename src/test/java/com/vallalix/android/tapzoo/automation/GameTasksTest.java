package com.vallalix.android.tapzoo.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallalix.android.tappilyeverafter.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.database.DbWriteQueue;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TrashItem;
import com.vallalix.android.tapzoo.observer.ChangeListener;
import com.vallalix.android.tapzoo.touch.TouchTool;
import com.vallalix.android.tapzoo.ui.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.ui.PurchasableListDialog;
import com.vallalix.android.tapzoo.ui.TutorialLayer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tasks GameController.startTasks starts with the zoo: visitors come and walk, the tutorial
 * follows the player buying and placing the White Dove, cages grow, and trash turns up over time.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTasksTest {

  @Test
  public void runningZooMovesOnByItself() throws Exception {
    ZooHost host = ZooHost.startServer();
    try {
      ZooActivity zoo = host.startZoo();
      GameGrid grid = zoo.getGameGrid();
      PlayerState player = zoo.getPlayer();

      // Visitors: every ten seconds one comes in at the gate while there are fewer than two, and
      // they walk.
      assertEquals(0, grid.countWanderers());
      // 10.5 s is just past the first ten-second arrival.
      ZooHost.runFor(10500);
      assertEquals(1, grid.countWanderers());
      // Each names its cell.
      String before = grid.getWanderers().toString();
      ZooHost.runFor(3000);
      // The listed cells change once the visitor walks.
      assertFalse(before.equals(grid.getWanderers().toString()));

      // Tutorial: the welcome text with its OK button; pressing OK moves to buying a dove.
      TutorialLayer tutorial = zoo.getGameScene().getTutorialLayer();
      assertTrue(tutorial.getVisible());
      assertTrue(text(tutorial), text(tutorial).startsWith("Welcome"));
      tap(tutorial.okButton);
      assertTrue(player.isTutorialDone(GameEvent.TUTORIAL_OK_BUTTON_CLICKED));
      assertTrue(text(tutorial), text(tutorial).startsWith("Buy a White Dove"));

      // Buying the dove in the animal shop asks for it to be placed ...
      AnimalType dove = AnimalTypeCatalog.getInstance().findByName("White Dove");
      buy(zoo, dove);
      ZooHost.runFor(500);
      assertTrue(player.isTutorialDone(GameEvent.GORILLA_WAS_SELECTED));
      assertTrue(text(tutorial), text(tutorial).startsWith("Place the White Dove"));

      // ... and placing it on the board asks for a second one.
      TouchTool placing = zoo.getToolSelector().getTool();
      // The place tool drops the dove at the point 0,0.
      placing.onTouchBegan(new PixelPoint(0, 0));
      placing.onTouchEnded(new PixelPoint(0, 0));
      ZooHost.runFor(500);
      final AnimalCage pen = grid.findCage(dove);
      assertNotNull(pen);
      assertTrue(player.isTutorialDone(GameEvent.GORILLA_WAS_PLACED));
      assertTrue(text(tutorial), text(tutorial).startsWith("Buy another White Dove"));
      // The second goes into the same pen, and the tutorial turns to breeding.
      buy(zoo, dove);
      ZooHost.runFor(500);
      assertEquals(2, pen.getAnimalCount());
      assertTrue(text(tutorial), text(tutorial).startsWith("Now that you have two White"));

      // Growth: the periodic updater (every 16 s) tells the pen once its two minutes are up.
      final int[] changes = {0};
      pen.addObserver(new ChangeListener() {
        @Override
        public void notifyChanged() {
          // Visitors looking at the pen tell it too, while it is "mature".
          if (!pen.isMature()) {
            // Only notifications made while the pen is not mature are counted.
            changes[0]++;
          }
        }
      });
      // 100 s is short of the two minutes, so the pen stays unready.
      ZooHost.runFor(100000);
      assertFalse(pen.isReady());
      assertEquals(0, changes[0]);
      // 140 s in all passes the two minutes plus one 16 s update.
      ZooHost.runFor(40000);
      assertTrue(pen.isReady());
      assertEquals(1, changes[0]);

      // Trash: from level 3 on, one piece turns up every two minutes, and each is saved.
      player.addExperience(150);
      assertEquals(3, player.getLevel());
      assertEquals(0, grid.getTrash().size());
      // 125 s is just past one two-minute period.
      ZooHost.runFor(125000);
      List<TrashItem> trash = grid.getTrash();
      assertTrue(trash.size() >= 1);
      // Flushed so the queued writes reach the database before it is read.
      DbWriteQueue.getInstance().flush();
      assertTrue(cells(DatabaseHelper.getDefaultInstance().getTrashItems()).containsAll(cells(trash)));
      // Picked up, as a tap with the hand tool does, its row goes too.
      grid.pickUpTrash(trash.get(0), player);
      DbWriteQueue.getInstance().flush();
      // Picking up one piece leaves one fewer on the grid.
      assertEquals(trash.size() - 1, grid.getTrash().size());
      assertFalse(cells(DatabaseHelper.getDefaultInstance().getTrashItems())
          .contains(trash.get(0).getPosition().toString()));
      host.close();
    } finally {
      host.server.stop();
    }
  }

  /** Picks the animal in the animal shop, as the player does from the menu. */
  private static void buy(ZooActivity zoo, AnimalType animal) {
    // The shop is built directly instead of being opened from the menu button.
    AnimalPurchaseDialog shop = new AnimalPurchaseDialog(zoo, zoo.getPlayer(),
        zoo.getCurrencySale(), zoo.getPurchases(), zoo.getGameScene(), zoo.getAchievements(),
        PurchasableListDialog.EMPTY_ACTION);
    shop.show();
    ListView list = (ListView) shop.findViewById(R.id.purchasable_list_view);
    ListAdapter items = list.getAdapter();
    int row = 0;
    // An animal missing from the list runs past the last row and fails there.
    while (!items.getItem(row).equals(animal)) {
      row++;
    }
    // Passes the row's own view, as a real tap on the list does.
    list.performItemClick(items.getView(row, null, list), row, items.getItemId(row));
  }

  private static List<String> cells(List<TrashItem> trash) {
    List<String> cells = new ArrayList<String>();
    for (TrashItem item : trash) {
      cells.add(item.getPosition().toString());
    }
    return cells;
  }

  private static String text(TutorialLayer tutorial) {
    for (CCNode child : tutorial.getChildren()) {
      if (child instanceof CCBitmapFontAtlas) {
        return ((CCBitmapFontAtlas) child).getString();
      }
    }
    // Null when the layer shows no text.
    return null;
  }

  /** A finger down and up on the middle of the node. */
  private static void tap(CCNode node) {
    CGPoint world = node.convertToWorldSpace(CGPoint.ccp(node.getContentSize().width / 2,
        node.getContentSize().height / 2));
    // The view's y runs down from the top, the engine's up from the bottom.
    CGPoint screen = CGPoint.ccp(world.x, CCDirector.sharedDirector().winSize().height - world.y);
    long now = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0);
    MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0);
    // The touches go straight to the tutorial layer and not through the surface view.
    TutorialLayer layer = (TutorialLayer) node.getParent();
    layer.ccTouchesBegan(down);
    layer.ccTouchesEnded(up);
    ZooHost.runFor(100);
  }
}
