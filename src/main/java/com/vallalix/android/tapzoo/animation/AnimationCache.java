/*
 * Keeps one loading task per GrowableType and advances the queued tasks one step at a time for
 * whoever calls processNext. load picks a sprite-sheet task or a frame-list task. It queues that
 * task only if its files already exist in ResourceManager; otherwise it asks ResourceManager to
 * load them and queues nothing. A queued task sits both in the map and in the FIFO queue, and
 * processNext steps the head of the queue until the task finishes or stops loading. unload removes
 * the map entry and hands the task to the GL thread, where it is cancelled and its textures
 * purged, so processNext then drops it.
 */
package com.vallalix.android.tapzoo.animation;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.model.GrowableType;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.cocos2d.opengl.GLResourceHelper;

public class AnimationCache {
    private static AnimationCache instance;
    /**
     * Cap checked in add before inserting: an add goes through while the map holds maxSize or
     * fewer entries, so with 10 the map can reach 11; after that new tasks are dropped without
     * notice.
     */
    static int maxSize = 10;

    /**
     * FIFO of tasks still to be stepped; a task is appended only when it first enters the map.
     */
    protected List<AnimationTask> queue = new LinkedList<AnimationTask>();
    protected final ConcurrentMap<GrowableType, AnimationTask> cache;

    private boolean paused;

    protected AnimationCache() {
        this.cache = Maps.newConcurrentMap();
    }

    /**
     * Must build the same path as SheetTask.sheetPath, because the existence check made here
     * decides whether the task that loads that path gets queued.
     */
    private String sheetPath(GrowableType key, String extension) {
        return "Atlases/Animations/sheet_" + key.getSheetName().toLowerCase() + extension;
    }

    private void add(AnimationTask task) {
        synchronized (cache) {
            if (cache.size() > maxSize) return;
            
            GrowableType key = task.getKey();
            // A key already present is not queued again, so repeated load calls for the same type
            // add no duplicate task.
            if (!isCached(key)) {
                cache.put(key, task);
                queue.add(task);
            }
        }
    }
    
    private void loadOrQueueFrames(GrowableType key, TaskListener listener, Callback callback) {
        List<String> filenames = key.getFrameNames();
        // If any file is missing, this call only starts loading and queues nothing; only a later
        // load call made after the files exist queues the task.
        if (!ResourceManager.getInstance().allExist(filenames)) {
            ResourceManager.getInstance().load(filenames);
        } else {
            add(new FrameListTask(filenames, key, listener, callback));
        }
    }

    private void loadOrQueueSheet(GrowableType key, TaskListener listener, Callback callback) {
        List<String> filenames = Lists.newArrayList(
            sheetPath(key, ".plist"),
            sheetPath(key, ".png")
        );
        if (!ResourceManager.getInstance().allExist(filenames)) {
            ResourceManager.getInstance().load(filenames);
        } else {
            add(new SheetTask(key, listener, callback));
        }
    }

    public static AnimationCache getInstance() {
        if (instance == null) {
            instance = new AnimationCache();
        }
        return instance;
    }

    /**
     * Runs the non-null callback of every cached task, then drops the singleton so the next
     * getInstance builds an empty cache.
     */
    public static void shutdown() {
        if (instance != null && instance.cache != null && instance.cache.size() > 0) {
            // runs the callbacks of all cached tasks
            for (AnimationTask task : instance.cache.values()) {
                if (task.callback != null) task.callback.run();
            }
        }
        instance = null;
    }

    protected void remove(GrowableType key) {
        AnimationTask task = cache.get(key);
        if (task != null) {
            cache.remove(key);
            // Texture release is deferred to the GL thread, but the entry leaves the map now, so
            // isCached is false at once even though the textures are freed later.
            GLResourceHelper.sharedHelper().perform(new TextureReleaseTask(this, task, key));
        }
    }

    public void load(GrowableType key, TaskListener listener, Callback callback) {
        // While paused, requests are dropped rather than deferred.
        if (paused) return;
        if (shouldCache(key)) {
            loadOrQueueSheet(key, listener, callback);
        } else {
            loadOrQueueFrames(key, listener, callback);
        }
    }

    /**
     * Returns true here, so load always takes the sheet path; the frame-list path is reached only
     * through an override that returns false.
     */
    public boolean shouldCache(GrowableType key) {
        return true;
    }

    public boolean isCached(GrowableType key) {
        return cache.containsKey(key);
    }

    public void unload(GrowableType type) {
        remove(type);
    }

    public boolean hasPending() {
        return queue.size() > 0;
    }

    // advances the first queued task by one step and drops it once it is done
    public void processNext() {
        // Needs a nonempty queue: get(0) throws on an empty list, so check hasPending first.
        AnimationTask task = queue.get(0);
        if (task.isLoading()) task.loadStep();
        // A cancelled task is dropped without notifying its listener; a task that has finished
        // loading notifies its listener and is then dropped.
        if (task.finished) {
            queue.remove(task);
        } else if (!task.isLoading()) {
            task.notifyListener();
            queue.remove(0);
        }
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
