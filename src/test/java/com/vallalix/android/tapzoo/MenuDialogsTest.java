/*
 * Robolectric tests, each on a fresh zoo from ZooDialogs, that press menu buttons through their
 * touch handlers and then click the Android views in the dialogs those presses open. They cover
 * the animal shop and its short-of-stars prompt, the build-menu lists, and the land upgrade with
 * its timer and expedite. They also cover the settings checkboxes saved to the database and the
 * store's offer wall. Every test first closes the offer the zoo opens at start, because the
 * helpers read whichever dialog is latest. Purchases are checked by the exact drop in coins or
 * stars and by what appears on the board, the grid or the staff list.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.ExperienceTable;
import com.vallalix.android.tapzoo.model.ObservableFlags;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.ShopItem;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.ui.PurchasableListActivity;
import com.vallalix.android.tappilyeverafter.R;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs opened from the menu buttons, driven through the buttons' own actions. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest extends ZooDialogs {

  @Test
  public void buyAnimalPlacesItAndDebitsCoins() {
    closeOffer();
    // The Unicorn costs 5 stars and the player has 1: the prompt offers more, No leaves the shop.
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    Dialog shop = press(menu, menu.animalButton);
    tapRow(shop, "Unicorn");
    AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Purchasing a Unicorn costs 5 crowns. You have only 1. Would you like to get more"
        + " crowns?", shadowOf(prompt).getMessage().toString());
    prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Gives the dismissal time to take effect before the prompt and the shop are checked.
    ZooHost.runFor(100);
    assertFalse(prompt.isShowing());
    assertTrue(shop.isShowing());

    long coins = zoo.getPlayer().getCoins();
    // buy taps the row and places the dove if none is on the board yet; coins must drop by exactly
    // its buy price.
    AnimalType dove = buy("White Dove");
    assertEquals(coins - dove.getBuyPrice().getAmount(), zoo.getPlayer().getCoins());
    assertNotNull(zoo.getBoardLayer().lookupObject(dove));
  }

  /** The level-up message, then staff, support, trees, decorations, walls, rivers, sidewalks. */
  @Test
  public void buildMenuListsBuyAndPlace() {
    closeOffer();
    PlayerState player = zoo.getPlayer();
    // 1000 experience lifts the player to level 6, and 5000 coins cover every purchase in the loop
    // below.
    player.addExperience(1000);
    player.addCoins(5000);
    // Four seconds runs past the level-up dialog's delay, so the latest dialog is the level-up
    // message.
    ZooHost.runFor(4000);
    Dialog levelUp = ShadowDialog.getLatestDialog();
    assertEquals("Level Up!", text(levelUp, R.id.message_dialog_title));
    assertTrue(text(levelUp, R.id.message_dialog_message).startsWith("Congratulations! You've"
        + " reached level 6! You've received " + ExperienceTable.getInstance().getCoinRewardAt(6)));
    // The message must be closed here, because each press below returns the latest dialog, and an
    // open level-up message would be taken for the list.
    levelUp.findViewById(R.id.ok).performClick();
    assertFalse(levelUp.isShowing());
    BuildMenuLayer build = layer(BuildMenuLayer.class);
    CCNode[] buttons = {build.staffSprite, build.supportSprite, build.treesSprite,
        build.decorationsSprite, build.wallsSprite, build.riversSprite, build.sidewalksSprite};
    // Each button's first row is bought; staff goes into the player's staff list, and every other
    // item is placed and must appear on the grid by name. The item's name is the assertion
    // message, so a failure shows which list broke.
    for (CCNode button : buttons) {
      long coins = player.getCoins();
      ShopItem item = buyFirst(button);
      if (button == build.staffSprite) {
        assertTrue(player.getStaff().contains(item.getName()));
      } else {
        assertTrue(item.getName(), zoo.getGameGrid().getGridObjects().stream()
            .anyMatch(placed -> placed.getName().equals(item.getName())));
      }
      assertEquals(item.getName(), coins - item.getBuyPrice().getAmount(), player.getCoins());
    }
  }

  @Test
  public void landUpgradeChargesShowsTimerAndExpedites() {
    closeOffer();
    PlayerState player = zoo.getPlayer();
    int map = zoo.getGameGrid().getMapLevel().getMapId();
    BuildMenuLayer build = layer(BuildMenuLayer.class);
    Dialog land = press(build, build.landSprite);
    // The player still has the starting 300 coins, far short of the 5,000, so the upgrade button
    // leads to the store prompt.
    assertEquals("Upgrade for 5,000 Silver. Takes 1h.", text(land, R.id.land_upgrade_text));
    // Short of coins: the prompt offers the store, and Yes opens it.
    assertEquals("You don't have enough silver to expand your kingdom. Would you like to get more"
        + " silver?", tapAndConfirm(land.findViewById(R.id.land_upgrade_button)));
    Dialog store = ShadowDialog.getLatestDialog();
    assertTrue(store instanceof PurchasableListActivity && store.isShowing());
    store.dismiss();
    // Back closes the land dialog; it is pressed open again for the paid upgrade.
    land.findViewById(R.id.land_back_button).performClick();
    assertFalse(land.isShowing());

    land = press(build, build.landSprite);
    player.addCoins(5000);
    // The added coins and stars cover both the 5,000 upgrade and the 10-crown expedite.
    player.addStars(20);
    long coins = player.getCoins();
    land.findViewById(R.id.land_upgrade_button).performClick();
    assertEquals(coins - 5000, player.getCoins());
    assertEquals(View.VISIBLE, land.findViewById(R.id.land_upgrade_in_progress).getVisibility());
    // No time has passed since the purchase, so the timer still shows the full hour.
    assertEquals("Land upgrade coming in 1:00:00", text(land, R.id.land_upgrade_timer));
    assertEquals("Upgrade instantly for 10 Crowns.", text(land, R.id.land_expedite_text));
    long stars = player.getStars();
    land.findViewById(R.id.land_expedite_button).performClick();
    ZooHost.runFor(200);
    // Expediting takes exactly 10 stars, moves the map up one level and closes the dialog without
    // waiting for the timer.
    assertEquals(stars - 10, player.getStars());
    assertEquals(map + 1, zoo.getGameGrid().getMapLevel().getMapId());
    assertFalse(land.isShowing());
  }

  @Test
  public void landDialogShownAgainClosesWhenTheUpgradeEnds() {
    closeOffer();
    int map = zoo.getGameGrid().getMapLevel().getMapId();
    BuildMenuLayer build = layer(BuildMenuLayer.class);
    Dialog land = press(build, build.landSprite);
    land.findViewById(R.id.land_back_button).performClick();
    // Shown again, the dialog still hears the grid: the upgrade's end resets and closes it.
    land.show();
    zoo.getPlayer().addCoins(5000);
    land.findViewById(R.id.land_upgrade_button).performClick();
    // Moves the wall clock ahead by 60 × 60000 ms, exactly the one hour the upgrade takes; the
    // following run of just over a second lets the grid see that the upgrade is due.
    WallClock.getInstance().setTime(WallClock.getTimeInMillis() + 60 * 60000);
    ZooHost.runFor(1100);
    assertEquals(map + 1, zoo.getGameGrid().getMapLevel().getMapId());
    assertFalse(land.isShowing());
  }

  @Test
  public void settingsCheckboxesAreSaved() {
    closeOffer();
    SecondaryMenuLayer menu = layer(SecondaryMenuLayer.class);
    Dialog settings = press(menu, menu.settingsButton);
    int[] boxes = {R.id.breeding_notifications_enabled, R.id.crossbreeding_notifications_enabled,
        R.id.harvest_notifications_enabled, R.id.lto_notifications_enabled};
    // All four notification boxes start checked, and one click on each unchecks it.
    for (int box : boxes) {
      assertTrue(((CheckBox) settings.findViewById(box)).isChecked());
      settings.findViewById(box).performClick();
    }
    ObservableFlags saved = DatabaseHelper.getDefaultInstance().createSettings();
    assertFalse(saved.isBreedingNotificationsEnabled() || saved.isCrossbreedingNotificationsEnabled()
        || saved.isHarvestNotificationsEnabled() || saved.isLtoNotificationsEnabled());
    // Music was not touched, so the saved settings still have it on; the settings are read back
    // from the database rather than from zoo.flags.
    assertTrue(saved.isPlayMusic());
  }

  @Test
  public void storeOpensTheOfferWallAndBackCloses() {
    closeOffer();
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    Dialog store = press(menu, menu.coinsButton);
    // "Earn stars and coins" opens the offer wall of the game server.
    store.findViewById(R.id.earn_stars_and_coins).performClick();
    Dialog offers = ShadowDialog.getLatestDialog();
    // The offer dialog's content holds a WebView as its first child, whose last URL must begin
    // with this test server's /offers? address.
    WebView wall = (WebView) ((ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(shadowOf(wall).getLastLoadedUrl().startsWith(host.server.getBaseUrl() + "/offers?"));
    offers.dismiss();
    store.findViewById(R.id.purchasable_list_back_button).performClick();
    assertFalse(store.isShowing());
  }
}
