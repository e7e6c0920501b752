/*
 * Keeps bitmaps on disk through a DiskLruCache whose entries are named by the UUID of each app
 * key. For keys without a path separator it also writes a copy named <key>.png in the same
 * directory. put compresses into an editor, writes that copy, commits, then sweeps .png files
 * whose entry files are gone; getBitmap and contains read snapshots. contains, remove, getBitmap
 * and put first check that the cache is open, and getCacheDirectory reopens it on a background
 * thread when opening failed. An IOException during a read or write deletes everything in the
 * directory and reopens the cache empty.
 */
package app.util;

import com.jakewharton.disklrucache.DiskLruCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.task.ThreadManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Callable;

public class ImageDiskCache {

    private final int valueCount = 1;
    private DiskLruCache diskCache;
    private int appVersion;

    private File cacheDir;

    /**
     * Byte limit enforced by the library over entry files only; the <key>.png copies are outside
     * its accounting and stay after an eviction until the next put sweeps them.
     */
    private int maxSize;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    private int quality = 70;

    public ImageDiskCache(Context context, String uniqueName, int diskCacheSize,
                          Bitmap.CompressFormat compressFormat, int quality) {
        // Failures here are logged and not thrown. If opening fails, diskCache stays null, and the
        // methods below then treat the cache as empty and store nothing.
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
     * The library's key for an app key: DiskLruCache takes only [a-z0-9_-]{1,64}, while the app's
     * keys hold capitals and typed text, so each goes by the name-based UUID of the key. The file
     * <cache dir>/<key>.png keeps the app's own key.
     */
    private static String entryKey(String key) {
        // Equal keys always map to the same 36-character lowercase hex-and-hyphen UUID, so a key
        // like Smile Face becomes a name that fits the library's pattern.
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }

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

    public void deleteCache() {
        try {
            // delete removes every file in the directory, .png copies included, and closes the
            // cache; openCache then makes a new instance. With diskCache null, the
            // NullPointerException is caught and logged.
            diskCache.delete();
            openCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean contains(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (diskCache != null && !diskCache.isClosed()) {
                // get returns a snapshot only for a committed entry, so an entry still being
                // written counts as absent; the snapshot is closed in finally even after the
                // return.
                snapshot = diskCache.get(entryKey(key));
                return snapshot != null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return false;
    }

    public void remove(String key) {
        try {
            if (diskCache == null || diskCache.isClosed()) {
                return;
            }
            // Removes only the library entry; its <key>.png copy stays until deleteStalePngs runs
            // in a later put.
            diskCache.remove(entryKey(key));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an edit of the key's entry and commits it straight away without writing a value; if
     * another edit of the key is open, edit returns null and nothing happens.
     */
    public void finishEdit(String key) {
        DiskLruCache.Editor editor = null;
        try {
            if (diskCache == null) {
                return;
            }
            editor = diskCache.edit(entryKey(key));
            if (editor == null) {
                return;
            } else {
                diskCache.flush();
                editor.commit();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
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

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            // Returns null in three cases: cache not open, no committed entry, or bytes that
            // BitmapFactory cannot decode.
            if (diskCache != null && !diskCache.isClosed()) {
                snapshot = diskCache.get(entryKey(key));
            } else {
                return null;
            }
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

    public File getCacheDirectory() {
        if(diskCache != null) {
            return diskCache.getDirectory();
        }
        // With no cache open, a reopen is queued on the common thread pool and the method returns
        // at once without the directory; a later call returns the real one if that reopen
        // succeeded.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                openCache();
                return null;
            }
        });
        return new File("");
    }

    public void put(String key, Bitmap data) {
        DiskLruCache.Editor editor = null;
        try {
            if (diskCache == null || diskCache.isClosed()) {
                return;
            }
            editor = diskCache.edit(entryKey(key));
            if (editor == null) {
                return;
            }

            if (writeBitmap(data, editor)) {
                // Readers open the bitmap as the file <cache dir>/<key>.png, beside the entry's own
                // file, so for keys that name a file in that directory it is written there too
                // before the entry is readable.
                if (key.indexOf(File.separatorChar) < 0) {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(cacheDir, key + ".png")), 8192);
                    try {
                        data.compress(format, quality, os);
                    } finally {
                        os.close();
                    }
                }
                diskCache.flush();
                editor.commit();
                // Runs after commit, so the new entry's .0 file already exists and its own copy
                // survives the sweep.
                deleteStalePngs();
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

    /**
     * Every reopen replaces this instance, so a reference held by a caller goes stale after
     * deleteCache or an error wipe, and it is null when opening failed.
     */
    public DiskLruCache getDiskCache() {
        return diskCache;
    }

    private void deleteStalePngs() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (!name.endsWith(".png")) {
                continue;
            }
            // For smile.png the last four characters are cut to give smile, whose UUID names the
            // entry. The copy is kept while <uuid>.0 (committed) or <uuid>.0.tmp (in edit) exists,
            // and deleted otherwise.
            String entry = entryKey(name.substring(0, name.length() - 4));
            if (!new File(cacheDir, entry + ".0.tmp").exists()
                    && !new File(cacheDir, entry + ".0").exists()) {
                f.delete();
            }
        }
    }
}
