// Stand-in for the cocos2d engine: tasks queued for the GL thread, run at the director's next tick.
package org.cocos2d.opengl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GLResourceHelper {
    public interface GLResourceTask {
        void perform(GL10 gl);
    }

    private static GLResourceHelper instance;

    private final List<GLResourceTask> tasks = new ArrayList<GLResourceTask>();
    private int loadTextureTasks;
    private Runnable preReloadResourcesRunnable;
    private Runnable postReloadResourcesRunnable;

    public static synchronized GLResourceHelper sharedHelper() {
        if (instance == null) {
            instance = new GLResourceHelper();
        }
        return instance;
    }

    /** Queues the task; it runs at the next tick, never here. */
    public synchronized void perform(GLResourceTask task) {
        tasks.add(task);
    }

    synchronized void queueTextureLoad(final CCTexture2D texture) {
        loadTextureTasks++;
        tasks.add(new GLResourceTask() {
            @Override
            public void perform(GL10 gl) {
                texture.load();
                synchronized (GLResourceHelper.this) {
                    loadTextureTasks--;
                }
            }
        });
    }

    /** Texture loads queued and not yet done. */
    public synchronized int getLoadTextureTaskSize() {
        return loadTextureTasks;
    }

    /** Runs the tasks queued so far; tasks they queue wait for the next call. */
    public void update(GL10 gl) {
        List<GLResourceTask> run;
        synchronized (this) {
            run = new ArrayList<GLResourceTask>(tasks);
            tasks.clear();
        }
        for (GLResourceTask task : run) {
            task.perform(gl);
        }
    }

    public void setPreReloadResourcesRunnable(Runnable runnable) {
        preReloadResourcesRunnable = runnable;
    }

    public void setPostReloadResourcesRunnable(Runnable runnable) {
        postReloadResourcesRunnable = runnable;
    }
}
