package com.quadarix.bobblesdk.content.api

import com.quadarix.bobblesdk.content.model.api.ApiStickerPackResponse
import com.quadarix.bobblesdk.content.model.api.ApiStickerPacksResponse
import com.quadarix.bobblesdk.content.model.api.ApiStickersResponse
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.PaginationParams
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.toInt
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Calls the sticker APIs and turns each response into a Result: a failed request, an HTTP error or
 * an empty body is a failure.
 */
internal object ContentApiHelper {

    private val stickerApi: StickerApi by lazy {
        val okHttpClient = BobbleCoreSDK.okHttpClient.newBuilder()
            .addInterceptor(CommonParamsInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl("${BobbleCoreSDK.crossAppInterface.baseUrl()}/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(BobbleStaticContentSDK.moshi))
            .build()
            .create(StickerApi::class.java)
    }

    private suspend fun <T> call(request: suspend () -> Response<T?>): Result<T> = runCatching {
        val response = request()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw HttpException(response)
        body
    }

    suspend fun getTrendingSearches(locale: String): Result<List<String>> =
        call { stickerApi.getTrends(locale) }.map { trends -> trends.trends.map { it.keyword } }

    suspend fun getStickerDetail(
        id: Int,
        locale: String,
        isHeadEnabled: Boolean,
        isOtfEnabled: Boolean,
        pagination: PaginationParams?
    ): Result<ApiStickersResponse> = call {
        stickerApi.getPackStickers(id, locale, isHeadEnabled.toInt(), isOtfEnabled.toInt(), pagination?.limit, pagination?.offset)
    }

    suspend fun getStickerPackDetails(id: Int): Result<ApiStickerPackResponse> = call { stickerApi.getStickerPack(id) }

    suspend fun fetchStickerPackStore(
        pageNumber: Int,
        limit: Int,
        searchString: String,
        locale: String
    ): Result<ApiStickerPacksResponse> = call { stickerApi.searchStickerPacks(pageNumber, limit, searchString, locale) }

    suspend fun getDefaultStickerPacks(locale: String?): Result<ApiStickerPacksResponse> =
        call { stickerApi.getAutoDownloadPacks(locale) }

    /**
     * The sticker is not part of a pack here, so its pack id is 0.
     */
    suspend fun fetchStickerById(id: Int, isHeadEnabled: Boolean, isOtfEnabled: Boolean, locale: String): Result<Content> =
        call { stickerApi.getSticker(id, locale, isHeadEnabled.toInt(), isOtfEnabled.toInt()) }.map { response ->
            BobbleSticker(response.sticker, locale, 0, response.accessories, response.wigs, response.expressions)
        }
}
