package com.quadarix.bobblesdk.content_suggestions.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quadarix.bobblesdk.content_core.interfaces.Content2

/**
 * PagingDataAdapter uses this to work out which rows changed between page lists.
 */
class ContentDiffCallback : DiffUtil.ItemCallback<Content2>() {
    override fun areContentsTheSame(oldItem: Content2, newItem: Content2): Boolean =
        oldItem.id == newItem.id

    override fun areItemsTheSame(oldItem: Content2, newItem: Content2): Boolean =
        oldItem == newItem
}
