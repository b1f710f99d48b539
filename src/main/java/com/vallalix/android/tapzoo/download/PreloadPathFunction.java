/*
 * Maps each path given to preloadAll to a File with the same path; DownloadTask later places it in
 * the cache directory under its file name.
 */
package com.vallalix.android.tapzoo.download;

import com.google.common.base.Function;

import java.io.File;

/** Converts a preload filepath to a File. */
class PreloadPathFunction implements Function<String, File> {
    final AsyncImageLoader owner;
    PreloadPathFunction(final AsyncImageLoader owner) {
        this.owner = owner;
    }
    @Override
    public File apply(final String path) {
        return toFile(path);
    }
    public File toFile(final String path) {
        return new File(path);
    }
}
