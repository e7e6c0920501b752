/*
 * Static logging entry points used across the app; printStackTrace prints the throwable's stack
 * trace only while the static enabled flag is true.
 */
package app.util;

public final class DebugLog {

    /**
     * A static boolean that starts false; disableLogging clears it, and printStackTrace checks it
     * on each call.
     */
    private static boolean enabled;

    public static void disableLogging() {
        enabled = false;
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message, Exception e) {
    }

    public static void logError(String tag, String message, Throwable throwable) {
    }

    public static void logVerbose(String message) {
    }

    public static void printStackTrace(Throwable throwable) {
        if (!enabled)
            return;

        throwable.printStackTrace();
    }

    public static void logException(String tag, Throwable throwable) {
    }

    public static void logTrace(String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logNotice(String tag, String message) {
    }
}
