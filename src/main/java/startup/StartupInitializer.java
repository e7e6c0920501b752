package startup;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;

/**
 * Keeps the context that start-up work uses before the device is unlocked: BobbleApp's
 * device-protected context, read back through BobbleApp.getInstance().
 */
public final class StartupInitializer {

    private static Context context;

    private StartupInitializer() {
    }

    public static synchronized void init(BobbleApp app) {
        context = app.getAppContext();
    }

    public static synchronized Context getContext() {
        return context;
    }
}
