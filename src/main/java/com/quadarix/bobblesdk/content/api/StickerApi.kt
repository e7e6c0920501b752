/*
 * Retrofit service for the sticker content endpoints. Each method is a suspend call returning the
 * raw Retrofit Response, so callers must check the status code and handle a null body themselves.
 * Flags such as the custom head and text details are sent as Int query values, not booleans.
 */
package com.quadarix.bobblesdk.content.api

import com.quadarix.bobblesdk.content.model.api.ApiStickerPackResponse
import com.quadarix.bobblesdk.content.model.api.ApiStickerPacksResponse
import com.quadarix.bobblesdk.content.model.api.ApiStickerResponse
import com.quadarix.bobblesdk.content.model.api.ApiStickersResponse
import com.quadarix.bobblesdk.content.model.api.ApiTrends
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Relative paths resolve against the base URL of whichever Retrofit instance creates this
 * interface.
 */
internal interface StickerApi {

    //  Sticker Pack APIs
    @GET("stickerPacks/{id}/stickers")
    suspend fun getPackStickers(
        @Path("id")packId: Int,
        @Query("locale") locale: String,
        @Query("includeCustomHeadDetails") isHeadEnabled: Int,
        @Query("includeCustomTextDetails") includeOTFDetails: Int,
        @Query("limit") limit:Int?,
        @Query("offset") offset:Int?
    ) : Response<ApiStickersResponse?>

    /**
     * Pack store search is paged by page number and limit rather than by offset.
     */
    @GET("stickerPackStore")
    suspend fun searchStickerPacks(
        @Query("page") pageNumber: Int,
        @Query("limit") limit: Int,
        @Query("searchString") searchString: String,
        @Query("locale") locale: String
    ): Response<ApiStickerPacksResponse?>

    @GET("stickers/{id}")
    suspend fun getSticker(
        @Path("id") id: Int,
        @Query("locale") locale: String,
        @Query("includeCustomHeadDetails") includeCustomHeadDetails: Int,
        @Query("includeCustomTextDetails") includeCustomTextDetails: Int
    ): Response<ApiStickerResponse?>

    @GET("stickerPacks/{id}")
    suspend fun getStickerPack(
        @Path("id") id: Int
    ): Response<ApiStickerPackResponse?>

    @GET("stickerPacks/autoDownload")
    suspend fun getAutoDownloadPacks(
        @Query("locale") locale: String?,
    ): Response<ApiStickerPacksResponse?>

    @GET("stickerPackStore/trends")
    suspend fun getTrends(
        @Query("locale") locale: String
    ): Response<ApiTrends?>




}
