package app.util;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import app.language.KeyboardOnEditor;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Bitmaps stored in the disk cache of sprites, read back, and the cache cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDiskCacheTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aBitmapIsStoredAfterTheCacheIsCleared() {
        BitmapDiskCache cache = new BitmapDiskCache(app, "sprites", 1024 * 1024, Bitmap.CompressFormat.PNG, 70);
        cache.put("first", bitmap);
        cache.clearCache();
        cache.put("second", bitmap);
        assertNotNull(cache.getBitmap("second"));
    }

    @Test
    public void aStoreTheDiskFailsLeavesTheCallerRunning() {
        BitmapDiskCache roomy = new BitmapDiskCache(app, "sprites", 1024 * 1024, Bitmap.CompressFormat.PNG, 70);
        roomy.put("first", bitmap);
        // the disk no longer lets the stored entry's file go
        File stored = new File(roomy.getCacheDirectory(), "first.0");
        stored.delete();
        new File(stored, "kept").mkdirs();
        // a cache too small for that entry drops it while storing another, and the disk fails
        new BitmapDiskCache(app, "sprites", 1, Bitmap.CompressFormat.PNG, 70).put("second", bitmap);
    }
}
