package com.vallalix.android.tapzoo.util;

import com.vallalix.android.tapzoo.scene.SpriteFactory;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

/**
 * Loads an image into a sprite of its own. The sprite exists from the start, empty until the image
 * (or a placeholder) is there; {@link #status} tells how the load stands, and subclasses hear of
 * each step.
 */
public class AssetLoadListener implements ImageCallback {
    /** "Loading..." while the image is on its way, "" once shown, "Not available" on failure. */
    protected String status = "";

    private final CCSprite sprite;

    public AssetLoadListener() {
        // A zero-size texture lets the sprite be created and placed before any image is known.
        CCTexture2D empty = new CCTexture2D();
        empty.setBitmapContentSize(CGSize.getZero());
        sprite = new CCSprite(empty);
    }

    public CCSprite getSprite() {
        return sprite;
    }

    public void onAssetStarted(String asset) {
        status = "Loading...";
    }

    public void onAssetLoaded(String asset) {
        status = "";
    }

    public void onAssetFailed(String asset) {
        status = "Not available";
    }

    @Override
    public void onResult(String path) {
        // The image is set before the hook runs, so a subclass sees the sprite already showing it.
        ResourceManager.getInstance().setImage(sprite, path);
        onAssetLoaded(path);
    }

    @Override
    public void showPlaceholder(String assetPath) {
        // The placeholder counts as the start of the load, so status becomes "Loading...".
        SpriteFactory.getInstance().setTexture(sprite, assetPath);
        onAssetStarted(assetPath);
    }

    @Override
    public void onLoaded(String cachePath) {
        SpriteFactory.getInstance().setExternalTexture(sprite, cachePath);
        onAssetLoaded(cachePath);
    }

    @Override
    public void onTextureLoaded(String cachePath) {
        // An image that reached the texture cache is handled like one that reached the download
        // cache.
        onLoaded(cachePath);
    }
}
