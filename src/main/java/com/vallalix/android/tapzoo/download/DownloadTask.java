/*
 * Runs on the download looper and fetches each file that is not yet cached from TapZooServer into
 * the loader's cache directory. It runs the completion task only if every fetch in the pass
 * succeeded. When a fetch fails with a response code outside 400–499, it schedules a RetryTask on
 * the main side and stops the pass. The RetryTask puts this same instance back at the front of the
 * queue, so files cached earlier are skipped and the grown delay carries over. A 4xx failure is
 * reported and never retried, and it keeps the completion task from running.
 */
package com.vallalix.android.tapzoo.download;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.NumberFormatter;

import java.io.File;
import java.util.List;

/**
 * Task object that downloads a file from the server. This should almost always be run with
 * {@link AsyncImageLoader#getHandler()} so that it runs on the download thread.
 */
class DownloadTask implements Runnable {
    final AsyncImageLoader owner;

    private final List<File> files;
    private final Runnable onComplete;

    /**
     * Delay used for the next retry, starting at 10000 ms and doubling after each scheduled retry.
     */
    private long retryDelayMs;
    private TapZooServer server;

    /** Constructor. */
    public DownloadTask(final AsyncImageLoader owner, final List<File> files, final Runnable onComplete) {
        this.owner = owner;
        this.files = files;
        this.onComplete = onComplete;
        this.retryDelayMs = 10000;
        this.server = new TapZooServer();
    }

    /**
     * Increases the backoff time on the retry.
     */
    private void increaseBackoff() {
        // Max delay of 4 hours.
        if (retryDelayMs >= 14400000) {
            // The value is clamped only once it has already passed the limit: the delays run 10 s,
            // 20 s, … 10240 s, then 20480000 ms once, then 14400000 ms on every later retry.
            retryDelayMs = 14400000;
        } else {
            retryDelayMs *= 2;
        }
    }

    /**
     * Notifies completions of the download task.
     */
    private void notifyComplete() {
        if (onComplete != null) {
            onComplete.run();
        }
    }

    protected boolean fetchFile(final File file) {
        return server.fetchDownloadableContent(file.getName(), owner.toCacheFile(file), owner.cacheDir);
    }

    @Override
    public void run() {
        boolean successful = true;
        for (final File file : files) {
            if (owner.isCached(file)) {
                continue;
            }
            final boolean fetched = fetchFile(file);
            // Read right after the fetch because the server object keeps only its latest response
            // code.
            final int code = server.getLastResponseCode();

            if (fetched) {
                Logger.d("DCon", "Fetched file from server: " + file.getName());
            } else if (code < 400 ||
                       code >= 500) { // Retry unless the server reported a client error.
                Logger.error("DCon", "Failed to fetch from server: " + file.getName() +
                                     " with response code: " + code +
                                     " retrying in " + NumberFormatter.formatDuration(retryDelayMs / 1000));
                // The retry uses the current delay, and the backoff grows only afterwards.
                ZooActivity.runDelayed(new RetryTask(this), retryDelayMs);
                increaseBackoff();
                return;
            } else {
                Logger.error("DCon", "Could not load " + file.getName() + " from the server. Not retrying");
                ErrorReporter.report(new RuntimeException(
                        "Could not load " + file.getName() + " from the server. Error code: " + code));
            }
            // A 4xx file that was skipped leaves this false, so onComplete is not run even if
            // later files succeed.
            successful &= fetched;
        }

        if (successful) {
            notifyComplete();
        }
    }
}
