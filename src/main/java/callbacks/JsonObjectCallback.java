/*
 * Delivers a parsed JSONObject on success, or an ANError on failure.
 */
package callbacks;

import org.json.JSONObject;

import com.androidnetworking.error.ANError;
public interface JsonObjectCallback {
    void onResponse(final JSONObject jsonObject);
    void onError(ANError error);
}
