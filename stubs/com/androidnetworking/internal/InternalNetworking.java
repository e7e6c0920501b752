/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
 * serves here: the members the project calls, written from its callers, doing the HTTP work on OkHttp 4.
 */
package com.androidnetworking.internal;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class InternalNetworking {
    public static OkHttpClient sHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    static String sUserAgent;

    private InternalNetworking() {
    }

    public static void addHeadersToRequestBuilder(Request.Builder builder, ANRequest request) {
        String userAgent = request.getUserAgent() != null ? request.getUserAgent() : sUserAgent;
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
    }

    /** The client of a request: its own one sharing the common cache, else the common one. */
    public static OkHttpClient clientFor(ANRequest request) {
        if (request.getOkHttpClient() != null) {
            return request.getOkHttpClient().newBuilder().cache(sHttpClient.cache()).build();
        }
        return sHttpClient;
    }

    public static OkHttpClient getClientWithCache(Context context, long maxCacheSize, String cacheDir) {
        return sHttpClient.newBuilder()
                .cache(new Cache(new File(context.getCacheDir(), cacheDir), maxCacheSize))
                .build();
    }

    public static void setClient(OkHttpClient okHttpClient) {
        sHttpClient = okHttpClient;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }
}
