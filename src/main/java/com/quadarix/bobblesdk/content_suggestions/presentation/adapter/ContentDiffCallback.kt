/*
 * Tells the paging adapter how to diff Content items: one check compares ids, the other compares
 * whole objects by equality.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import com.quadarix.bobblesdk.content_core.interfaces.Content

class ContentDiffCallback : DiffUtil.ItemCallback<Content>() {
    override fun areContentsTheSame(oldItem: Content, newItem: Content): Boolean =
        oldItem.id == newItem.id

    override fun areItemsTheSame(oldItem: Content, newItem: Content): Boolean =
        oldItem == newItem
}
