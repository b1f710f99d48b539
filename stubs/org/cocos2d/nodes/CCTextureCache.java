// Stand-in for the cocos2d engine: one texture per image path, from the assets or the file system.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static CCTextureCache instance;

    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();
    private final Map<String, Integer> priorities = new HashMap<String, Integer>();

    public static synchronized CCTextureCache sharedTextureCache() {
        if (instance == null) {
            instance = new CCTextureCache();
        }
        return instance;
    }

    /** An image in the app's assets; a missing one gives a texture that failed to load. */
    public synchronized CCTexture2D addImage(String path) {
        return add("asset:" + path, path, true);
    }

    /** An image file on the file system; a missing one gives a texture that failed to load. */
    public synchronized CCTexture2D addImageExternal(String path) {
        return add("file:" + path, path, false);
    }

    private CCTexture2D add(String key, String path, boolean fromAssets) {
        CCTexture2D texture = textures.get(key);
        if (texture == null) {
            texture = new CCTexture2D(path, fromAssets);
            textures.put(key, texture);
        }
        return texture;
    }

    /** Loads every cached texture again at the next tick (after the GL surface was recreated). */
    public synchronized void reloadTextures() {
        for (CCTexture2D texture : textures.values()) {
            texture.purgeTexture();
            texture.queueLoad();
        }
    }

    public synchronized void setPriorityForTexture(String path, int priority) {
        priorities.put(path, priority);
    }
}
