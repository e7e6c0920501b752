/*
 * OkHttp interceptor that adds the core SDK's common parameters to every request URL, covering
 * device, client, location, version, locale, campaign, resolution, advertising id and time zone.
 */
package com.quadarix.bobblesdk.content_suggestions.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import okhttp3.Interceptor
import okhttp3.Response

class ParamsInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Built fresh for each request, so the current values are always sent.
        val params = BobbleCoreSDK.appController.apiParamsBuilder
            .withDeviceId()
            .withClientId()
            .withLocationV2()
            .withVersion()
            .withLocale()
            .withUtmCampaign()
            .withResolution()
            .withAdvertisementId()
            .withTimeZone()
            .build()

        val urlBuilder = request.url.newBuilder()
        // addQueryParameter appends, so a key already in the URL gets a second value rather than
        // being replaced.
        params.keys.forEach { urlBuilder.addQueryParameter(it, params[it]) }
        val url = urlBuilder.build()

        return chain.proceed(request.newBuilder().url(url).build())
    }

}
