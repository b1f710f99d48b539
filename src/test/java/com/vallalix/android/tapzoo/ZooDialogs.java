package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.PixelPoint;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.touch.PlaceTool;
import com.vallalix.android.tapzoo.touch.PointerMode;
import com.vallalix.android.tappilyeverafter.R;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** One running zoo per test, and the player's taps on menu buttons, dialogs and the map. */
abstract class ZooDialogs {
  ZooHost host;
  ZooActivity zoo;

  @Before
  public void boot() throws Exception {
    host = ZooHost.startServer();
    zoo = host.startZoo();
  }

  @After
  public void stop() {
    host.close();
    host.server.stop();
  }

  /** Closes the limited-time offer the zoo opens at start with its close button. */
  void closeOffer() {
    // The offer has to be the latest dialog shown, or this clicks the close button of another
    // dialog.
    ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
  }

  /** Runs what the button's touch region runs on a tap; returns the dialog it opened. */
  static Dialog press(TouchRouter router, CCNode button) {
    ZooTaps.press(router, button);
    // A press that opens nothing returns whatever dialog was shown last.
    return ShadowDialog.getLatestDialog();
  }

  static Dialog press(PopupLayer menu, CCNode button) {
    return press(menu.touchHandler, button);
  }

  <T> T layer(Class<T> type) {
    for (CCNode node : zoo.getGameScene().getChildren()) {
      if (type.isInstance(node)) {
        return type.cast(node);
      }
    }
    // Null when the scene has no child of that type.
    return null;
  }

  static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /** Taps the view, answers Yes on the prompt it opens and returns the prompt's message. */
  static String tapAndConfirm(View view) {
    view.performClick();
    // Lets the prompt open before it is read.
    ZooHost.runFor(100);
    AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ZooHost.runFor(100);
    return shadowOf(prompt).getMessage().toString();
  }

  /** Taps the list row showing the named item. */
  static void tapRow(Dialog dialog, String name) {
    ListView list = dialog.findViewById(R.id.purchasable_list_view);
    int row = 0;
    // A name missing from the list runs past the last row and fails there.
    while (!((ShopItem) list.getAdapter().getItem(row)).getName().equals(name)) {
      row++;
    }
    list.performItemClick(null, row, row);
    ZooHost.runFor(200);
  }

  /** Drops the item the place tool holds on the map. */
  void place() {
    PlaceTool tool = (PlaceTool) zoo.getToolSelector().getTool();
    // Down and up on the same point make a tap and not a drag.
    tool.onTouchBegan(new PixelPoint(240, 160));
    tool.onTouchEnded(new PixelPoint(240, 160));
    ZooHost.runFor(200);
    // Goes back to the multi tool so that later taps do not place again.
    zoo.getToolSelector().applyAction(PointerMode.MULTI);
  }

  /** Buys the animal in the shop of the animal button; a first one is placed on the map. */
  AnimalType buy(String name) {
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    Dialog shop = press(menu, menu.animalButton);
    tapRow(shop, name);
    assertFalse(shop.isShowing());
    AnimalType animal = AnimalTypeCatalog.getInstance()
        .findByName(name);
    // Only an animal with no pen on the board yet leaves the place tool holding it.
    if (zoo.getBoardLayer().lookupObject(animal) == null) {
      place();
    }
    return animal;
  }

  /** Opens a build-menu list from its button, buys its first row and places it on the map. */
  ShopItem buyFirst(CCNode button) {
    BuildMenuLayer build = layer(BuildMenuLayer.class);
    Dialog list = press(build, button);
    ShopItem item = (ShopItem) ((ListView) list.findViewById(R.id.purchasable_list_view))
        .getAdapter().getItem(0);
    tapRow(list, item.getName());
    assertFalse(list.isShowing());
    // Staff is bought without being placed on the map.
    if (button != build.staffSprite) {
      place();
    }
    return item;
  }
}
