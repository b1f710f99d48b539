// Stand-in for the cocos2d engine: one scheduled callback with its interval.
package org.cocos2d.actions;

public class CCTimer {
    final Object target;
    final UpdateCallback callback;
    final int priority;
    final boolean paused;
    private float interval;
    private float elapsed;
    boolean removed;

    CCTimer(Object target, UpdateCallback callback, float interval, int priority, boolean paused) {
        this.target = target;
        this.callback = callback;
        this.interval = interval;
        this.priority = priority;
        this.paused = paused;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    /** Calls back with the time gathered since the last call once the interval has passed. */
    void update(float dt) {
        elapsed += dt;
        if (elapsed >= interval) {
            float d = elapsed;
            elapsed = 0;
            callback.update(d);
        }
    }
}
