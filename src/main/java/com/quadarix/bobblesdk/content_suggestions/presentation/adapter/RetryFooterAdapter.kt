package com.quadarix.bobblesdk.content_suggestions.presentation.adapter

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

/**
 * Load state adapter showing progress, errors and a retry button
 */
class RetryFooterAdapter(private val retry: () -> Unit) :
    LoadStateAdapter<LoadStateViewHolder>() {
    /**
     * The loader, message and retry button follow the given state; see LoadStateViewHolder.bind.
     */
    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadStateViewHolder {
        // Every footer holder created here shares the retry lambda given to this adapter.
        return LoadStateViewHolder.create(parent, retry)
    }
}
