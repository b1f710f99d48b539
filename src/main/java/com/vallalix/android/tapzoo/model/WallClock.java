/*
 * A game clock whose time is advanced by a one-second step each time the main-thread handler
 * fires, with a separately set offset added to every reading. A single shared instance is reached
 * through static accessors; replacing it stops the old clock's ticking and registers the new one
 * with the database helper. Each tick notifies plain tickables directly and, unless the cocos2d
 * director is paused, schedules the GL tickables on the GL thread. Until start or setTime supplies
 * a real time, time stays -1 and readings report an error.
 */
package com.vallalix.android.tapzoo.model;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.database.DatabaseHelper;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.Consumer;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * Monitors wall time and provides notifications for interested parties at
 * each time unit.
 * <p> Keeps track of a time offset, to be used when taking time readings.
 */
public class WallClock {
    /**
     * Tick length in milliseconds, also used as the delay between handler runs.
     */
    protected static final long TIME_STEP = 1000;
    private static WallClock instance;
    /**
     * Captured at construction so time errors can show where this clock was made.
     */
    private final Throwable creationTrace;
    private final Runnable tickRunnable;
    private List<Tickable> tickables = Lists.newArrayList();
    private List<Tickable> glTickables = Lists.newArrayList();
    Handler handler;
    /**
     * -1 marks a clock that has not yet been given a time.
     */
    protected long time;
    protected long offset = 0;

    public WallClock() {
        this(-1);
    }

    public WallClock(long startTime) {
        time = startTime;
        // Ticks always run on the main looper, whatever thread constructs the clock.
        handler = new Handler(Looper.getMainLooper());
        creationTrace = new Throwable();
        tickRunnable = new ClockTicker(this);
    }

    public static synchronized void setInstance(WallClock clock) {
        if (instance != null) {
            instance.stop();
        }
        instance = clock;
        DatabaseHelper.getDefaultInstance().watchClock(clock);
    }

    private void forEachTickable(Consumer<Tickable> consumer) {
        for (Tickable tickable : getTickables()) {
            consumer.accept(tickable);
        }
        // GL tickables miss the ticks that fall while the director is paused; those ticks are not
        // queued for later.
        if (!CCDirector.sharedDirector().isPaused()) {
            GLResourceHelper.sharedHelper().perform(new ListenerNotifier(this, consumer));
        }
    }

    private ClockException newTimeError(String message) {
        return new ClockException(message + "\nFrom clock created at:\t" +
                ErrorReporter.getStackTraceAsString(creationTrace) + "Thrown from:");
    }

    public static long getTimeInMillis() {
        return getInstance().getCurrentTime();
    }

    public static long getSystemTimeMillis() {
        return getInstance().readSystemClock();
    }

    public static WallClock getInstance() {
        if (instance == null) {
            // The lazily created clock starts unset at -1, so readings report errors until start
            // or setTime is called.
            setInstance(new WallClock());
        }
        return instance;
    }

    private void advance() {
        forEachTickable(new ClockAdvancer(this));
    }

    private boolean isSetUp() {
        return time != -1;
    }

    public synchronized void addTickable(Tickable tickable) {
        tickables.add(tickable);
    }

    public synchronized void addGlTickable(Tickable glTickable) {
        // these will be ticked on the GL thread.
        glTickables.add(glTickable);
    }

    public synchronized void removeTickable(Tickable tickable) {
        tickables.remove(tickable);
        glTickables.remove(tickable);
    }

    protected void tick() {
        // The error is only reported; the step is still added, so -1 becomes 999.
        if (time == -1) {
            ErrorReporter.report(newTimeError("Tick: Wall clock has not been set up").fillInStackTrace());
        }
        time += TIME_STEP;
        advance();
    }

    public void start(long startTime) {
        // Removing any pending tick first keeps two tick loops from running at once.
        stop();
        setTime(startTime);
        handler.postDelayed(tickRunnable, TIME_STEP);
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getCurrentTime() {
        if (!isSetUp()) {
            ErrorReporter.report(newTimeError("Get current time: Wall clock has not been set up.").fillInStackTrace());
        }
        // For example, time 10000 with offset 500 reads as 10500; ticks never change the offset.
        return time + getOffset();
    }

    public long getOffset() {
        return offset;
    }

    public List<Tickable> getTickables() {
        // Returns a copy, so callers can iterate it while tickables are added or removed.
        return Lists.newArrayList(tickables);
    }

    public synchronized List<Tickable> getGlTickables() {
        return Lists.newArrayList(glTickables);
    }

    protected long readSystemClock() {
        return System.currentTimeMillis();
    }

    public void setTime(long newTime) {
        Logger.d("WallClock", "Setting time to: " + newTime);
        time = newTime;
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

}
