package com.vallalix.android.tapzoo;

import static com.vallalix.android.tapzoo.ZooTaps.dismissAll;
import static com.vallalix.android.tapzoo.ZooTaps.press;
import static com.vallalix.android.tapzoo.ZooTaps.showing;
import static com.vallalix.android.tapzoo.ZooTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.vallalix.android.tapzoo.model.RiversView;
import com.vallalix.android.tapzoo.scene.GameScene;
import com.vallalix.android.tapzoo.touch.MoveTool;
import com.vallalix.android.tapzoo.touch.MultiTool;
import com.vallalix.android.tapzoo.touch.PointerMode;
import com.vallalix.android.tapzoo.touch.SellTool;
import com.vallalix.android.tapzoo.ui.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.ui.CrossbreedingDialog;
import com.vallalix.android.tapzoo.ui.ItemPickerDialog;
import com.vallalix.android.tapzoo.ui.LandUpgradeDialog;
import com.vallalix.android.tapzoo.ui.NurseryDialog;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;
import com.vallalix.android.tapzoo.ui.SettingsDialog;
import com.vallalix.android.tapzoo.ui.SidewalkListDialog;
import com.vallalix.android.tapzoo.ui.StaffListDialog;
import com.vallalix.android.tapzoo.ui.SupportStructureListDialog;
import com.vallalix.android.tapzoo.ui.TreesDialog;
import com.vallalix.android.tapzoo.ui.WallsDialog;

import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The side panel, the item panel and the build toolbar of a running zoo, and the keys that close them. */
@RunWith(RobolectricTestRunner.class)
public class ZooMenusTest {
  /**
   * All four are set anew in start before each test, with the side panel already open.
   */
  private ZooHost host;
  private ZooActivity zoo;
  private GameScene scene;
  private MainMenuLayer menu;

  @Before
  public void start() throws Exception {
    host = ZooHost.startServer();
    zoo = host.startZoo();
    dismissAll();
    scene = zoo.getGameScene();
    menu = scene.getSidePanel();
    // The icon slot at the bottom right opens the side panel.
    tap(zoo, zoo.getActionLayer().iconSlot);
    assertTrue(scene.isSidePanelOpen());
  }

  @After
  public void stop() {
    host.server.stop();
  }

  /** The button opens exactly one dialog of its kind, which is then closed again. */
  private static void opens(Class<? extends Dialog> kind, TouchRouter router, CCSprite button) {
    // press runs the router's handlers for the button and moves the looper 500 ms; showing counts
    // only dialogs still open, and dismissAll closes them so the next call starts with none
    // showing.
    press(router, button);
    assertEquals(kind.getSimpleName(), 1, showing(kind).size());
    dismissAll();
  }

  @Test
  public void sidePanelButtons() {
    // The open panel takes every touch: the HUD's store icon under it stays shut.
    tap(zoo, zoo.getActionLayer().getStarIcon());
    assertTrue(showing(PurchasableListActivity.class).isEmpty());

    // Each of these buttons must open exactly one dialog of its kind.
    opens(AnimalPurchaseDialog.class, menu.touchHandler, menu.animalButton);
    opens(NurseryDialog.class, menu.touchHandler, menu.nurseryButton);
    opens(PurchasableListActivity.class, menu.touchHandler, menu.coinsButton);

    // Crossbreeding stays locked below level 5; the panel opened at level 5 shows it unlocked.
    press(menu.touchHandler, menu.crossbreedButton);
    assertTrue(showing(CrossbreedingDialog.class).isEmpty());
    assertEquals("MenuItem/crossbreedingwithlock.png", menu.crossbreedButton.getTexture().filePath);
    // The experience lifts the player to level 5; 4000 ms lets the level-up play out, and
    // dismissAll closes anything it showed.
    zoo.getPlayer().addExperience(500);
    ZooHost.runFor(4000);
    dismissAll();
    // The texture is picked when the panel opens, so it is closed and opened again to show the
    // unlocked icon.
    scene.runClosePanel();
    scene.openSidePanel();
    ZooHost.runFor(100);
    assertEquals("MenuItem/crossbreeding.png", menu.crossbreedButton.getTexture().filePath);
    opens(CrossbreedingDialog.class, menu.touchHandler, menu.crossbreedButton);

    // The store button opens the build toolbar and the other button opens the item panel; each is
    // closed before the next press.
    press(menu.touchHandler, menu.storeButton);
    assertTrue(scene.isToolbarOpen());
    scene.closeToolbar();
    press(menu.touchHandler, menu.otherButton);
    assertTrue(scene.isItemPanelOpen());
    scene.closeItemPanel();

    // The sell mode is set first so that the switch to MultiTool shows; choosing a tool also
    // closes the side panel.
    zoo.getToolSelector().applyAction(PointerMode.SELL);
    press(menu.touchHandler, menu.multiToolButton);
    assertTrue(zoo.getToolSelector().getTool() instanceof MultiTool);
    assertFalse(scene.isSidePanelOpen());
  }

  @Test
  public void itemPanelButtons() {
    press(menu.touchHandler, menu.otherButton);
    // The item panel is looked up only after the other button has added it to the scene.
    SecondaryMenuLayer items = itemPanel();
    opens(AboutDialog.class, items.touchHandler, items.aboutButton);
    opens(SettingsDialog.class, items.touchHandler, items.settingsButton);

    // Invite shares a store link that carries this player's friend code as the referrer.
    press(items.touchHandler, items.inviteButton);
    // The invite button starts a chooser, whose EXTRA_INTENT holds the share with the store link.
    Intent chooser = shadowOf(zoo).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(
        "details?id=" + zoo.getPackageName() + "&referrer=friend"));

    // Choosing a tool closes both the item panel and the side panel.
    press(items.touchHandler, items.moveButton);
    assertTrue(zoo.getToolSelector().getTool() instanceof MoveTool);
    assertFalse(scene.isItemPanelOpen());
    assertFalse(scene.isSidePanelOpen());

    // Both panels are opened again, because the move tool closed them.
    scene.openSidePanel();
    scene.openItemPanel();
    press(items.touchHandler, items.sellButton);
    assertTrue(zoo.getToolSelector().getTool() instanceof SellTool);
    assertFalse(scene.isItemPanelOpen());
    assertFalse(scene.isSidePanelOpen());
  }

  @Test
  public void buildToolbarButtons() {
    press(menu.touchHandler, menu.storeButton);
    // The toolbar is looked up only after the store button has added it to the scene; each sprite
    // then opens its own dialog.
    BuildMenuLayer build = toolbar();
    opens(StaffListDialog.class, build.touchHandler, build.staffSprite);
    opens(SupportStructureListDialog.class, build.touchHandler, build.supportSprite);
    opens(TreesDialog.class, build.touchHandler, build.treesSprite);
    opens(ItemPickerDialog.class, build.touchHandler, build.decorationsSprite);
    opens(LandUpgradeDialog.class, build.touchHandler, build.landSprite);
    opens(WallsDialog.class, build.touchHandler, build.wallsSprite);
    opens(RiversView.class, build.touchHandler, build.riversSprite);
    opens(SidewalkListDialog.class, build.touchHandler, build.sidewalksSprite);
  }

  @Test
  public void backKeyClosesTheTopPanelThenAsksToExit() {
    // The toolbar and then the item panel are opened over the side panel, so each BACK closes the
    // top one: item panel, toolbar, side panel.
    press(menu.touchHandler, menu.storeButton);
    press(menu.touchHandler, menu.otherButton);
    back();
    assertFalse(scene.isItemPanelOpen());
    assertTrue(scene.isToolbarOpen());
    back();
    assertFalse(scene.isToolbarOpen());
    assertTrue(scene.isSidePanelOpen());
    back();
    assertFalse(scene.isSidePanelOpen());
    assertTrue(showing(Dialog.class).isEmpty());

    // With every panel closed, BACK asks to exit; the negative button keeps the activity running.
    back();
    AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Do you want to exit Tappily Ever After?",
        shadowOf(exit).getMessage().toString());
    exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    ZooHost.runFor(100);
    assertFalse(exit.isShowing());
    assertFalse(zoo.isFinishing());

    // A second BACK asks again, and the positive button finishes the activity.
    back();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ZooHost.runFor(100);
    assertTrue(zoo.isFinishing());
  }

  @Test
  public void menuKeyOpensAndClosesTheSidePanel() {
    press(menu.touchHandler, menu.storeButton);
    KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
    // With the toolbar open, the first MENU press is handled and closes both the side panel and
    // the toolbar; the second opens the side panel again.
    assertTrue(zoo.onKeyDown(KeyEvent.KEYCODE_MENU, key));
    assertFalse(scene.isSidePanelOpen());
    assertFalse(scene.isToolbarOpen());
    zoo.onKeyDown(KeyEvent.KEYCODE_MENU, key);
    assertTrue(scene.isSidePanelOpen());
  }

  /** The BACK key pressed and let go, as the device sends it to the activity's window. */
  private void back() {
    // The down and up events both go to the window, and the looper runs so their effect shows.
    zoo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    zoo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    ZooHost.runFor(100);
  }

  private SecondaryMenuLayer itemPanel() {
    return (SecondaryMenuLayer) panel(SecondaryMenuLayer.class);
  }

  private BuildMenuLayer toolbar() {
    return (BuildMenuLayer) panel(BuildMenuLayer.class);
  }

  /**
   * Returns the first child of the scene that is of the kind; when there is none, the
   * AssertionError fails the test.
   */
  private Object panel(Class<?> kind) {
    for (Object child : scene.getChildren()) {
      if (kind.isInstance(child)) {
        return child;
      }
    }
    throw new AssertionError("no " + kind.getSimpleName());
  }
}
