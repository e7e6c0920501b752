package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import app.language.KeyboardOnEditor;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's image disk cache when the disk will not let it open. */
@RunWith(RobolectricTestRunner.class)
public class ImageDiskCacheTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aCacheThatCouldNotOpenStoresNothingAndFindsNothing() throws Exception {
        // a file lies where the cache's folder would be, so the cache cannot open
        File caches = new ImageDiskCache(app, "probe", 1024 * 1024, Bitmap.CompressFormat.PNG, 70).getCacheDirectory().getParentFile();
        new File(caches, "blocked").createNewFile();
        ImageDiskCache cache = new ImageDiskCache(app, "blocked", 1024 * 1024, Bitmap.CompressFormat.PNG, 70);

        cache.put("first", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertFalse(cache.contains("first"));
        assertNull(cache.getBitmap("first"));
    }
}
