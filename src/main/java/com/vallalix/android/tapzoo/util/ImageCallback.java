package com.vallalix.android.tapzoo.util;

/**
 * Receives the image named in a load request once it can be shown.
 */
public interface ImageCallback {
    /** The image is in the download cache at the given absolute path. */
    void onLoaded(String cachePath);

    /** The image is not there yet; show the given asset meanwhile. */
    void showPlaceholder(String assetPath);

    /** The downloaded image has been added to the texture cache under the given absolute path. */
    void onTextureLoaded(String cachePath);

    /** The image is the given asset. */
    void onResult(String path);
}
