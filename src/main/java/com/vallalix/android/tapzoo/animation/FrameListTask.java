/*
 * Loads an animation from separate frame textures, one texture per loadStep, and builds an
 * animation from them at 0.1 seconds per frame. frames grows in name order, while pendingFrame
 * holds the texture currently being loaded. isLoading compares the two lists and checks the state
 * of each texture. A failed texture cancels the task, which drops the listener and callback and
 * moves any pending texture into frames so the release step can purge it.
 */
package com.vallalix.android.tapzoo.animation;

import com.vallalix.android.tapzoo.model.GrowableType;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.CCTexture2D;

public class FrameListTask extends AnimationTask {
    private List<String> frameNames;
    private ArrayList<CCTexture2D> frames;
    private CCTexture2D pendingFrame;

    public FrameListTask(List<String> frameNames, GrowableType key, TaskListener listener, Callback callback) {
        super(key, listener, callback);

        this.frameNames = frameNames;
        this.frames = new ArrayList<CCTexture2D>();
    }

    public boolean isLoading() {
        if (finished) return false;
        // Until every name has a texture the task is still loading; for example, 2 of 3 frames
        // gathered returns true.
        if (frames.size() < frameNames.size()) return true;
        for (CCTexture2D frame : frames) {
            // a failed frame cancels the task, so later checks report it as done
            if (frame.hasFailedToLoad()) {
                cancel();
                return true;
            } else if (!frame.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public CCFiniteTimeAction createAction() {
        if (isLoading()) return null;

        CCAnimate anim = CCAnimate.action(createAnimation(), false);
        CCInstantAction callback = createCallbackAction();

        // Passable types play forward, then backward, then the callback; with 5 frames at 0.1 s
        // each that is 0.5 s one way and 1.0 s both ways.
        if (key.isPassable()) {
            return CCSequence.actions(anim, anim.reverse(), callback);
        } else {
            return CCSequence.actions(anim, callback);
        }
    }

    public ArrayList<CCTexture2D> getFrames() {
        return frames;
    }

    public void cancel() {
        finished = true;
        listener = null;
        callback = null;
        // Moving the pending texture into frames lets getFrames return it, so TextureReleaseTask
        // purges it too.
        if (pendingFrame != null) {
            frames.add(pendingFrame);
            pendingFrame = null;
        }
        frameNames.clear();
    }

    public void loadStep() {
        // The next name to fetch is indexed by how many frames are done: with 1 of 3 loaded, name
        // 1 is requested. A new texture is fetched only when none is pending.
        if (pendingFrame == null && isLoading() && frameNames.size() > frames.size()) {
            pendingFrame = ResourceManager.getInstance().getTexture(frameNames.get(frames.size()));
        }
        if (pendingFrame != null) {
            if (pendingFrame.isLoaded()) {
                frames.add(pendingFrame);
                pendingFrame = null;
            } else if (pendingFrame.hasFailedToLoad()) {
                cancel();
            } else {
                // Neither loaded nor failed, so it is queued to load again; a later step sees the
                // result.
                pendingFrame.queueLoad();
            }
        }
    }

    protected CCAnimation createAnimation() {
        CCAnimation animation = new CCAnimation("animation for " + key.getName(), 0.1f);
        for (CCTexture2D frame : frames) {
            animation.addFrame(frame);
        }
        return animation;
    }
}
