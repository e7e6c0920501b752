package callbacks;

import org.json.JSONArray;

import a3.a_2;

/**
 * Receives the loaded JSON array, or the error value through onError.
 */
public interface JsonArrayCallback {
    void onArrayLoaded(final JSONArray jsonArray);
    void onError(a_2 error);
}
