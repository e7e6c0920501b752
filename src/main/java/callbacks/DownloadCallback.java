package callbacks;

import com.androidnetworking.error.ANError;
/**
 * Signals that the download finished with no payload, or reports an error.
 */
public interface DownloadCallback {
    void onDownloadComplete();
    void onError(ANError error);
}
