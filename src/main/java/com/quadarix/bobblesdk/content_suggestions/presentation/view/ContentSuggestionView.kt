/*
 * Shows a horizontal, paged list of content suggestions for the typed text and logs drawer open
 * and close events. populateContentSuggestionView builds the adapter, wires the retry header and
 * footer and the empty-state check, looks up the current head, then starts collecting
 * suggestionsFlow. populateSearch pushes queries into searchQuery, which is debounced and turned
 * into a fresh Pager flow whose pages go to submitData. onDetachedFromWindow cancels the scope and
 * disposes the renderer, which stops collection.
 */
package com.quadarix.bobblesdk.content_suggestions.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.bigmoji.sdk.BigmojiSDK
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.content_suggestion.databinding.ViewContentSuggestionBinding
import com.quadarix.bobblesdk.content_suggestions.api.ContentSuggestionApiFactory
import com.quadarix.bobblesdk.content_suggestions.data.local.ContentSuggestionPrefs
import com.quadarix.bobblesdk.content_suggestions.data.repository.ContentSuggestionRepositoryImpl
import com.quadarix.bobblesdk.content_suggestions.event.DrawerEventLogger
import com.quadarix.bobblesdk.content_suggestions.presentation.ContentClickListener
import com.quadarix.bobblesdk.content_suggestions.presentation.adapter.ContentAdapter
import com.quadarix.bobblesdk.content_suggestions.presentation.adapter.RetryFooterAdapter
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.moviegif.sdk.MovieGifSDK
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class ContentSuggestionView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    private val coroutineScope = CoroutineScope(Dispatchers.Main.immediate)
    private var contentRenderer: ContentRenderer = ContentCoreSDK.newContentRenderingInstance()
    private var binding: ViewContentSuggestionBinding? = null
    private val contentRequest = ContentRequest()
    private var contentAdapter: ContentAdapter? = null
    private var screenName = "kb_home"
    private var variant = "icon_or_poptext_tap"

    private val searchQuery = MutableStateFlow("")
    /**
     * Read once when the view is built and used as the Pager page size for every query.
     */
    private val maxCount: Int = ContentSuggestionPrefs.getLoadCount()
    /**
     * Handed to each ContentAdapter; logContentShown only checks which content names are present
     * as keys.
     */
    private val selectedContentCounts = mutableMapOf<String, Int>()
    private var actionFrom = ""
    private var shareListener: ContentClickListener? = null

    // Set after a content share; further searches are skipped until the query is cleared
    private var isLoadingBlocked = false
    var isPopTextVisible = false
    var bobbleHead: BobbleHead? = null

    private val viewModelLazy by lazy {
        ContentSuggestionViewModel(
            ContentSuggestionRepositoryImpl(
                ContentSuggestionApiFactory.createApiService()
            )
        )
    }

    /**
     * debounce drops queries replaced within the debounce window, and mapLatest drops unfinished
     * work for an older query. bobbleHead and isPopTextVisible are read when a query is mapped,
     * not when it was set. contentRequest.otf is also overwritten with the query.
     */
    private val suggestionsFlow = searchQuery
        .debounce(ContentSuggestionPrefs.getApiDebounce())
        .mapLatest { query: String ->
            contentRequest.otf = query
            viewModelLazy.getPagingData(
                query,
                PopTextSdk.currentSelectedPopTextId,
                maxCount,
                bobbleHead,
                isPopTextVisible
            )
        }


    init {
        binding = ViewContentSuggestionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun populateContentSuggestionView(
        inputText: String?,
        supportedMime: Array<String>?,
        from: String,
        isPopTextVisible: Boolean,
        variant: String = "icon_or_poptext_tap",
        screenName: String = "kb_home"
    ) {

        this.screenName = screenName
        this.variant = variant
        contentRequest.otf = inputText
        contentRequest.supportedMimeTypes = supportedMime?.toList().orEmpty()
        // Each call builds a new adapter; a successful share result blocks later searches and
        // passes the share URI on.
        contentAdapter =
            ContentAdapter(contentRenderer, contentRequest, selectedContentCounts) { result ->
                result.onSuccess {
                    isLoadingBlocked = true
                    shareListener?.onContentClick(it.shareUri)
                }
            }

        binding?.suggestionList?.itemAnimator = null
        binding?.suggestionList?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Both the header and the footer retry through the same adapter.
        binding?.suggestionList?.adapter = contentAdapter?.withHeaderFooter(
            header = RetryFooterAdapter { contentAdapter?.retry() },
            footer = RetryFooterAdapter { contentAdapter?.retry() }
        )

        contentAdapter?.addLoadStateListener { loadState ->
            updateEmptyState(loadState)
        }

        // The head lookup runs on the content scheduler, and both outcomes start the first search,
        // so suggestions load even when no head is found. bobbleHead is set before populateSearch
        // so the first Pager can use it.
        BobbleHeadSDK.headManager.getCurrentHead()
            .subscribeOn(BobbleSchedulers.content())
            .doOnSuccess {
                bobbleHead = it
                populateSearch(inputText.orEmpty(), isPopTextVisible)
            }
            .doOnError {
                populateSearch(inputText.orEmpty(), isPopTextVisible)
            }
            .subscribe()
        coroutineScope.launch {
            // The outer collectLatest stops collecting the previous Pager when a new query's flow
            // arrives, so older results are not submitted after newer ones.
            suggestionsFlow.collectLatest { pagingFlow ->
                pagingFlow.collectLatest {
                    contentAdapter?.submitData(it)
                }
            }
        }
        actionFrom = from
        this.isPopTextVisible = isPopTextVisible
        DrawerEventLogger.logDrawerOpened(screenName, inputText.orEmpty(), from, variant)
    }

    private fun updateEmptyState(loadStates: CombinedLoadStates) {
        // The list is hidden only once a refresh has finished with no items, for example a
        // NotLoading refresh with itemCount 0. While loading or after an error it stays visible,
        // so the header can show the state.
        binding?.suggestionList?.isVisible =
            !(loadStates.refresh is LoadState.NotLoading && contentAdapter?.itemCount == 0)
    }

    // Wraps the adapter with load state adapters: the header follows refresh, the footer follows append
    private fun <T : Any, V : RecyclerView.ViewHolder> PagingDataAdapter<T, V>.withHeaderFooter(
        header: LoadStateAdapter<*>,
        footer: LoadStateAdapter<*>
    ): ConcatAdapter {
        addLoadStateListener { loadStates ->
            header.loadState = loadStates.refresh
            footer.loadState = loadStates.append
        }
        return ConcatAdapter(header, this, footer)
    }

    /**
     * Example: after a share, populateSearch("abc") changes nothing. populateSearch("") lifts the
     * block but still returns without emitting, so the next non-empty query is the first to load.
     */
    fun populateSearch(query: String?, isPopTextVisible: Boolean) {
        if (isLoadingBlocked) {
            if (query.isNullOrEmpty()) {
                isLoadingBlocked = false
            }
            return
        }
        // Because StateFlow drops equal values, repeating the current query does not start a new
        // search.
        searchQuery.value = query.orEmpty()
        this.isPopTextVisible = isPopTextVisible
    }

    fun setActionPerformedFrom(from: String) {
        actionFrom = from
    }

    fun setContentShareListener(listener: ContentClickListener) {
        this.shareListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // References are cleared before the scope is cancelled, so any callback that still runs
        // finds null and skips the view.
        contentAdapter = null
        binding = null
        coroutineScope.cancel()
        contentRenderer.dispose()
    }

    /**
     * Records, for each of the four content types, whether any item of that type was selected.
     */
    fun logContentShown() {
        DrawerEventLogger.logDrawerClosed(
            screenName, contentRequest.tag, actionFrom,
            selectedContentCounts.containsKey(PopTextSdk.contentName),
            selectedContentCounts.containsKey(BigmojiSDK.contentName),
            selectedContentCounts.containsKey(BobbleStaticContentSDK.codeName),
            selectedContentCounts.containsKey(MovieGifSDK.contentName),
            variant
        )
    }

}
