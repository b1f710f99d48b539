/*
 * Runnable that ends the whole process with exit status 0.
 */
package com.vallalix.android.tapzoo;

class ExitTask implements Runnable {
  final ZooActivity activity;

  ExitTask(ZooActivity anActivity) {
    activity = anActivity;
  }

  @Override
  public void run() {
      System.exit(0);
  }
}
