package com.vallalix.android.tapzoo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.stubserver.StandInGameServer;
import com.vallalix.android.tapzoo.ui.LimitedTimeOfferDialog;

import java.time.Duration;

import org.cocos2d.events.CCTouchDispatcher;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the host's part of a start: the stand-in game server, the server setting, ZooActivity
 * built through Robolectric, and the main looper run forward until the zoo is running.
 */
public final class ZooHost {
  public final StandInGameServer server;
  public ActivityController<ZooActivity> controller;

  public ZooHost(StandInGameServer server) {
    this.server = server;
  }

  public static ZooHost startServer() throws Exception {
    StandInGameServer server = new StandInGameServer();
    server.start();
    // The device's storage is mounted, as on a phone with its card in.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    System.setProperty(TapZooServer.SERVER_URL_PROPERTY, server.getBaseUrl());
    return new ZooHost(server);
  }

  /**
   * Lets the music resource play as a media file of its own, an hour long: the shadow player adds
   * a playback chain for each start() while playing, and a short looping track multiplies them
   * until the looper never catches up.
   */
  public static void provideHourLongMusic() {
    // Every source gets a duration of 3,600,000 ms, which is one hour, and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
  }

  public ZooActivity startZoo() throws InterruptedException {
    return startZoo(null);
  }

  /**
   * Creates, starts, resumes and shows ZooActivity with the intent (the launcher's when null),
   * then runs the looper until the zoo is running.
   */
  public ZooActivity startZoo(Intent intent) throws InterruptedException {
    // Each test has its own app data; a helper left open by an earlier test points elsewhere, and
    // the game tasks of a zoo it left running still tick on the engine's shared scheduler.
    if (controller == null) {
      // Only the first start on a host resets, so a second start on it finds what the first one
      // left.
      DatabaseHelper.clearInstance();
      if (ZooActivity.instance != null && ZooActivity.instance.gameController != null) {
        ZooActivity.instance.gameController.stopTasks();
      }
      // Likewise an offer dialog it left open, which would keep this start's offer from showing.
      LimitedTimeOfferDialog.offerShowing = false;
    }
    controller = Robolectric.buildActivity(ZooActivity.class, intent)
        .create().start().resume().visible();
    ZooActivity activity = controller.get();
    // Up to 600 steps of 100 ms give 60 s of looper time. The short sleeps give background threads
    // real time. The loop returns even if the zoo never starts running, so callers assert.
    for (int step = 0; step < 600 && !isRunning(activity); step++) {
      runFor(100);
      Thread.sleep(5);
    }
    return activity;
  }

  /** Moves the game on: the looper's clock, the engine's ticks and the tasks it posted. */
  public static void runFor(long millis) {
    // Advances the main looper's clock and runs every task that falls due meanwhile.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** The splash gone, touch on and the HUD shown. */
  public static boolean isRunning(ZooActivity activity) {
    // All five must hold. The touch dispatcher is the engine's shared one.
    return activity.isRunning()
        && !activity.getLoadingSplash().getVisible()
        && !activity.getDefaultSplash().getVisible()
        && CCTouchDispatcher.sharedDispatcher().getDispatchEvents()
        && activity.getActionLayer().getVisible();
  }

  /** Pauses, stops and destroys the activity as a player closing the game would. */
  public void close() {
    // Saved and restored so that later tests see the setting unchanged.
    boolean releaseMode = GameConfig.releaseMode;
    // Outside release mode onDestroy ends the process; the JVM running the tests stays.
    GameConfig.releaseMode = true;
    controller.pause().stop().destroy();
    GameConfig.releaseMode = releaseMode;
  }
}
