package com.vallalix.android.tapzoo.download;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.google.common.io.Closeables;
import com.vallalix.android.tapzoo.scene.SpriteFactory;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.ImageCallback;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Handles retrieving and displaying external images asynchronously.  Use {@link #getInstance()} to
 * get the static instance.  Use {@link #init(String)} to set the static instance.
 */
public class AsyncImageLoader {
    /**
     * Stays null until init runs; getInstance returns null before that.
     */
    private static AsyncImageLoader instance;

    /**
     * Performs pre-initialization of the AsyncImageLoader.  This needs to be called before use by
     * the static {@link #getInstance()}.
     * @param cacheDir Local cache directory for files.
     */
    public static void init(String cacheDir) {
        // Calling init again replaces the instance and starts another loader thread, and the old
        // thread keeps running.
        instance = new AsyncImageLoader(cacheDir);
    }

    /**
     * @return The static/singleton instance of the AsyncImageLoader.  This should only be called
     * after the object is initialized using {@link #init(String)}.
     */
    public static AsyncImageLoader getInstance() {
        return instance;
    }

    final String cacheDir;
    private Handler handler;
    volatile Looper looper;

    /**
     * Returns before the loader thread has set the looper; getLooper waits for it.
     */
    private AsyncImageLoader(final String cacheDir) {
        this.cacheDir = cacheDir;

        final LooperThread thread = new LooperThread(this, "DConLoader");
        // Daemon so the pending download queue does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** Gives the GL task access to the private frame loading. */
    static void loadAnimationFrames(
            final AsyncImageLoader loader, final List<File> files, final CCAnimation animation) {
        loader.addFramesToAnimation(files, animation);
    }

    /**
     * Must run on the GL thread because it adds textures to the cocos2d texture cache.
     */
    private void addFramesToAnimation(final List<File> files, final CCAnimation animation) {
        for (final File f : files) {
            final String realPath = toCacheFile(f).getAbsolutePath();
            animation.addFrame(CCTextureCache.sharedTextureCache().addImageExternal(realPath));
        }
    }

    /**
     * An empty list counts as all cached, so the frames are added at once.
     */
    private boolean allCached(final List<File> files) {
        for (final File f : files) {
            if (!isCached(f)) {
                return false;
            }
        }
        return true;
    }

    private Runnable makeSpriteTask(final CCSprite sprite, final File file) {
        return new SpriteLoadTask(this, sprite, file);
    }

    /**
     * Loads an image into a view's background.  If no file exists at the <code>file</code> path,
     * displays the default missing image.  When the image has finished loading/downloading, it is
     * applied as the background on the <code>view</code>.
     * @param view View whose background should be updated.
     * @param file Image file to load into the view's background.
     * @param showSpinnerWhileLoading Whether the spinner should be set on the view's background
     * as a placeholder for the missing image.
     */
    public void loadBackground(
            final View view, final File file, final boolean showSpinnerWhileLoading) {
        // When the file is already cached, the task runs on the caller's thread and decodes the
        // file there. The view is tagged with the file, so only its latest load is applied.
        view.setTag(file);
        final Runnable task = new BackgroundLoadTask(this, file, view);
        if (isCached(file)) {
            task.run();
            return;
        }
        if (showSpinnerWhileLoading) {
            view.setBackgroundDrawable(ResourceManager.getInstance().getDefaultDrawable());
        }
        queueFile(file, task);
    }

    /**
     * Loads an image file from external storage, and sets the <code>view</code> display the file
     * when the file has been loaded from disk.
     * @param view {@link ImageView} to display <code>file</code> into.
     * @param file {@link File} to load into <code>view</code>.
     * @param showSpinnerWhileLoading Whether the spinner should be set on the view's foreground
     * as a placeholder for the missing image.
     */
    public void loadImage(
            final ImageView view, final File file, final boolean showSpinnerWhileLoading) {
        view.setTag(file);
        final Runnable task = new ImageViewLoadTask(this, file, view);
        if (isCached(file)) {
            task.run();
            return;
        }
        if (showSpinnerWhileLoading) {
            view.setImageDrawable(ResourceManager.getInstance().getDefaultDrawable());
        }
        queueFile(file, task);
    }

    /**
     * Loads a file and invokes the callback object when the file has been successfully loaded.
     * @param callback Receives completion callbacks.
     * @param path Path to the file to load.
     */
    public void loadWithCallback(final ImageCallback callback, final String path) {
        final File file = new File(path);
        final File cacheFile = toCacheFile(file);
        // The cache file is mapped to a cache file again; since only the name is kept, this gives
        // the same path.
        if (isCached(cacheFile)) {
            final String cachePath = cacheFile.getAbsolutePath();
            Logger.d("DCon", "Loading file from: " + cachePath);
            callback.onLoaded(cachePath);
            return;
        }

        // The placeholder is shown before queueing, so the loaded callback cannot run ahead of it.
        callback.showPlaceholder("UIElements/spinner.png");
        queueFile(file, new TextureLoadTask(this, callback, file));
    }

    /**
     * Loads an animation with the list of files (in the order of files as they appear).
     * @param files Ordered list of files to load as an animation.
     * @param animation Animation that receives the frames.
     */
    public void loadAnimation(final List<String> files, final CCAnimation animation) {
        // The transformed list is a lazy view, so each access builds a new File from the path.
        final List<File> fileList = Lists.transform(files, new LoadPathFunction(this));

        if (allCached(fileList)) {
            addFramesToAnimation(fileList, animation);
            return;
        }

        queueFiles(fileList, new AnimationLoadTask(this, fileList, animation));
    }

    /**
     * Asynchronously sets an external file as the texture for a sprite.  If the file is not in the
     * cache yet, a placeholder transient texture is used until the texture is ready.
     * @param sprite Sprite to set the file as the texture.
     * @param file File to set as the texture.
     */
    public void loadSprite(final CCSprite sprite, final File file) {
        if (isCached(file)) {
            makeSpriteTask(sprite, file).run();
            return;
        }
        SpriteFactory.getInstance().setTexture(sprite, "UIElements/spinner.png");
        queueFile(file, makeSpriteTask(sprite, file));
    }

    private void queueFile(final File location, final Runnable task) {
        Logger.d("DCon", "Adding file to front of download queue: " + location);
        queueFiles(Lists.newArrayList(location), task);
    }


    private void queueFiles(final List<File> files, final Runnable task) {
        for (final File f : files) {
            Logger.d("DCon", "Adding file to front of download queue: " + f);
        }
        final DownloadTask downloadTask = new DownloadTask(this, files, task);
        // User-visible loads jump ahead of preloads, which are posted at the back of the queue.
        getHandler().postAtFrontOfQueue(downloadTask);
    }

    /**
     * Preload file for faster downloads later.
     */
    public void preload(final File file) {
        // A null completion task, so nothing runs after the download.
        getHandler().post(new DownloadTask(this, Lists.newArrayList(file), null));
    }

    /**
     * Preloads all files specified.
     */
    public void preloadAll(final List<String> filePaths) {
        final List<File> files = Lists.transform(filePaths, new PreloadPathFunction(this));
        // Unlike preload, these files go to the front of the queue with a completion task that
        // does nothing.
        queueFiles(files, new NoopTask(this));
    }

    /**
     * Gets the texture for a given file.  The texture has already been added to the cocos2d
     * {@link CCTextureCache} if it was already cached, otherwise <code>null</code> is returned and
     * the file is preloaded so that it can be retrieved later on.
     * @param file File to retrieve from the cache.
     * @return The texture, or <code>null</code> if not in the cache.
     */
    public CCTexture2D getTexture(final String file) {
        // Already a cache path; isCached maps it again by name, which gives the same file.
        final File f = getCacheFile(file);
        if (isCached(f)) {
            return CCTextureCache.sharedTextureCache().addImageExternal(f.getAbsolutePath());
        }
        preload(f);
        return null;
    }

    /** @return Handler for the {@link DownloadTask} items. */
    public Handler getHandler() {
        // Lazy creation with no synchronization; concurrent first calls can create two handlers.
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    /** @return The looper executing the downloading tasks. */
    public Looper getLooper() {
        // Busy-waits until the loader thread publishes its looper.
        while (looper == null) {
            // Yield until the looper has been created.
            Thread.yield();
        }
        return looper;
    }

    /**
     * Clears the files from the existing cache.
     */
    public void clearCache() {
        try {
            FileUtils.deleteRecursively(new File(cacheDir));
            // Downloads are written into the cache directory, so it is made again empty.
            new File(cacheDir).mkdirs();
        } catch (final IllegalArgumentException e) {
            // Both failures are reported the same way and do not reach the caller.
            ErrorReporter.report(new ClockException(e));
        } catch (final IOException e) {
            ErrorReporter.report(new ClockException(e));
        }
    }

    /**
     * @param file File to check for caching.
     * @return Whether the file has been downloaded to disk yet.
     */
    public boolean isCached(final File file) {
        final File cached = toCacheFile(file);
        // A zero-length file counts as not cached, so an interrupted or empty download gets
        // fetched again.
        return cached.exists() && cached.length() > 0;
    }

    /**
     * @param file File given by the server.
     * @return Cache file for <code>file</code>.
     */
    public File toCacheFile(final File file) {
        // Only the file name is kept, so server paths that share a name map to the same cache
        // file.
        return new File(cacheDir, file.getName());
    }

    /**
     * Gets the local cache file location from the path to the file on the server.
     * @return The file to where the downloaded content should exist.
     */
    public File getCacheFile(final String serverPath) {
        return toCacheFile(new File(serverPath));
    }

    public boolean isCachedPath(final String filePath) {
        return isCached(new File(filePath));
    }

    final Drawable loadDrawable(final File file) {
        // A missing file becomes an unchecked exception thrown by openStream.
        final InputStream in = openStream(file);
        try {
            return Drawable.createFromStream(in, file.getPath());
        } finally {
            Closeables.closeQuietly(in);
        }
    }

    private InputStream openStream(final File file) {
        try {
            return new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
