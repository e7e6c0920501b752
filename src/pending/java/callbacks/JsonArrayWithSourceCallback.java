package callbacks;

import fm.c0_2;

import org.json.JSONArray;

import a3.a_2;

/**
 * Like JsonArrayCallback, but the sourceHandle is passed alongside the array.
 */
public interface JsonArrayWithSourceCallback {
    void onArrayLoaded(c0_2 sourceHandle, final JSONArray jsonArray);
    void onError(a_2 error);
}
