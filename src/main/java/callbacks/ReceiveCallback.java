/*
 * Reports time spent, current and total byte counts, and whether receiving is paused.
 */
package callbacks;

public interface ReceiveCallback {
    void onReceived(long spentTime, long currentBytes, long totalBytes, boolean isPause);
}
