/*
 * Declares the Retrofit endpoints for meme categories, memes within a category and meme search,
 * each resolved against the base URL set in MemeApiAssistant.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.api

import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemeChatCategoryAPIResponse
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemesAPIResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MemeChatApiInterface {
    @GET("memeCategories")
    suspend fun getDefaultCategories(): Response<MemeChatCategoryAPIResponse>

    /**
     * Retrofit rejects a null id for a path segment and throws before any request is sent.
     */
    @GET("memeCategories/{id}/memes")
    suspend fun getMemesForCategory(
        @Path("id") id: String?,
        @Query(value = "nextToken") nextPageToken: String?
    ): Response<MemesAPIResponse>

    @GET("memes")
    suspend fun getMemeBySearchString(
        @Query(value = "searchString") searchString: String?,
        @Query(value = "nextToken") nextPageToken: String?
    ): Response<MemesAPIResponse>
}
