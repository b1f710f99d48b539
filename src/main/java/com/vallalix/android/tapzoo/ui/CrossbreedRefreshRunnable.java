package com.vallalix.android.tapzoo.ui;

/**
 * Updates the view after instantly finishing the crossbreed.
 */
class CrossbreedRefreshRunnable implements Runnable {
  final ExpeditedCrossbreedTask task;

  CrossbreedRefreshRunnable(ExpeditedCrossbreedTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    // Runs on the UI thread, posted from the expedite task.
    task.dialog.resetEggTimer();
  }
}
