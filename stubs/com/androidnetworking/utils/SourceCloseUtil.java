/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.utils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;

import okhttp3.Response;

public final class SourceCloseUtil {
    private SourceCloseUtil() {
    }

    /** Closes the body unless the caller was handed the OkHttp response itself. */
    public static void close(Response response, ANRequest request) {
        if (request.getResponseAs() != ResponseType.OK_HTTP_RESPONSE && response != null
                && response.body() != null) {
            try {
                response.body().close();
            } catch (Exception ignored) {
            }
        }
    }
}
