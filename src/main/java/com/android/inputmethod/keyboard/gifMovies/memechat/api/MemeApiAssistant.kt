/*
 * Exposes meme categories, category memes and search results as suspend calls that return Kotlin
 * Result values. A single Retrofit service is built on first use from the app's shared OkHttp
 * client, with query-parameter and caching interceptors added and Moshi for JSON. Each call hands
 * the Retrofit Response to GeneralUtils.toResult and unwraps it with getOrThrow inside
 * runCatching, so thrown errors come back as Result.failure instead of propagating.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.api

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemeChatCategory
import app.sdkbridge.CrossAppInterfaceImpl
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.CachingControlInterceptor
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object MemeApiAssistant {
    /**
     * Built once, on the first call to any method; newBuilder keeps the shared client's settings
     * while the interceptors are added only to this copy.
     */
    private val apiInterface: MemeChatApiInterface by lazy {
        Retrofit.Builder()
            .baseUrl(CrossAppInterfaceImpl.onApiHost("https://content.example/v4/"))
            .client(BobbleApp.getInstance().getOkHttpClient().newBuilder().addInterceptor(MemeQueryInterceptor()).addInterceptor(
                CachingControlInterceptor()
            ).build())
            .addConverterFactory(MoshiConverterFactory.create(BobbleCoreSDK.moshi))
            .build()
            .create(MemeChatApiInterface::class.java)
    }

    suspend fun getDefaultCategories(): Result<List<MemeChatCategory>> {
        return runCatching {
            GeneralUtils.toResult(apiInterface.getDefaultCategories()).getOrThrow().categoryList
        }
    }

    suspend fun getMemeById(id: String?, nextPageToken: String?): Result<BuggyResponse> {
        return runCatching {
            GeneralUtils.toResult(apiInterface.getMemesForCategory(id, nextPageToken)).getOrThrow()
        }
    }

    suspend fun getMemeBySearchString(search: String?, nextPageToken: String?): Result<BuggyResponse> {
        return runCatching {
            GeneralUtils.toResult(apiInterface.getMemeBySearchString(search, nextPageToken)).getOrThrow()
        }
    }
}
