/*
 * Stores and reads bitmaps by key on top of a DiskLruCache. The constructor picks a cache folder
 * and opens the cache with one value slot per entry. Each bitmap is compressed into slot 0 on
 * write and decoded from slot 0 on read. The open cache is held in mDiskCache and is also returned
 * by getDiskCache. An IOException while reading or writing deletes the whole cache and reopens it
 * through init, so one failing entry clears every stored bitmap.
 */
package com.quadarix.bobblesdk.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.executor.BobbleCore;
import com.quadarix.bobblesdk.core.utils.BLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class DiskLruImageCache {
    private DiskLruCache mDiskCache;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
    private int mCompressQuality = 70;
    private int mDiskCacheSize;
    private File diskCacheDir;
    private int APP_VERSION;
    private final int VALUE_COUNT = 1;

    /**
     * Any exception while choosing the folder or opening the cache is logged and swallowed, so
     * construction itself never throws.
     */
    public DiskLruImageCache(Context context, String uniqueName, int mDiskCacheSize, Bitmap.CompressFormat mCompressFormat, int mCompressQuality) {
        try {
            this.mDiskCacheSize = mDiskCacheSize;
            diskCacheDir = getDiskCacheDir(context, uniqueName);
            APP_VERSION = BobbleCoreSDK.getVersion();
            this.mCompressFormat = mCompressFormat;
            this.mCompressQuality = mCompressQuality;
            init();
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        try {
            // Uses the external cache dir when external storage is mounted or is not removable,
            // and the internal cache dir otherwise; if that lookup throws, it falls back to the
            // internal cache dir.
            cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !DiskUtils.isExternalStorageRemovable() ? DiskUtils.getExternalCacheDir(context).getPath() :
                    context.getCacheDir().getPath();
        } catch (Exception e) {
            cachePath = context.getCacheDir().getPath();
            BLog.printStackTrace(e);
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    private void init() {
        try {
            // APP_VERSION comes from the SDK version, and a VALUE_COUNT of 1 matches the single
            // stream index 0 that every read and write here uses.
            mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, mDiskCacheSize);
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
    }

    private boolean writeBitmapToFile(Bitmap bitmap, DiskLruCache.Editor editor)
            throws IOException {
        OutputStream out = null;
        try {
            // An 8 KiB buffer over the editor's slot-0 stream; the finally block closes it before
            // the caller commits or aborts.
            out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
            // Returns the result of Bitmap.compress, which is false when the bitmap could not be
            // written in the chosen format.
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public void clearCache() {
        try {
            mDiskCache.delete();
        } catch (IOException e) {
            BLog.printStackTrace(e);
        }
    }
    public void clearCacheWithoutClosingDisk() {
        try {
            mDiskCache.deleteAndDoNotCloseDisk();
        } catch (Exception e) {
            BLog.printStackTrace(e);

        }
    }


    public boolean containsKey(String key) {
        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            if (!mDiskCache.isClosed()) {
                // Presence is tested by opening a snapshot, which the finally block closes; a
                // closed cache or an IOException gives false.
                snapshot = mDiskCache.get(key);
                contained = snapshot != null;
            }
            return contained;
        } catch (IOException e) {
            BLog.printStackTrace(e);
            return contained;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }


    public void deleteForParticularKey(String key) {
        try {
            mDiskCache.remove(key);
        } catch (IOException e) {
            BLog.printStackTrace(e);
        }
    }

    public void forceUpdateJournal(String key) {
        DiskLruCache.Editor editor = null;
        try {
            // Opens an edit for the key, flushes the cache and then commits the edit without
            // writing any stream in this method; a null editor ends the call with no change.
            editor = mDiskCache.edit(key);
            if (editor == null) {
                return;
            }
            mDiskCache.flush();
            editor.commit();
        } catch (IOException e) {
            try {
                mDiskCache.delete();
                init();
            } catch (Exception exp) {
                BLog.printStackTrace(exp);
            }
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            // A closed cache, a missing key or an undecodable stream all give null, because
            // BitmapFactory.decodeStream returns null for data it cannot decode.
            if (mDiskCache.isClosed()) {
                return null;
            }
            snapshot = mDiskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn = new BufferedInputStream(in, 8 * 1024);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (final IOException e) {
            try {
                // Recovers from a read failure by deleting every entry and reopening the cache, so
                // the caller gets null.
                mDiskCache.delete();
                init();
            } catch (Exception exp) {
                BLog.printStackTrace(exp);
            }
            BLog.printStackTrace(e);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }

    public File getCacheFolder() {
        if(mDiskCache != null)
            return mDiskCache.getDirectory();
        // With no open cache, this schedules init on the common-task executor and returns at once
        // without waiting, so the File returned is not the cache directory.
        BobbleCore.getInstance().getExecutorSupplier().forCommonThreadTasks().executeCommonTask(new Callable<Void>() {
            @Override
            public Void call() {
                init();
                return null;
            }
        });
        return new File("");
    }

    public void put(String key, Bitmap data) {
        DiskLruCache.Editor editor = null;
        try {
            editor = mDiskCache.edit(key);
            if (editor == null) {
                return;
            }
            // Commits only when compression succeeded, with flush running before commit; a failed
            // compress aborts the edit instead.
            if (writeBitmapToFile(data, editor)) {
                mDiskCache.flush();
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            try {
                // Same recovery as getBitmap: the cache is wiped and reopened, then the pending
                // edit is aborted and any error from abort is ignored.
                mDiskCache.delete();
                init();
            } catch (Exception exp) {
                BLog.printStackTrace(exp);
            }
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public DiskLruCache getDiskCache() {
        return mDiskCache;
    }

}
