/*
 * Contract for loading pages of content suggestions, either from a remote query with paging and
 * personalisation inputs, or from local data built from the typed text alone.
 */
package com.quadarix.bobblesdk.content_suggestions.data.repository

import com.quadarix.bobblesdk.content_suggestions.data.ContentSuggestionPage
import com.quadarix.bobblesdk.core.model.BobbleHead

internal interface ContentSuggestionRepository {
    suspend fun getContentSuggestion(
        inputText: String,
        nextToken: String?,
        selectedPopTextStyleId: Int?,
        limit: Int,
        bobbleHead: BobbleHead?,
        isPopTextVisible: Boolean,
    ): Result<ContentSuggestionPage>

    suspend fun getLocalData(
        inputText: String,
        isPopTextVisible: Boolean,
    ): Result<ContentSuggestionPage>
}
