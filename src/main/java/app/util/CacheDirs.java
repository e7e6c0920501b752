/*
 * Chooses the cache directory for disk caches: with USE_EXTERNAL_CACHE fixed to true,
 * getCacheDirectory returns Context.getExternalCacheDir(), which can be null when external storage
 * is unavailable.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CacheDirs {

    private static final boolean USE_EXTERNAL_CACHE = true;

    private static final String CACHE_DIR_PATH_SUFFIX = "/Android/data/%s/cache/";

    public static File getCacheDirectory(Context context) {
        if (isExternalCacheEnabled()) {
            return context.getExternalCacheDir();
        } else {
            // For package a.b the suffix becomes /Android/data/a.b/cache/, appended to the app
            // files directory path.
            String relativePath = String.format(CACHE_DIR_PATH_SUFFIX, context.getPackageName());
            return new File(MediaUtils.getAppFilesDir().getPath() + relativePath);
        }
    }

    public static boolean isExternalCacheEnabled() {
        return USE_EXTERNAL_CACHE;
    }

    public static boolean isStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }
}
