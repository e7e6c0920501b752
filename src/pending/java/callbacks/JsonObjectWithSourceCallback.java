package callbacks;

import fm.c0_2;

import org.json.JSONObject;

import a3.a_2;

/**
 * Receives a JSON object paired with its sourceHandle, or an error.
 */
public interface JsonObjectWithSourceCallback {
    void onObjectLoaded(c0_2 sourceHandle, final JSONObject jsonObject);
    void onError(a_2 error);
}
