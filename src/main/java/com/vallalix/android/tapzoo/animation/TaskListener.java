/*
 * Interface told when a queued task has finished loading; processNext calls it just before
 * dropping the task.
 */
package com.vallalix.android.tapzoo.animation;

public interface TaskListener {
    public void onTaskDone(AnimationTask task);
}
