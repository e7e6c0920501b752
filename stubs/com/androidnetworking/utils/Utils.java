/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.utils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.core.Core;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;

import java.io.IOException;

public final class Utils {
    private Utils() {
    }

    public static void sendAnalytics(final AnalyticsListener analyticsListener, final long timeTakenInMillis,
                                     final long bytesSent, final long bytesReceived, final boolean isFromCache) {
        if (analyticsListener != null) {
            Core.onMain(() -> analyticsListener.onReceived(timeTakenInMillis, bytesSent, bytesReceived, isFromCache));
        }
    }

    public static ANError getErrorForConnection(ANError error) {
        error.setErrorDetail("connectionError");
        error.setErrorCode(0);
        return error;
    }

    public static ANError getErrorForServerResponse(ANError error, ANRequest request, int code) {
        error.setErrorCode(code);
        error.setErrorDetail("responseFromServerError");
        try {
            if (error.getResponse() != null && error.getResponse().body() != null) {
                error.setErrorBody(error.getResponse().body().string());
            }
        } catch (IOException | IllegalStateException e) {
            error.setErrorBody("");
        }
        return error;
    }

    public static ANError getErrorForParse(ANError error) {
        error.setErrorCode(0);
        error.setErrorDetail("parseError");
        return error;
    }

    public static ANError getErrorForNetworkOnConnectionError(ANError error) {
        return getErrorForConnection(error);
    }
}
