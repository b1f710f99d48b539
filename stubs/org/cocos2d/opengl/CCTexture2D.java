// Stand-in for the cocos2d engine: an image that knows its PNG's size (read from the header, never decoded).
package org.cocos2d.opengl;

import android.content.Context;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    public String filePath;
    private final boolean fromAssets;
    private CGSize size = CGSize.getZero();
    private boolean loaded;
    private boolean failed;
    private boolean queued;

    /** A texture with no file; it counts as loaded. */
    public CCTexture2D() {
        fromAssets = false;
        loaded = true;
    }

    /** Reads the image's size at once; a missing or unreadable file leaves it failed. */
    public CCTexture2D(String path, boolean fromAssets) {
        filePath = path;
        this.fromAssets = fromAssets;
        load();
    }

    /** Loads (again) from the file: ends as loaded or as failed. */
    void load() {
        queued = false;
        try {
            InputStream in = open();
            try {
                byte[] header = new byte[24];
                new DataInputStream(in).readFully(header);
                // Any image that is not a PNG, such as a JPEG, fails here; the engine decodes it
                // with Android's BitmapFactory.
                for (int i = 0; i < PNG_SIGNATURE.length; i++) {
                    if (header[i] != PNG_SIGNATURE[i]) {
                        throw new IOException("not a PNG: " + filePath);
                    }
                }
                size = CGSize.make(readInt(header, 16), readInt(header, 20));
            } finally {
                in.close();
            }
            loaded = true;
            failed = false;
        } catch (IOException e) {
            loaded = false;
            failed = true;
        }
    }

    private InputStream open() throws IOException {
        if (!fromAssets) {
            return new FileInputStream(filePath);
        }
        Context context = CCDirector.sharedDirector().getContext();
        if (context == null) {
            throw new IOException("no context for assets");
        }
        return context.getAssets().open(filePath);
    }

    private static int readInt(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasFailedToLoad() {
        return failed;
    }

    /** Queues a load for the next frame unless loaded or already queued. */
    public void queueLoad() {
        if (!loaded && !queued && filePath != null) {
            queued = true;
            GLResourceHelper.sharedHelper().queueTextureLoad(this);
        }
    }

    /** Releases the image; the size is kept. */
    public void purgeTexture() {
        if (filePath != null) {
            loaded = false;
        }
    }

    public CGSize getBitmapContentSize() {
        return CGSize.make(size.width, size.height);
    }

    public void setBitmapContentSize(CGSize s) {
        size = CGSize.make(s.width, s.height);
    }

    public float getWidth() {
        return size.width;
    }

    public float getHeight() {
        return size.height;
    }
}
