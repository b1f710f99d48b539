/*
 * Streams a file as a request body shaped as the JSON object {"isDBDump":"1","dbFile":"..."}, with
 * the file's bytes URL-safe Base64 encoded as the dbFile value. writeTo writes the prefix, encodes
 * the file chunk by chunk straight to the output and ends with the suffix, so the whole file is
 * never held in memory. The length is reported as unknown because it is only found while writing.
 */
package com.vallalix.android.tapzoo.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import com.google.common.io.ByteStreams;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.cocos2d.utils.Base64;

/**
 * A ContentBody for a JSON entity encapsulating a TapZoo-specific database file.
 */
public class TapZooDatabaseFileBody extends AbstractContentBody {

    private final File file;
    
    private byte[] getPrefix() {
        return "{\"isDBDump\":\"1\",\"dbFile\":\"".getBytes();
    }

    private byte[] getSuffix() {
        return "\"}".getBytes();
    }
    
    public TapZooDatabaseFileBody(final File file) {
        super("text/plain");
        this.file = file;
    }

    /**
     * Prefix, suffix and Base64 output are all ASCII.
     */
    @Override
    public String getCharset() {
        return Charset.forName("US-ASCII").name();
    }

    @Override
    public long getContentLength() {
        // -1 tells the HTTP client the length is unknown, so the body is streamed without a
        // Content-Length.
        return -1L;
    }

    @Override
    public String getFilename() {
        return null;
    }

    public InputStream getInputStream() throws FileNotFoundException {
        // Opens a new stream on each call; the caller must close it.
        return new FileInputStream(file);
    }
    
    @Override
    public String getMediaType() {
        return "TEXT";
    }
    
    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null)
            throw new IllegalArgumentException("Output stream may not be null");

        out.write(getPrefix());
        InputStream in = getInputStream();
        try {
            // Each chunk is encoded on its own; every chunk but the last is filled to 4095 bytes,
            // a multiple of 3, so no padding appears mid-stream.
            byte [] tmp = new byte[4095];
            int l;
            // ByteStreams.read fills the buffer unless the file ends first, so only the last chunk
            // can be short. E.g. a 10,000-byte file gives chunks of 4095, 4095 and 1810 bytes; the
            // first two encode to 5460 characters each with no padding, and the last ends in "==".
            while ((l = ByteStreams.read(in, tmp, 0, tmp.length)) > 0) {
                out.write(Base64.encodeBytes(Arrays.copyOf(tmp, l), Base64.URL_SAFE).getBytes());
            }
            out.write(getSuffix());
            out.flush();
        } finally {
            // The file is closed even if writing fails, but the suffix is only written when every
            // chunk succeeded.
            in.close();
        }
    }
}
