// Stand-in for the cocos2d engine: window size, running scene, and the frame tick on the main looper.
package org.cocos2d.nodes;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector instance;

    private CCGLSurfaceView view;
    private Context context;
    private int deviceOrientation;
    private float animationInterval = 1f / 60;
    private boolean displayFPS;
    private CCScene runningScene;
    private boolean paused;
    private Handler handler;
    private boolean ticking;
    private long lastTickMillis;
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTickMillis) / 1000f;
            lastTickMillis = now;
            handler.postDelayed(this, intervalMillis());
            tick(dt);
        }
    };

    public static synchronized CCDirector sharedDirector() {
        if (instance == null) {
            instance = new CCDirector();
        }
        return instance;
    }

    /**
     * Keeps the view and its context (used for the assets); starts no GL thread. A new view gets
     * a new frame loop on the current main looper.
     */
    public void attachInView(CCGLSurfaceView view) {
        this.view = view;
        context = view.getContext();
        stopTicking();
        handler = null;
    }

    public CCGLSurfaceView getOpenGLView() {
        return view;
    }

    /** The attached view's context, else the application's. */
    public Context getContext() {
        return context != null ? context : ActivityThread.currentApplication();
    }

    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    public void setAnimationInterval(float interval) {
        animationInterval = interval;
    }

    /**
     * Does nothing in this stub; cocos2d sets the GL clear colour with it.
     */
    public void setClearColor(float r, float g, float b, float a) {
    }

    /**
     * Only stored here; cocos2d draws a frame-rate counter when it is on.
     */
    public void setDisplayFPS(boolean display) {
        displayFPS = display;
    }

    /** The attached view's size once it is laid out; before that, the display it is to fill. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0) {
            return CGSize.make(view.getWidth(), view.getHeight());
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    public CGSize displaySize() {
        return winSize();
    }

    /** View coordinates (y down) to engine coordinates (y up). */
    public CGPoint convertToGL(CGPoint p) {
        // Ignores the device orientation here, which cocos2d takes into account.
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** The old scene exits and is cleaned up, the new one enters; the same scene is left as it is. */
    public void replaceScene(CCScene scene) {
        // Switches at once in this stub; cocos2d switches when the next frame is drawn.
        if (scene == runningScene) {
            return;
        }
        CCScene old = runningScene;
        runningScene = scene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        if (scene != null) {
            scene.onEnter();
        }
        startTicking();
    }

    public void end() {
        CCScene old = runningScene;
        runningScene = null;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        stopTicking();
    }

    public void onPause() {
        paused = true;
        stopTicking();
    }

    public void onResume() {
        paused = false;
        if (runningScene != null) {
            startTicking();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    private long intervalMillis() {
        return Math.max(1, Math.round(animationInterval * 1000));
    }

    private void startTicking() {
        if (ticking || paused) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        ticking = true;
        lastTickMillis = SystemClock.uptimeMillis();
        handler.postDelayed(tickRunnable, intervalMillis());
    }

    private void stopTicking() {
        if (ticking) {
            ticking = false;
            handler.removeCallbacks(tickRunnable);
        }
    }

    /**
     * One frame: the queued GL tasks, then the scheduled callbacks, then the running actions.
     * Does nothing while paused.
     */
    public void tick(float dt) {
        if (paused) {
            return;
        }
        GLResourceHelper.sharedHelper().update(null);
        CCScheduler.sharedScheduler().tick(dt);
        CCActionManager.sharedManager().update(dt);
    }
}
