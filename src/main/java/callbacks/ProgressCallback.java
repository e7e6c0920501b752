/*
 * Reports progress as a current value against a total, both as longs.
 */
package callbacks;

public interface ProgressCallback {
    void onProgress(long currentProgress, long totalProgress);

}
