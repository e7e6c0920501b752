/*
 * Deletes a file or a whole directory tree depth-first, reporting whether every deletion
 * succeeded; a missing or null path counts as success.
 */
package com.quadarix.bobblesdk.headcreation.utils;

import java.io.File;

public class FileUtils2 {
    public static boolean deleteRecursively(File dir) {
        boolean result = true;
        if (!fileExists(dir)) {
            return true;
        }
        if (dir.isFile()) {
            return dir.delete();
        }
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error, and that is reported as failure.
        if (files == null) {
            return false;
        }
        for (int j = 0; j < files.length; j++) {
            result &= deleteRecursively(files[j]);
        }
        // Non-short-circuit & keeps deleting after a failed child and still attempts to delete the
        // directory.
        return result & dir.delete();
    }

    static boolean fileExists(File file) {
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }
}
