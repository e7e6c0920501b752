package imageloading;

import android.content.Context;
import android.database.ContentObserver;

/** Holds the observer of the device's image store while one is registered. */
public final class ImageListenerManager {

    private static Context context;
    private static ContentObserver observer;

    private ImageListenerManager() {
    }

    /** Unregisters the observer, if one is registered. */
    public static synchronized void stopImageListener() {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        context = null;
    }
}
