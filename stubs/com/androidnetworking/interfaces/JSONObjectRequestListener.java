/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.interfaces;

import org.json.JSONObject;
import com.androidnetworking.error.ANError;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
