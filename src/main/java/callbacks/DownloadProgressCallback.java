/*
 * Reports download progress as two long counters: amount downloaded and content size.
 */
package callbacks;

public interface DownloadProgressCallback {
    void onProgress(long mTotalDownloaded, long currentContentSize);
}
