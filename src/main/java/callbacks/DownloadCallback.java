/*
 * Extends DownloadListener with callbacks for download completion and ANError failure.
 */
package callbacks;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
public interface DownloadCallback extends DownloadListener {
    void onDownloadComplete();
    void onError(ANError error);
}
