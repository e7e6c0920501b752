/*
 * Keeps one lazily created BitmapDiskCache in the app context, named "bobblification_cache", with
 * a 15 MiB size limit and PNG output. cacheBitmap, clear and getCacheDirectory each call
 * initDiskCache first when the cache is still null, so callers need no setup call. The application
 * context is taken from BobbleApp when the singleton is first built.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.BitmapDiskCache;

public class BitmapCacheManager {

    private static BitmapCacheManager instance;
    /**
     * Application context, held so the singleton keeps no activity alive.
     */
    private final Context appContext;

    private BitmapDiskCache diskCache = null;

    private BitmapCacheManager() {
        appContext = BobbleApp.getInstance().getApplicationContext();
    }

    public static BitmapCacheManager getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheManager.class) {
                if (instance == null) {
                    instance = new BitmapCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Caches bitmap with key <b>spriteId</b> with file type as png,
     * unless a bitmap is already cached under that key.
     */
    public void cacheBitmap(String spriteId, Bitmap bitmap) {
        // Created on first use; the null check after init lets cacheBitmap skip caching if the
        // cache still does not exist.
        if (diskCache == null) {
            initDiskCache();
        }
        if (diskCache != null) {
            // An existing entry is kept, so a second bitmap under the same sprite id is ignored.
            if (diskCache.getBitmap(spriteId) == null) {
                diskCache.put(spriteId, bitmap);
            }
        }
    }

    public void clear() {
        if (diskCache == null) {
            initDiskCache();
        }
        diskCache.clearCache();
    }

    public String getCacheDirectory() {
        if (diskCache == null) {
            initDiskCache();
        }
        return diskCache.getCacheDirectory().getAbsolutePath();
    }

    public void initDiskCache() {
        if (diskCache == null) {
            diskCache = new BitmapDiskCache(appContext, "bobblification_cache", 15 * 1024 * 1024, Bitmap.CompressFormat.PNG, 70);
        }
    }

}
