/*
 * OkHttp interceptor that rebuilds each outgoing URL with the SDK's general content parameters
 * added before passing the request on.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import okhttp3.Interceptor
import okhttp3.Response

class MemeQueryInterceptor: Interceptor {
    /**
     * Called on every intercept, so the values are read for each request rather than cached.
     */
    private fun generalContentParams(): HashMap<String, String> {
        return BobbleCoreSDK.getAppController().apiParamsBuilder
            .withClientId()
            .withLocationV2()
            .withDeviceId()
            .withVersion()
            .withResolution()
            .withLocale()
            .build()
    }

    // Appends the general content params to every request as query parameters
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url.newBuilder().apply {
            // addQueryParameter appends, so a key already present in the URL ends up repeated.
            generalContentParams().forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        val modifiedRequest = original.newBuilder().url(url).build()
        return chain.proceed(modifiedRequest)
    }
}
