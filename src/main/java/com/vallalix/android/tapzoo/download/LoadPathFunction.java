/*
 * Used by loadAnimation with Guava's Lists.transform, which is a lazy view, so each read of the
 * list builds a new File from the same path string.
 */
package com.vallalix.android.tapzoo.download;

import com.google.common.base.Function;

import java.io.File;

/** Converts an animation frame path to a File. */
class LoadPathFunction implements Function<String, File> {
    final AsyncImageLoader owner;
    LoadPathFunction(final AsyncImageLoader owner) {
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
