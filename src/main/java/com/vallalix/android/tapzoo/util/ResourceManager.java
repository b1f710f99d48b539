package com.vallalix.android.tapzoo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vallalix.android.tapzoo.download.AsyncImageLoader;
import com.vallalix.android.tapzoo.model.SpriteAtlas;
import com.vallalix.android.tapzoo.scene.SpriteFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/**
 * The game's files: data and images shipped in the assets, frames in the sprite atlases, and
 * images downloaded from the content server. An image is looked up in that order: an atlas frame
 * of that file name, the asset, then the download cache (through {@link AsyncImageLoader}, when it
 * has been set up).
 */
public class ResourceManager {
    /** Shown while an image is being downloaded. */
    private static final String SPINNER = "UIElements/spinner.png";

    /**
     * Must be set before any asset is read, since openStream uses it.
     */
    private static Context context;
    private static ResourceManager instance;

    /** Sets the context whose assets are read. */
    public static void setContext(Context c) {
        context = c;
    }

    public static ResourceManager getInstance() {
        // Created on first use. The instance holds no state of its own; everything goes through
        // the static context.
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Null until the loader has been set up; each caller then falls back to the assets alone.
     */
    private static AsyncImageLoader downloads() {
        return AsyncImageLoader.getInstance();
    }

    private InputStream openStream(String path) throws IOException {
        return context.getAssets().open(path);
    }

    // ---- readers

    /** A UTF-8 reader on the asset at the given path. */
    public Reader openAsset(String path) {
        try {
            // UTF-8 is given explicitly rather than the platform default. A byte order mark is
            // passed through to the reader, which CsvReader skips.
            return new InputStreamReader(openStream(path), Charset.forName("UTF-8"));
        } catch (IOException e) {
            // A missing asset throws here, whereas exists returns false.
            throw new RuntimeException("Could not open asset " + path, e);
        }
    }

    // ---- existence and downloads

    /** Whether the assets hold the file. */
    public boolean exists(String path) {
        try {
            // Existence is tested by opening the asset and closing it at once; any IOException
            // counts as absent.
            openStream(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether every file is in the assets or already downloaded. */
    public boolean allExist(List<String> paths) {
        for (String path : paths) {
            // A file counts if it is in the assets or the download cache; with no loader, only the
            // assets count.
            if (!exists(path) && (downloads() == null || !downloads().isCachedPath(path))) {
                return false;
            }
        }
        return true;
    }

    /** Requests the download of those files that are not in the assets. */
    public void load(List<String> paths) {
        // With no loader, nothing is requested and nothing is reported.
        if (downloads() == null) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String path : paths) {
            if (!exists(path)) {
                missing.add(path);
            }
        }
        if (!missing.isEmpty()) {
            // The loader is only called when at least one file is missing.
            downloads().preloadAll(missing);
        }
    }

    /** Downloads the file ahead of use unless it is in the assets. */
    public void preloadAsset(String path) {
        if (downloads() != null && !exists(path)) {
            downloads().preload(new File(path));
        }
    }

    // ---- sprites and textures

    /** A sprite from an atlas frame of that name or from the asset file. */
    public CCSprite makeSprite(String name) {
        return SpriteFactory.getInstance().makeSprite(name);
    }

    /**
     * A sprite of the image. A downloadable image shows the spinner until it has arrived.
     */
    public CCSprite createSprite(String path) {
        // With no loader, makeSprite is used even for a path that is not local.
        if (downloads() == null || isLocal(path)) {
            return makeSprite(path);
        }
        // The sprite returned now shows the spinner, and it is handed to the loader together with
        // the path.
        CCSprite sprite = makeSprite(SPINNER);
        downloads().loadSprite(sprite, new File(path));
        return sprite;
    }

    /** Shows the image on the sprite, the way {@link #createSprite(String)} finds it. */
    public void setImage(CCSprite sprite, String path) {
        // The atlas is checked first, the same order isLocal uses for createSprite.
        SpriteAtlas atlas = SpriteFactory.getInstance().findAtlas(path);
        if (atlas != null) {
            // The frame is looked up by file name only, so "Animals/lion.png" looks up "lion.png".
            sprite.setDisplayFrame(atlas.createSpriteFrame(new File(path).getName()));
        } else if (downloads() == null || exists(path)) {
            // With no loader, setTexture is tried even for a path that is not in the assets.
            SpriteFactory.getInstance().setTexture(sprite, path);
        } else {
            downloads().loadSprite(sprite, new File(path));
        }
    }

    /**
     * The texture of the image: from the assets, or from the download cache. Null while a
     * downloadable image has not arrived yet (its download is then requested).
     */
    public CCTexture2D getTexture(String path) {
        if (downloads() == null || exists(path)) {
            // Unlike setImage, this does not consult the atlases.
            return CCTextureCache.sharedTextureCache().addImage(path);
        }
        return downloads().getTexture(path);
    }

    /**
     * Adds the images as frames of the animation, in order. Downloadable frames are added once
     * they have arrived.
     */
    public void addFrames(CCAnimation animation, List<String> paths) {
        // Paths found neither in an atlas nor in the assets are collected and handed to the loader
        // in one request.
        List<String> remote = new ArrayList<String>();
        for (String path : paths) {
            SpriteAtlas atlas = SpriteFactory.getInstance().findAtlas(path);
            if (atlas != null) {
                animation.addFrame(atlas.createSpriteFrame(new File(path).getName()));
            } else if (exists(path)) {
                animation.addFrame(CCTextureCache.sharedTextureCache().addImage(path));
            } else {
                remote.add(path);
            }
        }
        if (!remote.isEmpty()) {
            if (downloads() != null) {
                downloads().loadAnimation(remote, animation);
            } else {
                // With no loader, those frames are left out and only logged.
                Logger.d("ResourceManager", "Frames not available: " + remote);
            }
        }
    }

    /** Adds the frames named by {@link #getFramePaths}. */
    public void addFrames(CCAnimation animation, String base, int count, String separator,
            int start) {
        addFrames(animation, getFramePaths(base, count, separator, start));
    }

    /**
     * The names base + separator + i + ".png" for i from start on, count of them; for example
     * ("Avatars/kid_ur", 3, "_", 1) gives Avatars/kid_ur_1.png to Avatars/kid_ur_3.png.
     */
    public List<String> getFramePaths(String base, int count, String separator, int start) {
        List<String> paths = new ArrayList<String>();
        // For example, start 0 and count 2 give _0 and _1; a count of 0 gives an empty list.
        for (int i = start; i < start + count; i++) {
            paths.add(base + separator + i + ".png");
        }
        return paths;
    }

    /**
     * The frames of a growing animation: base + separator + i + ".png" for i from 1 to count plus
     * the extra slots.
     */
    public List<String> listFrameNames(String base, int count, String separator, int extraSlots) {
        // Always starts at 1: count 4 with 2 extra slots gives _1 to _6.
        return getFramePaths(base, count + extraSlots, separator, 1);
    }

    private boolean isLocal(String path) {
        // The atlas is checked first because a frame need not exist as an asset file; the short
        // circuit also avoids opening the asset.
        return SpriteFactory.getInstance().findAtlas(path) != null || exists(path);
    }

    // ---- Android views

    /**
     * Loads the image into the sprite the listener holds, and tells the listener how it goes.
     */
    public void loadImage(AssetLoadListener listener, String path) {
        if (isLocal(path)) {
            // onResult goes through setImage, which picks the atlas frame or the asset.
            listener.onResult(path);
        } else if (downloads() != null) {
            downloads().loadWithCallback(listener, path);
        } else {
            // With no loader, status becomes "Not available" and the sprite stays empty.
            listener.onAssetFailed(path);
        }
    }

    /**
     * Shows the image in the view. A downloadable image shows the spinner meanwhile if asked.
     */
    public void loadImage(ImageView view, String path, boolean showSpinner) {
        // Views do not consult the atlases; only asset files are shown directly.
        if (exists(path)) {
            view.setImageDrawable(loadDrawable(path));
        } else if (downloads() != null) {
            downloads().loadImage(view, new File(path), showSpinner);
        } else if (showSpinner) {
            // With no loader and no asset, the spinner is shown if asked; otherwise the view is
            // left unchanged.
            view.setImageDrawable(getDefaultDrawable());
        }
    }

    /** Shows the image as the view's background, as {@link #loadImage(ImageView, String, boolean)}. */
    @SuppressWarnings("deprecation")
    public void loadBackground(View view, String path, boolean showSpinner) {
        if (exists(path)) {
            view.setBackgroundDrawable(loadDrawable(path));
        } else if (downloads() != null) {
            downloads().loadBackground(view, new File(path), showSpinner);
        } else if (showSpinner) {
            view.setBackgroundDrawable(getDefaultDrawable());
        }
    }

    /** The spinner shown while an image is on its way; null if the assets lack it. */
    public Drawable getDefaultDrawable() {
        return exists(SPINNER) ? loadDrawable(SPINNER) : null;
    }

    private Drawable loadDrawable(String path) {
        try {
            InputStream in = openStream(path);
            try {
                // The stream is closed only after the drawable has been built from it.
                return Drawable.createFromStream(in, path);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Rethrown unchecked, with the path, so callers need not declare IOException.
            throw new RuntimeException("Could not read asset " + path, e);
        }
    }
}
