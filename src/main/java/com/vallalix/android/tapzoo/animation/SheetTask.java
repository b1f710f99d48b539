/*
 * Loads an animation from one sprite atlas, a plist of frames plus one texture, and plays it by
 * looking up each frame by file name. loadStep builds the atlas once: from bundled paths if the
 * texture exists in ResourceManager, otherwise from AsyncImageLoader's cache files. isLoading then
 * reports progress from the atlas texture and cancels the task if that texture failed. The built
 * action wraps the animation in zero-duration scale steps that undo the atlas scale before playing
 * and restore it afterward.
 */
package com.vallalix.android.tapzoo.animation;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.download.AsyncImageLoader;
import com.vallalix.android.tapzoo.model.GrowableType;
import com.vallalix.android.tapzoo.model.SpriteAtlas;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.File;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.opengl.CCTexture2D;

public class SheetTask extends AnimationTask {
    public SpriteAtlas sheet;

    public SheetTask(GrowableType key, TaskListener listener, Callback callback) {
        super(key, listener, callback);
    }

    /**
     * Same path scheme as AnimationCache.sheetPath; the two must agree so the cache's existence
     * check matches what this task loads.
     */
    private String sheetPath(String extension) {
        return "Atlases/Animations/sheet_" + key.getSheetName().toLowerCase() + extension;
    }

    public boolean isLoading() {
        // A failed texture sets finished, so the expression below returns false and processNext
        // drops the task.
        if (sheet != null && sheet.getTexture().hasFailedToLoad()) {
            cancel();
        }
        return !finished && (sheet == null || !sheet.isTextureLoaded());
    }

    public CCFiniteTimeAction createAction() {
        if (isLoading()) return null;
        CCAnimate anim = CCAnimate.action(createAnimation(), false);
        // Both scale steps take zero time: with scale 2 the node is shrunk to 0.5 before the
        // frames play and grown back by 2 afterward, leaving its size unchanged.
        CCScaleBy shrink = CCScaleBy.action(0.0f, 1.0f / sheet.getScale());
        CCScaleBy grow = CCScaleBy.action(0.0f, sheet.getScale());
        CCInstantAction callback = createCallbackAction();
        if (key.isPassable()) {
            return CCSequence.actions(shrink, anim, anim.reverse(), grow, callback);
        } else {
            return CCSequence.actions(shrink, anim, grow, callback);
        }
    }

    public ArrayList<CCTexture2D> getFrames() {
        // Null until loadStep has built the atlas; after that, the single atlas texture, so
        // releasing it purges every frame at once.
        if (sheet == null) return null;

        return Lists.newArrayList(sheet.getTexture());
    }

    public void cancel() {
        finished = true;
    }

    public void loadStep() {
        try {
            // The atlas is built only on the first step; later steps leave it alone while its
            // texture loads.
            if (sheet == null) {
                String spritePath = sheetPath(".plist");
                String texturePath = sheetPath(".png");
                // Bundled assets use relative paths with true; downloaded ones use absolute paths
                // in the loader's cache with false.
                if (ResourceManager.getInstance().exists(texturePath)) {
                    sheet = new SpriteAtlas(spritePath, texturePath, true);
                } else {
                    AsyncImageLoader loader = AsyncImageLoader.getInstance();
                    String absoluteSpritePath = loader.getCacheFile(spritePath).getAbsolutePath();
                    String absoluteTexturePath = loader.getCacheFile(texturePath).getAbsolutePath();
                    sheet = new SpriteAtlas(absoluteSpritePath, absoluteTexturePath, false);
                }
            }
        } catch (NullPointerException e) {
            cancel();
            ErrorReporter.report(new ClockException(e));
        }
    }

    protected CCAnimation createAnimation() {
        CCAnimation animation = new CCAnimation("animation for " + key.getName(), 0.1f);
        for (String frameName : key.getFrameNames()) {
            // Only the last path segment is used as the atlas frame key; for example,
            // a/b/walk_01.png looks up walk_01.png.
            File frame = new File(frameName);
            animation.addFrame(sheet.createSpriteFrame(frame.getName()));
        }
        return animation;
    }
}
