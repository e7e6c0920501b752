/*
 * Delivers a parsed JSONArray on success, or an ANError on failure.
 */
package callbacks;

import org.json.JSONArray;

import com.androidnetworking.error.ANError;
public interface JsonArrayCallback {
    void onArrayLoaded(final JSONArray jsonArray);
    void onError(ANError error);
}
