/*
 * Singleton that builds the WebService used for pop-text calls. A base OkHttp client gets a 1 MB
 * disk cache under the SDK cache folder and a Chucker interceptor. The client is then copied with
 * BasicQueryInterceptor added, and Retrofit is set up with the core Gson instance and RxJava2 call
 * adapters.
 */
package com.quadarix.bobblesdk.poptext.data

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

object RetrofitBuilder {
    /**
     * The trailing slash is needed because Retrofit rejects a base URL whose path does not end in
     * "/".
     */
    private val BASE_URL = BobbleCoreSDK.crossAppInterface.baseUrl() + "/"
    private val apiCachePath = FileUtil.join(PopTextSdk.cacheDir, "network")
    private const val API_CACHE_MAX_SIZE = 1 * 1024 * 1024L // 1 MB
    private val client = OkHttpClient.Builder()
        .cache(
            Cache(
                File(apiCachePath), API_CACHE_MAX_SIZE
            )
        )
        .addInterceptor(
            ChuckerInterceptor.Builder(PopTextSdk.applicationContext)
                .collector(
                    ChuckerCollector(
                        context = PopTextSdk.applicationContext
                    )
                )
                .maxContentLength(250000L)
                .redactHeaders(emptySet())
                .alwaysReadResponseBody(false)
                .build()
        )
        .build()

    /**
     * Kotlin object properties initialize in declaration order, so this line must stay below
     * BASE_URL and client, which getRetrofit reads.
     */
    val apiService: WebService = getRetrofit().create(WebService::class.java)

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client.newBuilder().also { it.addInterceptor(BasicQueryInterceptor()) }.build())
            .addConverterFactory(GsonConverterFactory.create(BobbleCoreSDK.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
