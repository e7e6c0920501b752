/*
 * OkHttp interceptor that rewrites each outgoing request's URL, appending the common query
 * parameters produced by the core SDK's params builder, then hands the rebuilt request on down the
 * chain.
 */
package com.quadarix.bobblesdk.content.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import okhttp3.Interceptor
import okhttp3.Response

internal class CommonParamsInterceptor: Interceptor {
    private fun buildCommonParams(): HashMap<String, String> {
        return BobbleCoreSDK.getApiParamsBuilder()
            .withDeviceId(null)
            .withClientId(null)
            .withVersion()
            .withResolution()
            .withDeviceManufacturer()
            .withUtmCampaign()
            .withGeoLocation()
            .withTimeZone()
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newUrlBuilder = request.url.newBuilder()
        val params = buildCommonParams()
        // Parameters are appended, not replaced, so a key already in the request URL ends up
        // present twice.
        for ((key, value) in params) {
            newUrlBuilder.addQueryParameter(key, value)
        }
        val newUrl = newUrlBuilder.build()
        val newRequest = request.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }
}
