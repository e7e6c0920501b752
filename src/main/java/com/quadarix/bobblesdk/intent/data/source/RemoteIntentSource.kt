/*
 * Builds the network access for the intent list. It starts from a copy of the core SDK's OkHttp
 * client and adds Chucker, the query-parameter interceptor, and a 2 MB (2,097,152 bytes) response
 * cache. Retrofit then uses that client to create IntentApi, with RxJava2 call adapters and the
 * intent SDK's Moshi converter. The client is built when an instance is created, while the
 * Retrofit service is created on the first fetch. fetchIntents returns the API's Single directly,
 * adding no error handling or threading.
 */
package com.quadarix.bobblesdk.intent.data.source

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.intent.api.IntentApi
import com.quadarix.bobblesdk.intent.model.api.IntentApiResponse
import com.quadarix.bobblesdk.intent.sdk.BobbleIntentSDK
import io.reactivex.Single
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * API source for intent data. Handles network requests to fetch intents from the server.
 */
internal class RemoteIntentSource {

    /**
     * The HTTP cache lives in a "network" folder under the intent SDK's cache directory.
     */
    private val cachePath = FileUtil.join(BobbleIntentSDK.cacheDir, "network")

    /**
     * OK HTTP client
     */
    private val okHttpClient: OkHttpClient =
        BobbleCoreSDK.okHttpClient.newBuilder()
            .addInterceptor(ChuckerInterceptor(BobbleIntentSDK.applicationContext))
            .addInterceptor(ApiParamsInterceptor())
            .cache(Cache(File(cachePath), 1024L * 1024L * 2))
            .build()

    /**
     * API service
     */
    private val apiService: IntentApi by lazy {
        // The base URL must end with "/" for Retrofit. Because the endpoint path starts with "/",
        // it resolves from the host root.
        Retrofit.Builder()
            .baseUrl("${BobbleCoreSDK.crossAppInterface.baseUrlWithoutVersion()}/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(BobbleIntentSDK.moshi))
            .build()
            .create(IntentApi::class.java)
    }

    /**
     * Fetches intents from the remote API
     */
    fun fetchIntents(): Single<IntentApiResponse> = apiService.getIntents()

}
