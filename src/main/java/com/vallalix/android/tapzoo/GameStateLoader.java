package com.vallalix.android.tapzoo;

import android.app.Activity;

import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.AppContextHolder;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Loads game state from the server, passing the stored install referrer.
 */
public class GameStateLoader {

  final Activity activity;
  /** The result of the load. */
  GameState gameState;
  InstallReferrerPrefs referrerPrefs;

  public GameStateLoader(Activity activity) {
    this.activity = activity;
    referrerPrefs = new InstallReferrerPrefs(activity);
  }

  /**
   * Blocking network call; GameStateLoadTask runs it off the UI thread. gameState is null on
   * failure.
   */
  final void fetchGameState(boolean reset) {
    // Get state from the server
    TapZooServer server = new TapZooServer();
    gameState =
        server.getGameState(AppContextHolder.getUdid(), reset, referrerPrefs.getReferrer(),
            DatabaseHelper.getDefaultInstance().createState().getExperience(), activity);
  }

  public GameState getGameState() {
    return gameState;
  }

  /** Throw away altered state, so it will be re-loaded. */
  public void clearGameState() {
    // Makes the next load fetch fresh state.
    gameState = null;
  }

  /**
   * Loads the game state from the server in the background, then runs onLoaded.
   */
  public void loadGameState(ActivityTask onLoaded, boolean reset) {
    Logger.d("lifecycle", "trying to load game state from server");
    final GameStateLoadTask task = new GameStateLoadTask(this, reset, onLoaded);
    task.execute();
  }

}
