/*
 * Declares the Retrofit GET call to the contents endpoint that returns a page of content
 * suggestions for a search string, with the paging token, head attributes and pop-text style sent
 * as query parameters.
 */
package com.quadarix.bobblesdk.content_suggestions.api

import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ContentSuggestionsDto
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface ContentSuggestionApi {

    /**
     * Defaults supply the API key from the core SDK, a limit of 5, four content types and a style
     * id of -1. Retrofit leaves out any query parameter whose value is null, so a null token or
     * head field is not sent.
     */
    @GET("contents")
    suspend fun getContentSuggestions(
        @Query("searchString") searchString: String,
        @Query("apiKey") apiKey: String = BobbleCoreSDK.crossAppInterface.apiKey,
        @Query("limit") limit: Int = 5,
        @Query("contentType") contentType: String = "sticker,movieGif,emojiSticker,popTextStyle",
        @Query("nextToken") token: String?,
        @Query("currentHeadGender") currentHeadGender: String?,
        @Query("currentHeadRelationship") currentHeadRelationship: String?,
        @Query("currentHeadAgeRange") currentHeadAgeRange: String?,
        @Query("selectedPopTextStyleId") selectedPopTextStyleId: Int? = -1,
    ): Response<ContentSuggestionsDto>
}
