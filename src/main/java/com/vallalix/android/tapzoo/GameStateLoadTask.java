/*
 * Runs a GameStateLoader's server fetch off the UI thread, then reacts on the UI thread. When no
 * state came back it shows a retry alert; otherwise it posts the follow-up task and clears the
 * stored install referrer. The loader's gameState field carries the result between the two steps.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.os.AsyncTask;

import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.AlertHelper;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * The server call can take time, so it is put on a background thread.
 */
class GameStateLoadTask extends AsyncTask<Void, Void, GameState> {

  final GameStateLoader loader;
  final boolean forceReload;
  final ActivityTask onLoaded;

  GameStateLoadTask(GameStateLoader loader, boolean reset, ActivityTask task) {
    this.loader = loader;
    this.forceReload = reset;
    this.onLoaded = task;
  }

  protected GameState loadInBackground(Void... unusedParams) {
    loader.fetchGameState(forceReload);
    // Returns the loader's field, which fetchGameState has just overwritten, possibly with null.
    return loader.gameState;
  }

  protected void onGameStateLoaded(GameState result) {
    if (loader.gameState == null) {
      // Choosing Retry starts a fresh task with the same reload flag and follow-up.
      AlertHelper.showAlert(loader.activity, "Retry", "Cannot connect to server", new GameStateRetryListener(this),
          new FinishOnDismissListener(this));
    } else {
      Logger.d("lifecycle", "game state loaded, not retrying");
      if (onLoaded != null) {
        loader.activity.runOnUiThread(onLoaded);
      }
      // The referrer is cleared only after a successful load, so a retried fetch still sends it to
      // the server.
      loader.referrerPrefs.clearReferrer();
    }
  }

  @Override
  protected GameState doInBackground(Void... params) {
    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(GameState result) {
    onGameStateLoaded(result);
  }

}
