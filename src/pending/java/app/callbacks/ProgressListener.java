package app.callbacks;

import app.network.DownloadError;

/**
 * ProgressListener would be used to make progress callbacks.
 */
public interface ProgressListener {
    /**
     * Counts are longs and no unit is fixed by this interface.
     */
    void onProgress(long completed, long total);
    void onFinish();
    void onFailure(DownloadError error);
}
