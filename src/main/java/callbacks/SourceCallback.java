/*
 * Delivers the okhttp Response itself on success, or an ANError on failure.
 */
package callbacks;

import okhttp3.Response;
import com.androidnetworking.error.ANError;
public interface SourceCallback {
    void onSourceLoaded(Response source);
    void onError(ANError error);
}
