package com.vallalix.android.tapzoo;

import static com.vallalix.android.tapzoo.ZooTaps.dismissAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.database.DbWriteQueue;
import com.vallalix.android.tapzoo.model.WallClock;
import com.vallalix.android.tapzoo.util.AppContextHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What the zoo does when the player leaves and comes back, and the broadcasts it listens to. */
@RunWith(RobolectricTestRunner.class)
public class ZooLifecycleTest {

  /**
   * The media provider is set before startServer and startZoo so the music player the zoo creates
   * reads the hour-long length; dismissAll then closes the dialogs the start showed.
   */
  private static ZooHost startWithMusic() throws Exception {
    ZooHost.provideHourLongMusic();
    ZooHost host = ZooHost.startServer();
    host.startZoo();
    dismissAll();
    return host;
  }

  @Test
  public void pauseStopsMusicAndClockAndWritesHeldChangesThenResumeStartsThem() throws Exception {
    ZooHost host = startWithMusic();
    ZooActivity zoo = host.controller.get();
    assertTrue(zoo.getMusicPlayer().mediaPlayer.isPlaying());

    // A change waiting in the write queue reaches the database when the game is paused.
    DbWriteQueue.getInstance().pause();
    // The seeded 300 coins plus these 700 make the 1000 read back from the database, which holds
    // only if the pause wrote the held change.
    zoo.getPlayer().addCoins(700);
    host.controller.pause();
    assertEquals(1000, DatabaseHelper.getDefaultInstance().createState().getCoins());
    // Resumed so that later writes in this test are not held back.
    DbWriteQueue.getInstance().resume();
    assertFalse(zoo.getMusicPlayer().mediaPlayer.isPlaying());
    // While paused, 5000 ms of looper time must leave the game clock where it stopped.
    long paused = WallClock.getTimeInMillis();
    ZooHost.runFor(5000);
    assertEquals(paused, WallClock.getTimeInMillis());

    host.controller.resume();
    // Up to 100 rounds of 1000 ms, with a short sleep so other threads can run; it ends as soon as
    // the clock moves.
    for (int i = 0; i < 100 && WallClock.getTimeInMillis() == paused; i++) {
      ZooHost.runFor(1000);
      Thread.sleep(10);
    }
    assertNotEquals(paused, WallClock.getTimeInMillis());
    assertTrue(zoo.getMusicPlayer().mediaPlayer.isPlaying());
    host.server.stop();
  }

  @Test
  public void screenOffPausesMusicUntilUnlock() throws Exception {
    ZooHost host = startWithMusic();
    ZooActivity zoo = host.controller.get();
    // The broadcast goes through the activity's registered receiver, and the looper must run
    // before its effect shows.
    zoo.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    ZooHost.runFor(100);
    assertFalse(zoo.getMusicPlayer().mediaPlayer.isPlaying());
    // Coming back to the lock screen keeps the music off until the player unlocks.
    host.controller.pause().resume();
    assertFalse(zoo.getMusicPlayer().mediaPlayer.isPlaying());
    // Only the unlock broadcast brings the music back, not the resume before it.
    zoo.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
    ZooHost.runFor(100);
    assertTrue(zoo.getMusicPlayer().mediaPlayer.isPlaying());
    host.server.stop();
  }

  @Test
  public void closingStopsTheMusicAndLeavesTheAudioToOthers() throws Exception {
    ZooHost host = startWithMusic();
    ZooActivity zoo = host.controller.get();
    MusicPlayer music = zoo.getMusicPlayer();
    ShadowAudioManager audio = shadowOf((AudioManager) zoo.getSystemService(Context.AUDIO_SERVICE));
    // If close asked for audio focus again, the shadow would hold a different last request; the
    // same object means close made no new focus request.
    Object lastRequest = audio.getLastAudioFocusRequest();
    host.close();
    assertFalse(music.mediaPlayer.isPlaying());
    assertSame(lastRequest, audio.getLastAudioFocusRequest());
    host.server.stop();
  }

  @Test
  public void unavailableSdCardAsksToExit() throws Exception {
    // startServer marks the storage mounted, so the unmounted state must be set after it and
    // before startZoo for the start to see it.
    ZooHost host = ZooHost.startServer();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    ZooActivity zoo = host.startZoo();
    AlertDialog atStart = sdCardDialog();
    // The positive button finishes the activity once the looper has run.
    atStart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ZooHost.runFor(100);
    assertTrue(zoo.isFinishing());

    // The card going away while the game runs asks the same.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The storage is mounted again, so this dialog comes from the broadcast alone; assertNotEquals
    // shows it is a new dialog, not the first one still open.
    zoo.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE));
    ZooHost.runFor(100);
    AlertDialog later = sdCardDialog();
    assertNotEquals(atStart, later);
    host.server.stop();
  }

  private static final String SD_CARD_GONE = "Your SD card has become unavailable. Please make your "
      + "SD card available and restart Tappily Ever After.";

  /** The one SD card dialog now showing. */
  private static AlertDialog sdCardDialog() {
    // Exactly one showing dialog may carry the message: assertNull fails on a second match, and
    // assertNotNull fails when none matches.
    AlertDialog found = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof AlertDialog && dialog.isShowing()
          && SD_CARD_GONE.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
        assertNull(found);
        found = (AlertDialog) dialog;
      }
    }
    assertNotNull(found);
    return found;
  }

  @Test
  public void installReferrerIsSavedAndSentWithTheNextLoad() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent install = new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "friend123_ReferFriend");
    // The receiver is called directly with the install intent, as the store's broadcast would
    // reach it.
    new TapZooInstallReferrer().onReceive(app, install);
    assertEquals("friend123_ReferFriend", new InstallReferrerPrefs(app).getReferrer());
    // The home-screen shortcut it adds starts the zoo.
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // The shortcut is the last broadcast the receiver sent.
    Intent shortcut = sent.get(sent.size() - 1);
    assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
    Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    // The package manager resolves the shortcut's launch intent to check that it opens
    // ZooActivity.
    assertEquals(ZooActivity.class.getName(),
        app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

    ZooHost host = ZooHost.startServer();
    host.startZoo();
    // The server keeps the last state per device id, and the start's state post carries the saved
    // referrer.
    assertEquals("friend123_ReferFriend",
        host.server.getLastState(AppContextHolder.getUdid()).get("referrer"));
    // Once sent, the referrer is cleared from the prefs, so a later load does not send it again.
    assertNull(new InstallReferrerPrefs(app).getReferrer());
    host.server.stop();
  }
}
