/*
 * Robolectric tests that open the nursery and crossbreeding dialogs from their side-panel buttons
 * and drive them by tapping views, checking payments, slot state, scheduled alarms and the animals
 * that end up in the zoo. They run on the zoo and helpers inherited from ZooDialogs. openNursery
 * must run before breed, slotView or hatching, because those read their views from the nursery
 * dialog it stores. The crossbreeding tests first buy the parents and raise experience and stars
 * through openCrossbreeding.
 */
package com.vallalix.android.tapzoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.BreedingSlot;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.notification.AlarmAction;
import com.vallalix.android.tappilyeverafter.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** The nursery and crossbreeding dialogs, opened from their menu buttons. */
@RunWith(RobolectricTestRunner.class)
public class BreedingDialogsTest extends ZooDialogs {
  /**
   * Set by openNursery and replaced when a test reopens the nursery; slotView and hatching look up
   * their views in it.
   */
  Dialog nursery;

  /** The egg in nursery slot i shows the White Dove's five minutes, give or take a tick. */
  boolean hatching(int i) {
    // Accepts "5m" right after breeding, or 4m 50s to 4m 59s if the clock ticked before the text
    // was read.
    return ((TextView) slotView(i, 1)).getText().toString().matches("5m|4m 5\\ds");
  }

  /** Part 0, 1 or 2 of nursery slot i: nest image, timer text, "place in zoo" image. */
  View slotView(int i, int part) {
    // Slots 0 to 3 are on the first shelf and 4 and up on the second; i % 4 picks the column, so
    // slot 5 is child 1 of the second shelf.
    ViewGroup shelf = nursery.findViewById(i < 4 ? R.id.nursery_shelf1 : R.id.nursery_shelf2);
    return ((ViewGroup) shelf.getChildAt(i % 4)).getChildAt(part);
  }

  boolean alarmSet(AlarmAction action) {
    // Looks through every alarm the shadow AlarmManager recorded and matches the action of the
    // intent saved in its PendingIntent; returns false when none matches.
    for (ScheduledAlarm alarm : shadowOf((AlarmManager) zoo.getSystemService(Context.ALARM_SERVICE))
        .getScheduledAlarms()) {
      if (action.getName().equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
        return true;
      }
    }
    return false;
  }

  /** Buys two White Doves and opens the nursery from its button. */
  AnimalCage openNursery() {
    closeOffer();
    buy("White Dove");
    // Two doves in one cage are why a hatched or expedited egg later makes the count 3.
    AnimalType dove = buy("White Dove");
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    nursery = press(menu, menu.nurseryButton);
    return zoo.getBoardLayer().lookupObject(dove);
  }

  /** Taps nest i and picks the White Dove: the breeding cost is paid and the egg's timer runs. */
  void breed(int i) {
    PlayerState player = zoo.getPlayer();
    slotView(i, 0).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    // Read after the nest tap and just before the pick, so the difference checked below is exactly
    // the breeding cost.
    long coins = player.getCoins();
    tapRow(picker, "White Dove");
    assertFalse(picker.isShowing());
    BreedingSlot slot = player.getBreedingSlotManager().getSlots().get(i);
    assertEquals("White Dove", slot.getItem().getDefinition().getName());
    assertEquals(coins - slot.getItem().getDefinition().getBreedingCost().getAmount(),
        player.getCoins());
    assertTrue(hatching(i));
    assertEquals(zoo.getString(R.string.nursery_info_unhatched),
        text(nursery, R.id.nursery_info_text));
  }

  @Test
  public void breedThenExpediteWithStars() {
    PlayerState player = zoo.getPlayer();
    AnimalCage cage = openNursery();
    breed(0);
    assertTrue(alarmSet(AlarmAction.BREEDING_FINISHED_ACTION));
    // Opened again, the nursery shows the egg still hatching.
    nursery.findViewById(R.id.nursery_back_button).performClick();
    assertFalse(nursery.isShowing());
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    nursery = press(menu, menu.nurseryButton);
    assertTrue(hatching(0));
    long stars = player.getStars();
    // The stars currency reads as Crown in dialog text, so a one-star price shows as "1 Crown".
    assertEquals("Instantly finish breeding this White Dove for 1 Crown?",
        tapAndConfirm(slotView(0, 0)));
    assertEquals(stars - 1, player.getStars());
    assertEquals(3, cage.getAnimalCount());
    assertFalse(player.getBreedingSlotManager().getSlots().get(0).hasItem());
    assertFalse(nursery.isShowing());
  }

  @Test
  public void unlockSlotThenHatchAndPlace() {
    PlayerState player = zoo.getPlayer();
    AnimalCage cage = openNursery();
    // With 500 added the player can afford the 500-coin unlock whatever the starting balance.
    player.addCoins(500);
    long coins = player.getCoins();
    // The second row of BreedingSlotCosts.csv: 500 coins; the next slot costs the third row.
    assertEquals("Would you like to unlock this nursery slot for 500 Silver?",
        tapAndConfirm(slotView(1, 0)));
    assertEquals(coins - 500, player.getCoins());
    assertEquals(new CurrencyAmount(5, Currency.stars),
        player.getBreedingSlotManager().getNextSlotCost());
    assertEquals(3, player.getBreedingSlotManager().getSlots().size());

    // Breeds in the slot just unlocked rather than slot 0.
    breed(1);
    // Moving the wall clock ahead five minutes (300,000 ms) reaches the dove's hatch time; running
    // the game for 1100 ms lets the nursery show the hatched state.
    WallClock.getInstance().setTime(WallClock.getTimeInMillis() + 5 * 60000);
    ZooHost.runFor(1100);
    assertEquals(View.VISIBLE, slotView(1, 2).getVisibility());
    assertEquals(zoo.getString(R.string.nursery_info_hatched),
        text(nursery, R.id.nursery_info_text));
    // Tapping a hatched nest places the dove in its cage and closes the nursery, unlike the
    // expedite path, which asks first.
    slotView(1, 0).performClick();
    ZooHost.runFor(100);
    assertEquals(3, cage.getAnimalCount());
    assertFalse(nursery.isShowing());
  }

  /** Taps a parent box of the crossbreeding dialog and picks the named animal in the picker. */
  static void pickParent(Dialog cross, int box, String name) {
    cross.findViewById(box).performClick();
    ZooHost.runFor(100);
    tapRow(ShadowDialog.getLatestDialog(), name);
  }

  /** Buys the two animals, reaches the crossbreeding level and opens the dialog from its button. */
  Dialog openCrossbreeding(String first, String second) {
    closeOffer();
    buy(first);
    buy(second);
    // The asserted balances of 5 after the 10-star unlock and 1 after the 4-star finish mean the
    // player had one star before these 14 were added.
    zoo.getPlayer().addExperience(1000);
    zoo.getPlayer().addStars(14);
    ZooHost.runFor(100);
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    return press(menu, menu.crossbreedButton);
  }

  @Test
  public void parentPickerListsEveryParentWithWhatItCrossesWith() {
    Dialog cross = openCrossbreeding("White Dove", "White Dove");
    // Unlocks the crossbreeding slot before the left parent box is tapped.
    tapAndConfirm(cross.findViewById(R.id.crossbreeding_lock));
    cross.findViewById(R.id.left_animal_selection_box).performClick();
    ZooHost.runFor(100);
    ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.purchasable_list_view);
    Map<String, String> lines = new HashMap<String, String>();
    // Builds each row view straight from the adapter and maps its name line to its third line.
    for (int i = 0; i < rows.getAdapter().getCount(); i++) {
      View row = rows.getAdapter().getView(i, null, rows);
      lines.put(((TextView) row.findViewById(R.id.purchasable_item_name)).getText().toString(),
          ((TextView) row.findViewById(R.id.third_line_pitch)).getText().toString());
    }
    // The Rabbit, which the player has none of, shows no owned count and its partner.
    assertEquals(Map.of("White Dove  (2 Owned)", "Cross with Rabbit",
        "Rabbit", "Cross with White Dove"), lines);
  }

  @Test
  public void unlockCrossbreedSlotCrossbreedFinishNowAndPlace() {
    PlayerState player = zoo.getPlayer();
    Dialog cross = openCrossbreeding("White Dove", "Rabbit");
    MainMenuLayer menu = zoo.getGameScene().getSidePanel();
    // The slot the lock and egg views act on; its state is checked directly after each step.
    BreedingSlot slot = player.getCrossbreedSlotCostTable().getSlot(0);

    // The first row of CrossBreedingSlotCosts.csv: 10 stars.
    assertEquals("Would you like to unlock this crossbreeding slot for 10 Crowns?",
        tapAndConfirm(cross.findViewById(R.id.crossbreeding_lock)));
    assertEquals(5, player.getStars());
    assertFalse(slot.isLocked());
    pickParent(cross, R.id.left_animal_selection_box, "White Dove");
    pickParent(cross, R.id.right_animal_selection_box, "Rabbit");
    // The crossbreed costs 0 Silver, and the offspring's name stays hidden in the question.
    assertEquals("Would you like to spend 0 Silver to crossbreed a White Dove with a Rabbit to"
        + " produce a ?????", tapAndConfirm(cross.findViewById(R.id.tap_to_crossbreed)));
    // The slot already holds the Dovebit while the dialog still shows its name as question marks.
    AnimalType dovebit = slot.getItem().getDefinition();
    assertEquals("Dovebit", dovebit.getName());
    // The cross takes one hour, so the timer reads "1h" or 59m 50s to 59m 59s.
    assertTrue(text(cross, R.id.crossbreed_egg_timer).matches("1h|59m 5\\ds"));
    assertTrue(alarmSet(AlarmAction.CROSSBREEDING_FINISHED_ACTION));
    // Opened again, the slot shows its egg and timer instead of the crossbreed button.
    cross.findViewById(R.id.crossbreeding_back_button).performClick();
    assertFalse(cross.isShowing());
    cross = press(menu, menu.crossbreedButton);
    assertEquals(View.VISIBLE, cross.findViewById(R.id.crossbreeding_egg).getVisibility());
    assertEquals(View.GONE, cross.findViewById(R.id.tap_to_crossbreed).getVisibility());
    assertTrue(text(cross, R.id.crossbreed_egg_timer).matches("1h|59m 5\\ds"));

    // Finishing now costs 4 stars, taking the balance from 5 to 1 and making the slot ready with
    // its place-in-zoo view shown.
    assertEquals("Instantly finish cross breeding White Dove with Rabbit to produce a ???? for"
        + " 4 Crowns?", tapAndConfirm(cross.findViewById(R.id.crossbreeding_egg)));
    assertEquals(1, player.getStars());
    assertTrue(slot.isReady());
    assertEquals(View.VISIBLE, cross.findViewById(R.id.crossbreed_place_in_zoo).getVisibility());

    // Confirming placement closes the dialog; place() then puts the Dovebit on the board, after
    // which the slot is empty.
    tapAndConfirm(cross.findViewById(R.id.crossbreed_place_in_zoo));
    assertFalse(cross.isShowing());
    place();
    assertNotNull(zoo.getBoardLayer().lookupObject(dovebit));
    assertFalse(slot.hasItem());
  }
}
