package com.vallalix.android.tapzoo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * Copies the rest of the stream into the file, replacing its contents. The stream is left
     * open.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        // Creates the file or truncates an existing one; its parent directory must exist.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Closed even when reading fails, which can leave the file partly written.
            out.close();
        }
    }

    /**
     * Deletes the file, or the directory with everything in it. A file that does not exist is
     * left alone.
     *
     * @throws IOException if something could not be deleted
     */
    public static void deleteRecursively(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so only directories recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children go first because a directory that is not empty cannot be deleted. A failure
        // stops the walk, and whatever was already deleted stays deleted.
        if (!file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }
}
