/*
 * Delivers a JSONObject together with the okhttp Response it came from, or an ANError on failure.
 */
package callbacks;

import okhttp3.Response;
import org.json.JSONObject;

import com.androidnetworking.error.ANError;
public interface JsonObjectWithSourceCallback {
    void onObjectLoaded(Response sourceHandle, final JSONObject jsonObject);
    void onError(ANError error);
}
