/*
 * OkHttp interceptor that rebuilds each outgoing request with the core SDK's device, client,
 * version, locale, location, advertising-id and time-zone parameters added to its URL query, then
 * passes the new request down the chain.
 */
package com.quadarix.bobblesdk.poptext.data

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import okhttp3.Interceptor
import okhttp3.Response

class BasicQueryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = BobbleCoreSDK.getApiParamsBuilder()
            .withDeviceId()
            .withClientId()
            .withVersion()
            .withLocale()
            .withLocationV2()
            .withAdvertisementId()
            .withTimeZone()
            .build()

        val urlBuilder = request.url.newBuilder()
        for (key in params.keys) {
            // addQueryParameter appends rather than replaces, so a key already present in the URL
            // ends up repeated.
            urlBuilder.addQueryParameter(key, params[key])
        }
        val newUrl = urlBuilder.build()
        val newRequest = request.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }

}
