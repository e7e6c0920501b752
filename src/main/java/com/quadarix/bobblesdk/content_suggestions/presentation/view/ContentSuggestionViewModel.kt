/*
 * Turns a suggestion query and its context into a Paging 3 flow backed by
 * ContentSuggestionPagingSource over the given repository.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation.view

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.quadarix.bobblesdk.content_suggestions.data.paging.datasource.ContentSuggestionPagingSource
import com.quadarix.bobblesdk.content_suggestions.data.repository.ContentSuggestionRepository
import com.quadarix.bobblesdk.core.model.BobbleHead

internal class ContentSuggestionViewModel(private val contentSuggestionRepository: ContentSuggestionRepository) {

    /**
     * limit becomes the page size, with placeholders enabled. Each invalidation builds a new
     * paging source with the same arguments, and a null query becomes an empty string.
     */
    fun getPagingData(
        query: String?,
        currentSelectedPopTextId: Int,
        limit: Int,
        bobbleHead: BobbleHead?,
        isPopTextVisible: Boolean
    ) = Pager(
        config = PagingConfig(
            pageSize = limit,
            enablePlaceholders = true
        ),
        pagingSourceFactory = {
            ContentSuggestionPagingSource(
                contentSuggestionRepository,
                query.orEmpty(),
                currentSelectedPopTextId,
                bobbleHead,
                isPopTextVisible
            )
        }
    ).flow
}
