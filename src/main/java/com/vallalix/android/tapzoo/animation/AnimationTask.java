/*
 * Base for the two loading strategies. Subclasses report progress through isLoading, advance with
 * loadStep, build a cocos2d action once loaded, and expose their textures so they can be released.
 * The shared finished flag is set by cancel and ends loading. The listener is told when loading
 * completes, and the callback runs when the built action reaches its end.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.model.GrowableType;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.opengl.CCTexture2D;

public abstract class AnimationTask {
    protected boolean finished;
    protected GrowableType key;
    protected TaskListener listener;
    protected Callback callback;

    public AnimationTask(GrowableType key, TaskListener listener, Callback callback) {
        this.key = key;
        this.listener = listener;
        this.callback = callback;
    }
    
    public abstract boolean isLoading();
    public abstract CCFiniteTimeAction createAction();
    public abstract ArrayList<CCTexture2D> getFrames();
    public abstract void cancel();
    public abstract void loadStep();

    public void notifyListener() {
        if (listener != null) {
            listener.onTaskDone(this);
        }
    }

    public GrowableType getKey() {
        return key;
    }

    /**
     * Returns an instant action that runs this task's callback; both subclasses put it last in
     * their sequences.
     */
    protected CCInstantAction createCallbackAction() {
        return new CallbackAction(this);
    }
}
