/*
 * Appends device, client, version, locale, location, advertising id and time zone query parameters
 * to every outgoing request URL, then passes the rebuilt request down the chain.
 */
package com.quadarix.bobblesdk.intent.data.source

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to add required query parameters to API requests
 */
class ApiParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = BobbleCoreSDK.getApiParamsBuilder()
        val params = builder
            .withDeviceId()
            .withClientId()
            .withVersion()
            .withLocale()
            .withLocationV2()
            .withAdvertisementId()
            .withTimeZone()
            .build()

        val urlBuilder = original.url.newBuilder()
        // addQueryParameter appends rather than replaces, so a name already in the URL would
        // appear twice.
        params.keys.forEach { key ->
            urlBuilder.addQueryParameter(key, params[key])
        }

        val request = original.newBuilder()
            .url(urlBuilder.build())
            .build()

        return chain.proceed(request)
    }
}
