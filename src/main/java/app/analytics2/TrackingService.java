/*
 * Base for trackers: setRunning calls start2 only when running is requested and isEnabled holds,
 * otherwise stop2.
 */
package app.analytics2;

public abstract class TrackingService {
    public void setRunning(boolean isRunning) {
        if (isRunning && isEnabled()) {
            start2();
        } else {
            stop2();
        }
    }

    protected abstract void start2();
    protected abstract void stop2();
    protected abstract boolean isEnabled();
}
