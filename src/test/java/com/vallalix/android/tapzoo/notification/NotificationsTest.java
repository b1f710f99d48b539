/*
 * Exercises each reminder from its alarm to its dialog inside one long test against a game server
 * the test starts. scheduled finds an alarm's intent in the shadow alarm manager, fire hands an
 * intent to the alarm receiver and returns the notification it posted, and open delivers that
 * notification's intent to the running activity and returns the dialog it shows. The steps share
 * the zoo and the alarm intents built earlier, so their order matters: the breeding, crossbreeding
 * and offer intents kept from the start are fired again at the end with their settings off.
 */
package com.vallalix.android.tapzoo.notification;

import static com.vallalix.android.tapzoo.notification.AlarmAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.model.*;
import com.vallalix.android.tapzoo.ui.LimitedTimeOfferDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each kind of reminder: the alarm the game schedules fires, a notification is posted, and its
 * intent brought back to the game opens the matching dialog; the kind's setting turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private ZooHost host;
  private ZooActivity zoo;

  /**
   * Returns the first scheduled alarm whose saved intent carries this action's name, or null when
   * none is scheduled, which is how a cancelled alarm is detected.
   */
  private Intent scheduled(AlarmAction action) {
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
      Intent intent = shadowOf(alarm.operation).getSavedIntent();
      if (action.getName().equals(intent.getAction())) {
        return intent;
      }
    }
    return null;
  }

  private Notification fire(Intent alarm) {
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    // Cleared first so the shadow list holds only what this alarm posts; an empty list then means
    // the receiver posted nothing.
    manager.cancelAll();
    new DelayedNotificationAlarm().onReceive(app, alarm);
    List<Notification> posted = shadowOf(manager).getAllNotifications();
    return posted.isEmpty() ? null : posted.get(0);
  }

  /** Brings the notification's intent to the game as a tap would, and returns the dialog shown. */
  private Dialog open(Notification notification) {
    // Earlier dialogs are dismissed and the shadow record reset, so the latest dialog afterwards
    // can only come from this intent.
    for (Dialog shown : ShadowDialog.getShownDialogs()) {
      shown.dismiss();
    }
    ZooHost.runFor(100);
    ShadowDialog.reset();
    zoo.setIntent(shadowOf(notification.contentIntent).getSavedIntent());
    // Pausing and resuming makes the activity pick up the intent just set.
    host.controller.pause().resume();
    ZooHost.runFor(500);
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  /**
   * getDeclaredField finds only fields declared by the object's own class, not inherited ones, and
   * setAccessible lets a private one be read.
   */
  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  private static String title(Notification notification) {
    return notification.extras.getString(Notification.EXTRA_TITLE);
  }

  @Test
  public void eachKindPostsANotificationThatOpensItsDialogUnlessItsSettingIsOff() throws Exception {
    host = ZooHost.startServer();
    try {
      zoo = host.startZoo();
      // Two breeding entries at 60000 and 90000 ms; the alarm fires for the first.
      DelayedNotificationAlarm.scheduleBreedingFinishedAlarm(zoo, new ArrayList<String>(List.of(
          "60000\tYour Rabbit has hatched!\tCome back.", "90000\tYour Dove has hatched!\tCome back.")));
      Intent breedingAlarm = scheduled(BREEDING_FINISHED_ACTION);
      // The game is closed when the first alarm fires; the tap starts it again.
      host.close();
      Notification breeding = fire(breedingAlarm);
      assertEquals("Your Rabbit has hatched!", title(breeding));
      // The remaining nest is rescheduled at 90000 - 60000 = 30000 ms, measured from the one that
      // fired.
      assertEquals(List.of("30000\tYour Dove has hatched!\tCome back."),
          scheduled(BREEDING_FINISHED_ACTION).getStringArrayListExtra("NESTS_IN_HATCH_ORDER"));
      Intent tap = shadowOf(breeding.contentIntent).getSavedIntent();
      // Starting the zoo with the tapped intent is expected to show the nursery dialog.
      zoo = host.startZoo(tap);
      ZooHost.runFor(500);
      assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(
          dialog -> dialog.isShowing() && dialog.getClass().getSimpleName().equals("NurseryDialog")));

      AnimalType unicorn = AnimalTypeCatalog.getInstance().findByName("Unicorn");

      // Two more crossbreeding slots are added before notices for slots 1 and 2 are built.
      zoo.getPlayer().getCrossbreedSlotCostTable().addNewSlot();
      zoo.getPlayer().getCrossbreedSlotCostTable().addNewSlot();
      Intent crossbreedingAlarm =
          DelayedNotificationAlarm.createCrossbreedingFinishedIntent(zoo, unicorn, 2);
      // After a notice for another nest, the tap opens the latest one's nest.
      fire(DelayedNotificationAlarm.createCrossbreedingFinishedIntent(zoo, unicorn, 1));
      Notification crossbreeding = fire(crossbreedingAlarm);
      assertEquals("Your Unicorn has hatched!", title(crossbreeding));
      Dialog special = open(crossbreeding);
      assertEquals("CrossbreedingDialog", special.getClass().getSimpleName());
      // The slot index carried by the later notice, not the earlier one for slot 1.
      assertEquals(2, field(special, "slotIndex"));

      // The test never schedules this alarm itself; it expects the game to hold one already for
      // the unicorn offer.
      Intent offerAlarm = scheduled(LTO_EXPIRING_ACTION);
      Notification offer = fire(offerAlarm);
      assertEquals("The Unicorn offer ends soon.", offer.extras.getString(Notification.EXTRA_TEXT));
      Dialog lto = open(offer);
      assertEquals("LimitedTimeOfferDialog", lto.getClass().getSimpleName());
      assertEquals(unicorn, field(lto, "offer"));

      // Leaving the game schedules the tutorial and inactivity reminders.
      host.controller.pause();
      // Each fire clears earlier notifications, so the title read is that reminder's own.
      assertEquals("Your kingdom is waiting", title(fire(scheduled(TUTORIAL_INCOMPLETE_ACTION))));
      assertEquals("Your kingdom misses you", title(fire(scheduled(INACTIVE_ACTION))));
      host.controller.resume();
      // Resuming is expected to cancel the inactivity alarm.
      assertNull(scheduled(INACTIVE_ACTION));

      // A land end 60000 ms ahead is expected to schedule the land-ready alarm.
      zoo.getGameGrid().scheduleEnd(WallClock.getTimeInMillis() + 60000, zoo);
      assertEquals("Your new land is ready!", title(fire(scheduled(LAND_UPGRADE_READY_ACTION))));

      zoo.flags.setBreedingNotificationsEnabled(false);
      zoo.flags.setCrossbreedingNotificationsEnabled(false);
      zoo.flags.setLtoNotificationsEnabled(false);
      // The same intents fired earlier now post nothing once each setting is off.
      assertNull(fire(breedingAlarm));
      assertNull(fire(crossbreedingAlarm));
      assertNull(fire(offerAlarm));
    } finally {
      // The class has no teardown, so the server is stopped here even after a failure.
      host.server.stop();
    }
  }
}
