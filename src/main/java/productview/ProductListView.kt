/*
 * Shows a paged two- or four-column grid of products, titled from the search term or category
 * name, with back, keyboard and scroll-to-top buttons and an error or empty-state placeholder.
 * Construction inflates the binding, builds the adapter and grid, and wires up load-state
 * handling. The caller then passes a paging flow to submitData, which collects it on a main-thread
 * scope. Load states reach the view two ways: ErrorStateHandler reacts to refresh errors, and
 * LoadStateCollector hides the progress bar and shows the empty state. Detaching cancels both
 * coroutines; reattaching restarts them, and user actions go out through ProductViewListener.
 */
package productview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import app.productlisting.GridSpacingDecoration
import app.productlisting.PagingLoadStateAdapter
import app.productlisting.ProductAdapter
import databinding.ProductListBinding
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.SuperAppSDK
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import com.quadarix.super_app_module.domain.SuperAppEventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The flow string is passed to the adapter and used in event logging; searchTerm and categoryName
 * choose the title and the event wording.
 */
internal class ProductListView(
    context: Context,
    private val searchTerm: String? = null,
    private val categoryName: String? = null,
    private val vendorId: Int? = null,
    private val categoryId: Int? = null,
    private val flow: String,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defaultStyle) {

    /**
     * Set once in init and never cleared here, so the null-safe accesses below always find it
     * after construction.
     */
    private var binding: ProductListBinding? = null
    /**
     * Only the scope's children are ever cancelled, never the scope itself, so new coroutines can
     * be launched on it after the view is reattached.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private var loadStateJob: Job? = null
    /**
     * Kept so that onAttachedToWindow can resubmit the same flow after detaching cancelled its
     * collection.
     */
    private var lastData: Flow<PagingData<Product>>? = null
    private var dataJob: Job? = null
    private lateinit var productPagingAdapter: ProductAdapter
    /**
     * The span count is set later in setupIntentViews from the current orientation; the span
     * lookup reads the same orientation flag.
     */
    private val layoutManager = GridLayoutManager(SuperAppSDK.applicationContext, 2)
    var listener: ProductViewListener? = null

    /**
     * setupIntentViews must run first, because setupSearchViews assigns a listener on the lateinit
     * productPagingAdapter that setupIntentViews creates.
     */
    init {
        binding = ProductListBinding.inflate(LayoutInflater.from(context), this)
        setupIntentViews()
        setupSearchViews()
    }

    private fun setupIntentViews() {
        // True only in landscape; any other orientation, or a missing configuration, gives the
        // portrait layout.
        val orientation =
            binding?.root?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

        val config = binding?.root?.resources?.configuration

        productPagingAdapter = ProductAdapter(
            ProductAdapter.ProductDiffCallback, categoryId = categoryId, flow = flow, searchTerm = searchTerm
        )

        if (orientation) {
            binding?.recyclerView?.apply {
                this@ProductListView.layoutManager.spanCount = 4
                this.layoutManager = this@ProductListView.layoutManager
            }

        } else {
            binding?.recyclerView?.apply {
                this@ProductListView.layoutManager.spanCount = 2
                this.layoutManager = this@ProductListView.layoutManager
            }
        }

        // Bound to the adapter so the footer's retry reloads the page that failed.
        val retryAction: () -> Unit = productPagingAdapter::retry

        val footer = PagingLoadStateAdapter(retryAction)

        // The footer is concatenated after the products, so any position from
        // productPagingAdapter.itemCount onward belongs to the footer.
        binding?.recyclerView?.adapter = productPagingAdapter.withLoadStateFooter(footer)

        // The footer row spans the whole grid width
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: with 20 products and a footer showing a load state, position 20 is the
            // footer and gets 4 spans in landscape or 2 in portrait. Product cells get 1. When the
            // footer has no item, every position gets 1.
            override fun getSpanSize(position: Int): Int = if (position == productPagingAdapter.itemCount && footer.itemCount > 0) {
                if (orientation) {
                    4
                } else {
                    2
                }
            } else 1
        }

        binding?.apply {
            attachScrollListener()
            recyclerView.addItemDecoration(GridSpacingDecoration(12))

            // Set Title Text
            when {
                searchTerm != null -> searchResultsTitle.text = context.getString(R.string.search_results_for, searchTerm)
                categoryName != null -> searchResultsTitle.text = context.getString(R.string.top_deals_on, categoryName)
                else -> searchResultsTitle.text = context.getString(R.string.top_deals)
            }

            backButton.setOnClickListener {
                listener?.onSearchBack()
                // The back-click event is logged only for category listings, after the listener
                // has been told.
                if (categoryName != null) {
                    SuperAppEventLogger.logProductListingBackClicked(partnerId = vendorId, productCategoryId = categoryId)
                }
            }

            errorPlaceholder.retryTv.setOnClickListener {
                listener?.onSuperAppsClicked()
            }

            collectLoadStates(this)


            // Registered as a plain listener rather than a coroutine, so it is not affected by
            // cancelling the scope's children on detach.
            productPagingAdapter.addLoadStateListener(ErrorStateHandler(this, this@ProductListView))
        }
    }

    private fun setupSearchViews() {
        productPagingAdapter.listener = object : ProductAdapter.ProductClickListener {
            override fun onProductClick(product: Product) {
                listener?.onProductSelected(product)
            }

            override fun onProductShare(
                product: Product,
                flow: String,
                position: Int,
                categoryId: Int?,
                productId: String?
            ) {
                listener?.onProductTapped(product, flow, position, categoryId, productId)
            }
        }

        binding?.apply {
            // The configured bottom-bar text is used when prefs return one; otherwise it falls
            // back to the string resource.
            val title = SuperAppConfigPrefs.getBottomBarText() ?: context.getString(R.string.super_apps)
            bottomBarTitle.text = title
            scrollToTopButton.setOnClickListener {
                recyclerView.smoothScrollToPosition(0)
            }

            keyboardButton.setOnClickListener {
                listener?.onKeyboardClicked()

                // Logs with the view's flow value, not a per-product one.
                SuperAppEventLogger.logSuperAppKeyboardIconClicked(flow)
            }
        }
    }

    private fun attachScrollListener() {
        binding?.apply {
            // The button is shown whenever the first fully visible position is not 0. That
            // includes -1, returned when no item is fully visible.
            recyclerView.setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                val lastVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (lastVisibleItem != 0) {
                    scrollToTopButton.visibility = VISIBLE
                } else {
                    scrollToTopButton.visibility = View.GONE
                }
            }
        }
    }

    private fun collectLoadStates(binding: ProductListBinding) {
        // The job is stored so onAttachedToWindow can tell whether collection is still running.
        loadStateJob = scope.launch {
            productPagingAdapter.loadStateFlow.collect(LoadStateCollector(binding, this@ProductListView))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val b = binding ?: return
        // On the first attach the job started in init is still active, so it is not duplicated.
        // After a detach has cancelled it, a new collector is launched.
        if (loadStateJob?.isActive != true) {
            collectLoadStates(b)
        }
        val data = lastData
        // Resubmits only when a flow was submitted and its job was cancelled, as happens on
        // detach; if submitData was never called, nothing is collected.
        if (data != null && dataJob?.isCancelled == true) {
            submitData(data)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope's children stops both collectors; they are started again when
        // the view is attached again.
        scope.coroutineContext.cancelChildren()
    }

    fun submitData(data: Flow<PagingData<Product>>) {
        lastData = data
        // Each call launches a new collecting job and records it as dataJob, which
        // onAttachedToWindow checks.
        dataJob = scope.launch {
            data.collectLatest {
                // This suspends while the PagingData is active; collectLatest cancels it when the
                // flow emits a newer PagingData.
                productPagingAdapter.submitData(it)
                BLog.d("size: ${productPagingAdapter.itemCount}")
            }
        }
    }

    /**
     * Implemented by the host to receive product taps, share actions, the placeholder button, the
     * keyboard button and back presses.
     */
    interface ProductViewListener {
        fun onProductTapped(
            product: Product,
            flow: String,
            position: Int,
            categoryId: Int?,
            productId: String?
        )

        fun onProductSelected(product: Product)
        fun onSuperAppsClicked()
        fun onKeyboardClicked()
        fun onSearchBack()
    }

    /**
     * Written as a function type so it can be passed directly to addLoadStateListener.
     */
    private class ErrorStateHandler(private val binding: ProductListBinding, private val view: ProductListView) :
        (CombinedLoadStates) -> Unit {
        override fun invoke(states: CombinedLoadStates) {
            // Only the refresh state is checked. Loading is matched by equality because it is a
            // single object, while NotLoading is matched by type.
            when (val state = states.refresh) {
                is LoadState.NotLoading, LoadState.Loading -> { // No error, so hide the error placeholder.
                    binding.errorPlaceholder.root.visibility = View.GONE
                    binding.errorPlaceholder.errorTitle.visibility = View.GONE
                    binding.errorPlaceholder.errorSubTitle.visibility = View.GONE
                }

                is LoadState.Error -> { // Load wasn't successful, so we should display an error.
                    // The progress bar is hidden here because a failed refresh will not reach the
                    // end-of-pagination branches that hide it otherwise.
                    binding.progressBar.visibility = View.GONE
                    val error: LoadState.Error = state
                    binding.errorPlaceholder.root.visibility = View.VISIBLE
                    binding.errorPlaceholder.errorTitle.text = view.context.getString(R.string.something_went_wrong_please_try_again)
                    binding.errorPlaceholder.errorTitle.visibility = View.VISIBLE
                    binding.errorPlaceholder.errorSubTitle.visibility = View.GONE
                    binding.errorPlaceholder.retryTv.text = view.context.getString(R.string.retry)
                    binding.errorPlaceholder.retryTv.visibility = View.VISIBLE

                    // The event is tagged "searched" when a search term exists and "viewed"
                    // otherwise, with the error's message and the vendor id.
                    SuperAppEventLogger.logSuperAppErrorOccurred(
                        "product_listing",
                        error.error.message,
                        null,
                        if (view.searchTerm == null) "viewed" else "searched",
                        view.vendorId,
                        null
                    )
                }
            }
        }
    }

    /**
     * Receives every emission of the adapter's loadStateFlow while the load-state job runs, on the
     * main dispatcher.
     */
    private class LoadStateCollector(private val binding: ProductListBinding, private val view: ProductListView) :
        FlowCollector<CombinedLoadStates> {
        override suspend fun emit(states: CombinedLoadStates) {
            when (val prepend = states.prepend) {
                is LoadState.NotLoading -> {
                    // End of pagination in the prepend direction means nothing can load before the
                    // first page, so the progress bar is hidden.
                    if (prepend.endOfPaginationReached) {
                        // Stop the progress bar.
                        binding.progressBar.visibility = View.GONE
                    }
                }
                else -> {}
            }

            when (val append = states.append) {
                is LoadState.NotLoading -> {
                    if (append.endOfPaginationReached) {
                        // Stop the progress bar.
                        if (view.productPagingAdapter.itemCount < 1) {
                            binding.progressBar.visibility = View.GONE
                            binding.errorPlaceholder.root.visibility = View.VISIBLE
                            binding.errorPlaceholder.errorTitle.text = view.context.getString(R.string.no_items_found)
                            binding.errorPlaceholder.errorTitle.visibility = View.VISIBLE
                            binding.errorPlaceholder.errorSubTitle.visibility = View.GONE
                            binding.errorPlaceholder.retryTv.visibility = View.GONE

                            // The message uses the search term, or otherwise the category name; if
                            // both are null, string interpolation produces the text "null".
                            SuperAppEventLogger.logSuperAppErrorOccurred(
                                "product_listing",
                                "no products for ${view.searchTerm ?: view.categoryName}",
                                null,
                                if (view.searchTerm == null) "viewed" else "searched",
                                view.vendorId,
                                null
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
