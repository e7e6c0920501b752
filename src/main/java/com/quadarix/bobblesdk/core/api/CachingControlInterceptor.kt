/*
 * Rewrites outgoing GET requests to demand a cached response when the device reports no internet
 * connection or cacheOnly is set, while other requests pass through unchanged.
 */
package com.quadarix.bobblesdk.core.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.NetworkUtil
import okhttp3.Interceptor
import okhttp3.Response

internal class CachingControlInterceptor(private val cacheOnly: Boolean = false): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Serve GET requests from the cache when offline or when only cached data is wanted
        if (request.method == "GET" &&
            (!NetworkUtil.isInternetConnected(BobbleCoreSDK.applicationContext) || cacheOnly)
        ) {
            // A max-stale of the largest Int accepts cached entries of any age, and with
            // only-if-cached OkHttp answers 504 instead of using the network.
            request = request.newBuilder()
                .header("Cache-Control", "only-if-cached, max-stale=2147483647")
                .build()
        }
        return chain.proceed(request)
    }
}
