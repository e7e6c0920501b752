package app.callbacks;

import com.androidnetworking.error.ANError;

/**
 * ProgressListener would be used to make progress callbacks.
 */
public interface ProgressListener {
    /**
     * Counts are longs and no unit is fixed by this interface.
     */
    void onProgress(long completed, long total);
    void onFinish();
    void onFailure(ANError error);
}
