package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.SeenPairTracker;
import com.vallalix.android.tapzoo.server.TapZooServer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reports errors the game survives. Each report is logged; once the game is running, its stack
 * trace is recorded with the app version in the crash report table and, the first time that pair
 * is seen, sent to the server as a crash report.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    /**
     * Recording and sending run one at a time off the calling thread: the server call must not run
     * on the UI thread, and a report made while the database is being opened waits for it.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ErrorReporter");
                    // A daemon thread does not keep the process alive, so reports still queued at
                    // exit are lost.
                    t.setDaemon(true);
                    return t;
                }
            });

    private ErrorReporter() {
    }

    public static void report(final Throwable e) {
        // Logged in every case, even before the game has started.
        Logger.error(TAG, String.valueOf(e), e);
        if (ZooActivity.instance == null) {
            // Before the game has started there is no database to record the report in.
            return;
        }
        // Taken on the caller's thread, before the task is queued.
        final String trace = getStackTraceAsString(e);
        final String version = ZooActivity.versionName;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a new trace and version pair is sent, so a repeated error reaches the
                    // server once per version.
                    if (!SeenPairTracker.getInstance().markSeen(trace, version)) {
                        new TapZooServer().sendCrashReport(String.valueOf(e), e);
                    }
                } catch (RuntimeException failure) {
                    // Caught so that a failed report does not end the sender thread. This logs
                    // through Logger, not report, so there is no loop.
                    Logger.error(TAG, "Could not record or send the report", failure);
                }
            }
        });
    }

    public static String getStackTraceAsString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
