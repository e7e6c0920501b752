package util;

import android.os.Build;

/**
 * Facts about the device that decide how files are reached.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether media files can be opened by their file path. From Android 10 scoped storage hides
     * the paths, and files are reached through content Uris instead.
     */
    public static boolean isFilePathAccessSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
