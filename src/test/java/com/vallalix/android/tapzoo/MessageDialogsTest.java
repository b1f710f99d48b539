/*
 * Robolectric tests, each on a fresh zoo from ZooDialogs, that cover the limited-time offer opened
 * at start and the achievement flow. The first test buys the offered Unicorn and places it. The
 * second goes from the list to the details, through "take me there" into the shop, then to the
 * claims and their reward pop-ups. openAchievements waits for the list's adapter, and the tests
 * read row views straight from that adapter.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.Achievement;
import com.vallalix.android.tapzoo.model.AnimalTypeCatalog;
import com.vallalix.android.tapzoo.model.GameEvent;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.ui.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.ui.LimitedTimeOfferDialog;
import com.vallalix.android.tappilyeverafter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The offer shown at start, the achievements list and details, and the message dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest extends ZooDialogs {

  @Test
  public void limitedTimeOfferBuysAndPlacesTheAnimal() {
    // No closeOffer here: right after start, the latest dialog is the offer itself.
    Dialog offer = ShadowDialog.getLatestDialog();
    assertTrue(offer instanceof LimitedTimeOfferDialog);
    assertEquals("Unicorn", text(offer, R.id.animal_name));
    assertEquals("5 Crowns", text(offer, R.id.animal_price));
    // Unicorns yield every 60 minutes (minutesToGrow); their 2 h is the breeding time.
    assertEquals("Collect 60 silver and 10 xp every 1h.", text(offer, R.id.animal_description));
    PlayerState player = zoo.getPlayer();
    // The player starts with 1 star; adding 4 gives the 5 the Unicorn costs, which leaves 0 after
    // buying.
    player.addStars(4);
    offer.findViewById(R.id.ok_button).performClick();
    ZooHost.runFor(200);
    assertFalse(offer.isShowing());
    // OK hands the Unicorn to the place tool, and place drops it on the map.
    place();
    assertEquals(0, player.getStars());
    assertNotNull(zoo.getBoardLayer().lookupObject(
        AnimalTypeCatalog.getInstance().findByName("Unicorn")));
  }

  /** Opens the achievements list from the HUD icon and waits for its rows to load. */
  ListView openAchievements() throws InterruptedException {
    HudLayer hud = zoo.getActionLayer();
    ListView rows = press(hud.getTouchHandler(), hud.achievementHud.iconSprite)
        .findViewById(R.id.achievements_list);
    // Polls up to 100 times, each time sleeping 10 ms of real time and running 10 ms of game time,
    // and returns the list whether or not the adapter arrived.
    for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
      Thread.sleep(10);
      ZooHost.runFor(10);
    }
    return rows;
  }

  /** Progress in the details, "take me there" to the shop, the claims, their rewards and pop-ups. */
  @Test
  public void achievementTakeMeThereThenClaimReward() throws Exception {
    closeOffer();
    PlayerState player = zoo.getPlayer();
    for (GameEvent event : GameEvent.values()) {
      player.completeTutorial(event);
    }
    // One White Dove is bought here; Dove Keeper wants two, hence the progress of 1/2 below.
    buy("White Dove");
    ListView rows = openAchievements();
    Dialog list = ShadowDialog.getLatestDialog();
    assertEquals("Dove Keeper", ((Achievement) rows.getAdapter().getItem(0)).getName());
    assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows)
        .findViewById(R.id.progress_bar_view).getVisibility());
    rows.performItemClick(null, 0, 0);
    Dialog details = ShadowDialog.getLatestDialog();
    assertEquals("Own two White Doves.", text(details, R.id.achievement_description));
    ListView goals = details.findViewById(R.id.achievements_list);
    assertEquals("Progress: 1/2", ((TextView) goals.getAdapter().getView(0, null, goals)
        .findViewById(R.id.completeness_indicator)).getText().toString());
    goals.performItemClick(null, 0, 0);
    Dialog shop = ShadowDialog.getLatestDialog();
    assertTrue(shop instanceof AnimalPurchaseDialog);
    // Buying the second dove from the shop opened by "take me there" closes the shop, the details
    // and the list together.
    tapRow(shop, "White Dove");
    assertFalse(shop.isShowing() || details.isShowing() || list.isShowing());

    long coins = player.getCoins();
    long xp = player.getExperience();
    rows = openAchievements();
    list = ShadowDialog.getLatestDialog();
    assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows)
        .findViewById(R.id.complete_button).getVisibility());
    // With two doves owned, the first row shows its complete button, and tapping it claims 100
    // coins and 10 experience and closes the list.
    rows.performItemClick(null, 0, 0);
    ZooHost.runFor(200);
    assertFalse(list.isShowing());
    assertEquals(coins + 100, player.getCoins());
    assertEquals(xp + 10, player.getExperience());
    Dialog book = ShadowDialog.getLatestDialog();
    assertEquals("You own two doves!\nKeep breeding.", text(book, R.id.book_dialog_message));
    book.findViewById(R.id.ok).performClick();
    assertFalse(book.isShowing());

    // The next one, Gardener, wants level 2, an Apple Tree and a decoration; it pops a message.
    player.addExperience(player.getExperienceForNextLevel() - player.getExperience());
    // The experience added is exactly the amount missing for the next level. Four seconds lets the
    // level-up message appear, and its OK is clicked so that the build-menu presses read their own
    // lists as the latest dialog.
    ZooHost.runFor(4000);
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    buyFirst(layer(BuildMenuLayer.class).treesSprite);
    buyFirst(layer(BuildMenuLayer.class).decorationsSprite);
    coins = player.getCoins();
    rows = openAchievements();
    // Dove Keeper has been claimed, so Gardener is now the first row; claiming it pays 200 coins.
    assertEquals("Gardener", ((Achievement) rows.getAdapter().getItem(0)).getName());
    rows.performItemClick(null, 0, 0);
    ZooHost.runFor(200);
    assertEquals(coins + 200, player.getCoins());
    Dialog message = ShadowDialog.getLatestDialog();
    // The title is the CSV's completion title.
    assertEquals("Green thumb", text(message, R.id.message_dialog_title));
    assertEquals("Your garden grows.", text(message, R.id.message_dialog_message));
    message.findViewById(R.id.ok).performClick();
    assertFalse(message.isShowing());

    rows = openAchievements();
    list = ShadowDialog.getLatestDialog();
    list.findViewById(R.id.back_button).performClick();
    assertFalse(list.isShowing());
  }
}
