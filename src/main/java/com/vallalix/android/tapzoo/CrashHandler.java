/*
 * Uncaught-exception handler that ignores the thread and passes every throwable straight to the
 * activity's handleUncaught.
 */
package com.vallalix.android.tapzoo;

/**
 * Top-level uncaught exception handler.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final ZooActivity activity;

    CrashHandler(ZooActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        activity.handleUncaught(ex);
    }
}
