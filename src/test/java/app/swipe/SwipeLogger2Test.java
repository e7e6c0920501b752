package app.swipe;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import com.quadarix.bobbleapp.BobbleApp;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testing.LocalApi;
import testing.MainLooper;

/** The swipe logs kept on the device for the server. */
@RunWith(RobolectricTestRunner.class)
public class SwipeLogger2Test {

    @Test
    public void aBatchTheServerDidNotTakeIsKeptToBeSentAgain() throws Exception {
        boolean[] asked = new boolean[1];
        LocalApi api = LocalApi.start((path, query) -> {
            asked[0] = true;
            return "{\"status\":\"failed\"}";
        });
        try {
            Context app = RuntimeEnvironment.getApplication();
            // a set-up device, with the consent to share and swipe logging on
            Settings.Secure.putInt(app.getContentResolver(), "device_provisioned", 1);
            BobbleApp.getInstance().getPrefs().privacyDenied().set(true);
            BobbleApp.getInstance().getPrefs().getSwipeLoggingEnabledPref().set(true);
            File batch = new File(app.getFilesDir(), "proximityInfo/cipher/1-1.bin");
            batch.getParentFile().mkdirs();
            Files.write(batch.toPath(), "{\"data\":[]}".getBytes());
            SwipeLogger2 logger = SwipeLogger2.getInstance(app);
            logger.startLogger();
            logger.syncSwipes();
            MainLooper.waitFor(() -> asked[0]);
            MainLooper.waitFor(batch::exists);
            assertTrue(new File(app.getFilesDir(), "proximityInfo/uploading").list().length == 0);
        } finally {
            api.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // only for a sandbox of its own: the app and its loggers are made once a sandbox
    public void aSessionCanBeClosedRightAfterTheStart() throws Exception {
        Constructor<SwipeLogger2> create = SwipeLogger2.class.getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        SwipeLogger2 logger = create.newInstance(RuntimeEnvironment.getApplication());
        Field thread = SwipeLogger2.class.getDeclaredField("loggerThread");
        thread.setAccessible(true);
        // holding the thread's lock keeps its looper from being prepared until the call is made
        synchronized (thread.get(logger)) {
            logger.startLogger();
            logger.closeSession();
        }
        logger.stopLogger();
    }
}
