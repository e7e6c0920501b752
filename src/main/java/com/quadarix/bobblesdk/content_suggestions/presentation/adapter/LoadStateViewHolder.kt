/*
 * Footer row for the paging load state, showing a loader, an error message and a retry button.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.content_suggestion.databinding.ItemContentSuggestionLoaderViewBinding

class LoadStateViewHolder(
    private val binding: ItemContentSuggestionLoaderViewBinding,
    retry: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Retry is wired once here rather than on each bind.
        binding.retryButton.setOnClickListener { retry() }
    }

    fun bind(loadState: LoadState) {
        // The loader shows for both Loading and NotLoading, so it hides only on Error.
        binding.progressBar.isVisible = loadState is LoadState.Loading || loadState is LoadState.NotLoading
        binding.retryButton.isVisible = loadState is LoadState.Error

        val errorMsg = binding.errorMsg

        // Visible only for an Error with a non-blank message; the text itself is not set here.
        errorMsg.isVisible = ((loadState as? LoadState.Error)?.error?.message?.isBlank() == false)

    }

    companion object Factory {
        fun create(parent: ViewGroup, retry: () -> Unit): LoadStateViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return LoadStateViewHolder(
                ItemContentSuggestionLoaderViewBinding.inflate(
                    inflater,
                    parent,
                    false
                ).apply {
                    // The loader animation starts once, when the holder is created, not on each
                    // bind.
                    progressBar.playAnimation()
                }, retry
            )
        }
    }
}
