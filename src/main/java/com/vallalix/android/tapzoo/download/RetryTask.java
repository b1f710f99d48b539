package com.vallalix.android.tapzoo.download;

/**
 * Puts a failed download task back at the front of the download queue.
 */
class RetryTask implements Runnable {
    final DownloadTask task;
    RetryTask(final DownloadTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Put at the front so the retried download runs before newer queued work.
        task.owner.getHandler().postAtFrontOfQueue(task);
    }
}
