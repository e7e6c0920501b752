/*
 * Delivers a JSONArray together with its source okhttp Response, or an ANError on failure.
 */
package callbacks;

import okhttp3.Response;
import org.json.JSONArray;

import com.androidnetworking.error.ANError;
public interface JsonArrayWithSourceCallback {
    void onArrayLoaded(Response sourceHandle, final JSONArray jsonArray);
    void onError(ANError error);
}
