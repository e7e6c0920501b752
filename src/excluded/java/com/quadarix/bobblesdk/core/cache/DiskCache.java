/*
 * Process-wide entry point for a disk-backed bitmap cache. A lazily created singleton holds one
 * DiskLruImageCache, built on first use with a 15 MiB limit, a fixed sub-directory name and PNG
 * compression. Every public method first builds that wrapper if the field is still null and then
 * forwards the call, so callers need no setup step. Writes skip keys that are already present,
 * while reads, presence checks and deletions pass the key straight through.
 */
package com.quadarix.bobblesdk.core.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;

public class DiskCache {
    private static final String TAG = "DiskCache";
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes, passed on as the maximum size of the underlying cache.
     */
    private static final int DISK_CACHE_SIZE = 15 * 1024 * 1024;
    private static final String DISK_CACHE_SUB_DIR = "bobble_cache";
    /**
     * Read once when the singleton is built, so a later change to the SDK's application context is
     * not seen here.
     */
    private final Context context = BobbleCoreSDK.applicationContext;
    private DiskLruImageCache diskLruImageCache = null;
    private static DiskCache sInstance;

    private DiskCache() {
    }

    public static DiskCache getInstance() {
        if (sInstance == null) {
            synchronized (DiskCache.class) {
                if (sInstance == null) {
                    sInstance = new DiskCache();
                }
            }
        }
        return sInstance;
    }

    public void addBitmapToDiskCache(String key, Bitmap bitmap) {
        if (diskLruImageCache == null) {
            initDiskLruImageCache();
        }
        if (diskLruImageCache != null) {
            // Presence is checked by fully decoding the stored bitmap, so an existing entry is
            // never overwritten; to replace one, call deleteCacheForParticularKey first.
            if (diskLruImageCache.getBitmap(key) == null) {
                diskLruImageCache.put(key, bitmap);
            }
        }
    }


    public void clearDiskLruImageCache() {
        if (diskLruImageCache == null) {
            initDiskLruImageCache();
        }
        diskLruImageCache.clearCacheWithoutClosingDisk();
    }

    public void deleteCacheForParticularKey(String key) {
        if (diskLruImageCache == null) {
            initDiskLruImageCache();
        }
        if (diskLruImageCache.containsKey(key)) {
            diskLruImageCache.deleteForParticularKey(key);
        }
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        if (diskLruImageCache == null) {
            initDiskLruImageCache();
        }
        if (diskLruImageCache != null && key != null) {
            return diskLruImageCache.getBitmap(key);
        }
        return null;
    }


    public String getDiskCacheDirectory() {
        synchronized (DiskCache.class) {
            if (diskLruImageCache == null || diskLruImageCache.getDiskCache() == null || diskLruImageCache.getCacheFolder() == null) {
                initDiskLruImageCache();
            }
            return diskLruImageCache.getCacheFolder().getAbsolutePath();
        }
    }

    public void initDiskLruImageCache() {
        if (diskLruImageCache == null) {
            // The quality value of 70 has no effect on PNG output, which Android compresses
            // losslessly.
            diskLruImageCache = new DiskLruImageCache(context, DISK_CACHE_SUB_DIR, DISK_CACHE_SIZE, Bitmap.CompressFormat.PNG, 70);
        }
    }

    public boolean isBitmapPresent(String key) {
        if (diskLruImageCache == null) {
            initDiskLruImageCache();
        }
        return diskLruImageCache.containsKey(key);
    }

}
