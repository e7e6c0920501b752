package com.quadarix.bobblesdk.core.cache;

import static org.junit.Assert.assertFalse;
import static testing.MainLooper.waitFor;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sticker cache's index, as read from its journal, and its trim to the size limit. */
@RunWith(RobolectricTestRunner.class)
public class DiskLruFileCacheTest {

    @Test
    public void entriesLastUsedInTheSameMillisecondAreAllTrimmed() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        dir.mkdirs();
        Files.write(new File(dir, "a").toPath(), new byte[600]);
        Files.write(new File(dir, "b").toPath(), new byte[600]);
        Files.write(new File(dir, "journal").toPath(), "a 1000 600\nb 1000 600\n".getBytes());
        DiskLruFileCache cache = new DiskLruFileCache(dir.getPath(), 500);
        waitFor(() -> cache.exists("a") && cache.exists("b"));

        FutureTask<Void> trim = new FutureTask<>(cache::trimToMaxSize, null);
        new Thread(trim).start();
        trim.get(10, TimeUnit.SECONDS);

        assertFalse(new File(dir, "a").exists() || new File(dir, "b").exists());
    }
}
