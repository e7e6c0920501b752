/*
 * Rewrites each outgoing request so its URL carries the query parameters built by the core SDK's
 * API params builder, then passes the new request down the chain.
 */
package app.network

import com.quadarix.bobblesdk.core.BobbleCoreSDK

import okhttp3.Interceptor
import okhttp3.Response

class ApiParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val apiParams = BobbleCoreSDK.getApiParamsBuilder()
            .withDeviceId()
            .withClientId()
            .withVersion()
            .withLocale()
            .withLocationV2()
            .withAdvertisementId()
            .withTimeZone().build()

        val originalHttpUrl = original.url
        val builder = originalHttpUrl.newBuilder()

        // addQueryParameter appends rather than replaces, so a key already on the URL ends up
        // there twice.
        for (key in apiParams.keys) {
            builder.addQueryParameter(key, apiParams[key])
        }
        val request = original.newBuilder()
            .url(builder.build())
            .build()
        return chain.proceed(request)
    }
}
