package callbacks;

import org.json.JSONObject;

import a3.a_2;

/**
 * Receives the parsed JSON object, or the error value through onError.
 */
public interface JsonObjectCallback {
    void onResponse(final JSONObject jsonObject);
    void onError(a_2 error);
}
