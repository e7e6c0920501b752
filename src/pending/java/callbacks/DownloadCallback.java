package callbacks;

import a3.a_2;

/**
 * Signals that the download finished with no payload, or reports an error.
 */
public interface DownloadCallback {
    void onDownloadComplete();
    void onError(a_2 error);
}
