/*
 * Lazily opens one disk cache named resource_cache and exposes its directory path and removal by
 * url. Whichever method runs first creates the cache object, which is then kept.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.ImageDiskCache;

public class ResourceCache {
    private static volatile ResourceCache instance;
    private ImageDiskCache cache = null;
    private Context context;

    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }

        return instance;
    }

    private ResourceCache() {
        context = BobbleApp.getInstance().getApplicationContext();
    }

    /**
     * Opens the cache on first use, then drops its entry for url. If the cache is still null,
     * nothing happens.
     */
    public void remove(String url) {
        if (cache == null)
            initCache();
        if (cache != null) {
            cache.remove(url);
        }
    }

    public String getCacheDirectoryPath() {
        if (cache == null || cache.getDiskCache() == null)
            initCache();
        return cache.getCacheDirectory().getAbsolutePath();
    }

    /**
     * Creates the cache only while cache is null, so a later call keeps the existing object even
     * when getCacheDirectoryPath calls it because getDiskCache() returned null. The third argument
     * works out to 15 × 1024 × 1024 = 15,728,640.
     */
    public void initCache() {
        if (cache == null) {
            cache = new ImageDiskCache(context, "resource_cache",
                    15 * 1024 * 1024, Bitmap.CompressFormat.PNG, 70);
        }
    }
}
