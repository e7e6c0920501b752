/*
 * OkHttp interceptor that appends every entry of a freshly fetched map as a query parameter before
 * the request proceeds.
 */
package com.quadarix.bobblesdk.core.api

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ParamsAdderInterceptor(val hashmapGetter: () -> HashMap<String, String>) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val url: HttpUrl = request.url

        val builder = url.newBuilder()
        // The getter runs on each request, so map changes apply to later requests. An existing
        // parameter with the same name is kept, and the new value is added beside it.
        for ((key, value) in hashmapGetter()) {
            builder.addQueryParameter(key, value)
        }

        val newUrl: HttpUrl = builder.build()

        return chain.proceed(request.newBuilder().url(newUrl).build())
    }
}
