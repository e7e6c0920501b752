/*
 * Shows one row for the paging load state, built from the error-view layout: a loading block while
 * a page loads, and an error message with a retry button when a load fails. Each holder wires the
 * retry callback once when it is created. After that, bind only sets texts and visibility for the
 * current state.
 */
package app.productlisting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.ErrorViewBinding
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs

class PagingLoadStateAdapter(
    private val retry: () -> Unit,
) : androidx.paging.LoadStateAdapter<PagingLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) =
        holder.bind(loadState)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ) = LoadStateViewHolder(parent, retry)

    class LoadStateViewHolder(
        parent: ViewGroup,
        retry: () -> Unit
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.load_state_for_paging, parent, false)
    ) {
        private val binding = ErrorViewBinding.bind(itemView)
        private val loadingContainer = binding.loadingContent.layout
        private val loadingText = binding.loadingContent.textViewForLoading
        private val errorText = binding.tvError
        private val retryButton = binding.btnRetry.also {
            // The listener is set once per holder here, so rebinding a recycled holder never adds
            // extra click listeners.
            it.setOnClickListener { retry() }
        }

        fun bind(loadState: LoadState) {
            val isError = loadState is LoadState.Error
            if (isError) {
                errorText.text = itemView.context.getString(R.string.something_went_wrong_please_try_again)
            }
            retryButton.text = itemView.context.getString(R.string.retry)
            // The loading text is read from stored config on every bind, so a changed value shows
            // the next time the row is bound.
            loadingText.text = SuperAppConfigPrefs.getLoadingText()

            // Each view's visibility is recomputed on every bind, so a holder reused after an
            // error hides the retry button again once loading resumes.
            loadingContainer.isVisible = loadState is LoadState.Loading
            retryButton.isVisible = isError
            errorText.isVisible = isError
        }
    }
}
