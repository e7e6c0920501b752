/*
 * Keeps bitmaps on disk through a DiskLruCache, one compressed file per key. The cache sits in a
 * subdirectory of the external cache dir when storage is mounted or built in, and of the internal
 * cache dir otherwise. The constructor picks the directory, records format, quality and the app
 * version code, and opens the cache. put compresses through an editor and commits, and getBitmap
 * decodes a snapshot. Any IOException in put or getBitmap deletes the whole cache and reopens it
 * empty, and clearCache does the same on request.
 */
package app.util;

import com.jakewharton.disklrucache.DiskLruCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapDiskCache {

    /**
     * One value per entry, so each key's bitmap lives at index 0, which writeBitmap and getBitmap
     * both use.
     */
    private final int valueCount = 1;
    private DiskLruCache diskCache;
    /**
     * Passed to DiskLruCache.open as the cache version; the library discards existing entries when
     * it differs from the stored one, so a new version code starts with an empty cache.
     */
    private int appVersion;

    private File cacheDir;

    /**
     * Byte limit handed to the library, which evicts least recently used entries once the total
     * exceeds it.
     */
    private int maxSize;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    private int quality = 70;

    public BitmapDiskCache(Context context, String uniqueName, int diskCacheSize,
                           Bitmap.CompressFormat compressFormat, int quality) {
        try {
            maxSize = diskCacheSize;
            cacheDir = createCacheDir(context, uniqueName);
            appVersion = AppUtils.getVersionCode(context);
            format = compressFormat;
            this.quality = quality;
            openCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createCacheDir(Context context, String uniquePath) {
        String cacheDirPath = null;
        try {
            // Check if media is mounted or storage is built-in, if so, try and use external cache dir
            // otherwise use internal cache dir
            final boolean externalStorageAvailable = Environment
                    .MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !CacheDirs.isStorageRemovable();
            if (externalStorageAvailable) {
                cacheDirPath = CacheDirs.getCacheDirectory(context).getPath();
            } else {
                cacheDirPath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            // Also reached when getCacheDirectory returns null and getPath() throws, so a missing
            // external cache dir falls back to the internal one.
            cacheDirPath = context.getCacheDir().getPath();
            e.printStackTrace();
        }
        return new File(cacheDirPath + File.separator + uniquePath);
    }

    private void openCache() {
        try {
            diskCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns what Bitmap.compress reports; the stream is closed in finally even if compress
     * throws, and closing only finishes the editor's file, not the entry.
     */
    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor)
            throws IOException {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(editor.newOutputStream(0), 8192);
            return bitmap.compress(format, quality, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Deletes the whole cache directory through DiskLruCache.delete() and opens the cache again;
     * an error is logged and not rethrown.
     */
    public void clearCache() {
        try {
            diskCache.delete();
            openCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, 8192);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (IOException e) {
            try {
                diskCache.delete();
                openCache();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;

    }

    public void put(String key, Bitmap data) {
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is open, and then nothing is
            // stored.
            editor = diskCache.edit(key);
            if (editor == null) {
                return;
            }

            // The entry becomes readable only on commit; a failed compress aborts so no partial
            // file stays.
            if (writeBitmap(data, editor)) {
                diskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            try {
                diskCache.delete();
                openCache();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // A delete() above that closed the cache has already aborted the edit.
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException | IllegalStateException ignored) {
            }
        }
    }

    public File getCacheDirectory() {
        return diskCache.getDirectory();
    }
}
