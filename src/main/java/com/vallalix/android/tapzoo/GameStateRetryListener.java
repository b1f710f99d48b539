/*
 * Retry handler for the failed-load alert. When dismissed, it starts a new background load with
 * the failed task's follow-up and reload flag, so each retry runs as a new task.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.ui.DismissOnceListener;
import com.vallalix.android.tapzoo.util.Logger;

class GameStateRetryListener extends DismissOnceListener {
  final GameStateLoadTask task;

  GameStateRetryListener(GameStateLoadTask task) {
    this.task = task;
  }

  @Override
  protected void onDismissed(DialogInterface dialog) {
    Logger.d("lifecycle", "game state load failed, retrying");
    task.loader.loadGameState(task.onLoaded, task.forceReload);
  }
}
