package com.vallalix.android.tapzoo;

/**
 * Wraps a Runnable in a check to avoid running once the Activity has been shut down.
 */
public abstract class ActivityTask implements Runnable {
  private ZooActivity activity;

  public ActivityTask(ZooActivity a) {
    this.activity = a;
  }

  protected abstract void doRun();

  @Override
  public final void run() {
    // Tasks often run after a delay or on another thread, so the activity may already be gone.
    if (!activity.isShutdown()) {
      doRun();
    }
  }
}
