/*
 * Level-gated logger tied to one tag, with a shared instance tagged FirebaseCrashlytics. Each
 * level method runs the level check and does nothing else.
 */
package logging;

import android.util.Log;

public class CrashlyticsLogger {

    final static CrashlyticsLogger instance = new CrashlyticsLogger("FirebaseCrashlytics");

    private final String tag;
    /**
     * Starts at Log.INFO, and nothing in this class changes it.
     */
    private int minLevel;


    public CrashlyticsLogger(String tag) {
        this.tag = tag;
        minLevel = Log.INFO;
    }

    /**
     * A level passes when it is at least minLevel or Android has that level enabled for the tag.
     * With the default INFO, WARN and ERROR always pass, while DEBUG depends on Log.isLoggable.
     */
    private boolean isLoggable(int level) {
        return minLevel <= level || Log.isLoggable(tag, level);
    }

    public static CrashlyticsLogger getInstance() {
        return instance;
    }

    public void debug(String msg) {
        debug(msg, null);
    }

    // Messages are not forwarded anywhere; only the level check is made.
    public void debug(String msg, Throwable throwable) {
        isLoggable(Log.DEBUG);
    }

    public void error(String msg) {
        error(msg, null);
    }

    public void error(String msg, Throwable throwable) {
        isLoggable(Log.ERROR);
    }

    public void info(String msg) {
        info(msg, null);
    }

    public void info(String msg, Throwable throwable) {
        isLoggable(Log.INFO);
    }

    public void warn(String msg) {
        warn(msg, null);
    }

    public void warn(String msg, Throwable throwable) {
        isLoggable(Log.WARN);
    }

}
