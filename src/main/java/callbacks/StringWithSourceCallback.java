/*
 * Delivers a String together with its source okhttp Response, or an ANError.
 */
package callbacks;

import okhttp3.Response;
import com.androidnetworking.error.ANError;
public interface StringWithSourceCallback {
    void onStringLoaded(Response source, final String string);
    void onError(ANError error);
}
