/*
 * Paging adapter that inflates one suggestion item per Content and leaves binding to
 * ContentViewHolder. Every holder it creates shares the same renderer, request and visible-content
 * counter, so a change one holder makes to them is seen by all.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.content_suggestion.databinding.ItemContentSuggestionViewBinding

class ContentAdapter(
    private val renderingContext: ContentRenderer,
    private val contentMetadata: ContentRequest,
    private val visibleContentCounter: MutableMap<String ,Int>,
    private val onContentClick : (Result<ContentOutput2>) -> Unit
) : PagingDataAdapter<Content, ContentViewHolder>(ContentDiffCallback()) {

    /**
     * getItem can return null for a placeholder; bind handles that case.
     */
    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(getItem(position), renderingContext, contentMetadata)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val binding = ItemContentSuggestionViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Each holder gets the same counter map and click callback.
        return ContentViewHolder(binding,visibleContentCounter, onContentClick)
    }
}
