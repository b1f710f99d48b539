// Stand-in for the cocos2d engine: runs scheduled callbacks when CCDirector ticks.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;

import java.util.ArrayList;
import java.util.List;

public class CCScheduler {
    private static CCScheduler instance;

    private final List<CCTimer> updates = new ArrayList<CCTimer>();
    private final List<CCTimer> timers = new ArrayList<CCTimer>();

    public static synchronized CCScheduler sharedScheduler() {
        if (instance == null) {
            instance = new CCScheduler();
        }
        return instance;
    }

    /** Scheduling a callback again for the same target only changes its interval. */
    public CCTimer schedule(UpdateCallback callback, Object target, float interval, boolean paused) {
        for (CCTimer t : timers) {
            if (t.callback == callback && t.target == target) {
                t.setInterval(interval);
                return t;
            }
        }
        CCTimer t = new CCTimer(target, callback, interval, 0, paused);
        timers.add(t);
        return t;
    }

    public void unschedule(UpdateCallback callback, Object target) {
        for (CCTimer t : new ArrayList<CCTimer>(timers)) {
            if (t.callback == callback && t.target == target) {
                remove(timers, t);
            }
        }
    }

    /** Calls target.update every tick, lower priorities first. */
    public void scheduleUpdate(UpdateCallback target, int priority, boolean paused) {
        for (CCTimer t : updates) {
            if (t.target == target) {
                return;
            }
        }
        int i = updates.size();
        while (i > 0 && updates.get(i - 1).priority > priority) {
            i--;
        }
        updates.add(i, new CCTimer(target, target, 0, priority, paused));
    }

    public void unscheduleUpdate(UpdateCallback target) {
        for (CCTimer t : new ArrayList<CCTimer>(updates)) {
            if (t.target == target) {
                remove(updates, t);
            }
        }
    }

    public void unscheduleAllSelectors(Object target) {
        for (CCTimer t : new ArrayList<CCTimer>(timers)) {
            if (t.target == target) {
                remove(timers, t);
            }
        }
        for (CCTimer t : new ArrayList<CCTimer>(updates)) {
            if (t.target == target) {
                remove(updates, t);
            }
        }
    }

    private static void remove(List<CCTimer> list, CCTimer t) {
        t.removed = true;
        list.remove(t);
    }

    /**
     * Per-tick updates first, then the timers; callbacks may (un)schedule during the tick. A
     * node's callbacks wait while the node is not in the running scene.
     */
    public void tick(float dt) {
        for (CCTimer t : new ArrayList<CCTimer>(updates)) {
            if (!t.removed && !t.paused && isRunning(t.target)) {
                t.update(dt);
            }
        }
        for (CCTimer t : new ArrayList<CCTimer>(timers)) {
            if (!t.removed && !t.paused && isRunning(t.target)) {
                t.update(dt);
            }
        }
    }

    /**
     * Checking here whether a node is in the running scene replaces the engine's own approach, in
     * which CCNode.onExit pauses the node's scheduled callbacks and onEnter resumes them.
     */
    private static boolean isRunning(Object target) {
        return !(target instanceof CCNode) || ((CCNode) target).isRunning();
    }
}
