package com.android.inputmethod.latin.utils;

import java.io.File;

/**
 * File helpers of the dictionaries and models.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file, or a directory with all it holds. @return whether everything went. */
    public static boolean deleteRecursively(final File path) {
        if (path.isDirectory()) {
            final File[] files = path.listFiles();
            if (files != null) {
                for (final File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        return path.delete();
    }
}
