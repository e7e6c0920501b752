/*
 * Keyboard panel that shows a product search list when it gets a search term or detected intent,
 * and a home panel with no intent otherwise. It swaps its children in place for category listings
 * and the offers screen. It owns its ViewModelStore, so the view model lives only as long as this
 * view. Init builds the first child, wires the listeners and starts the collectors, then fires the
 * network calls. Collected states feed the home panel and also cache ads and suggestions for later
 * taps.
 */
package com.quadarix.super_app_module.presentation.super_app_view

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.superapp.ProductListingLogger
import app.superapp.Resource
import app.superapp.isNetworkConnected
import app.superapp.parseDetectedIntents
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.super_app_module.data.models.Ad
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import com.quadarix.super_app_module.domain.SuperAppEventLogger
import com.quadarix.super_app_module.presentation.super_app_view.super_app_no_intent_view.SuperAppNoIntentView
import com.quadarix.super_app_module.presentation.web_view.CampaignWebView
import com.quadarix.super_app_module.sdk.SuperAppActionHandler
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler
import offersview.BobbleAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import productview.ProductListView

/**
 * JvmOverloads gives Java callers overloads that can leave off trailing defaults. Passing a
 * non-null detectedIntent alone is enough to open the search list, even with no searchTerm.
 */
class SuperAppView @JvmOverloads constructor(
    context: Context, private val searchTerm: String? = null, private val detectedIntent: DetectedIntent? = null, attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0,
) : FrameLayout(context, attributeSet, defaultStyle), ViewModelStoreOwner {
    /**
     * Collectors run on the main thread, with no re-post when already there. This scope is
     * cancelled on detach and never recreated.
     */
    private val viewScope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Parsed once, from stored default categories. onVendorClicked indexes it by the tapped
     * position, so that position must fall within this list's size.
     */
    internal val detectedIntents = parseDetectedIntents(SuperAppConfigPrefs.getDefaultCategories())
    /**
     * ViewModelProvider reads viewModelStore, which returns store. store is declared above the
     * init block, so it is set before init first touches this lazy. NONE skips locking because
     * only main-thread code reads it.
     */
    internal val viewModel: SuperAppViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, SuperAppViewModelFactory()).get(SuperAppViewModel::class.java)
    }

    // Single store, so that clearing it on detach clears the view model it holds
    private val store = ViewModelStore()
    /**
     * Set once in init when a detected intent is given. It is never reset.
     */
    private var isFromExplicitSuggestion = false
    /**
     * Passed to every SuperAppActionHandler.handleClick call made from this view.
     */
    var externalHandler: SuperAppExternalHandler? = null
    /**
     * Every call on it is null-safe, so host callbacks are skipped while it is unset.
     */
    var listener: SuperAppViewListener? = null
    /**
     * Stays null until the first successful suggestions state. It is handed to onSearchClick as
     * is.
     */
    internal var suggestions: List<String>? = null
    /**
     * Created only in init, for the search branch.
     */
    private var productView: ProductListView? = null
    /**
     * Created on each vendor tap and set back to null when its back action returns home.
     */
    internal var productsView: ProductListView? = null
    internal var offersView: BobbleAnimation? = null
    internal var superAppNoIntentView: SuperAppNoIntentView? = null
    /**
     * Only replaced by a Success ads state. Loading or error states keep the last list.
     */
    internal var adsList: List<Ad>? = null
    override val viewModelStore: ViewModelStore
        get() = store
    init {
        CampaignWebView.setLocale(ContextUtils.getLocale(context).toString())
        // Masking keeps only the night bits. An undefined night mode matches neither branch and
        // leaves the shared isDarkMode flag unchanged.
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                SuperAppActionHandler.isDarkMode = false
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                SuperAppActionHandler.isDarkMode = true
            }
        }
        if (detectedIntent != null) {
            isFromExplicitSuggestion = true
        }
        // Exactly one of productView and superAppNoIntentView is created. The other stays null,
        // and the safe calls below skip it.
        if (isFromExplicitSuggestion || searchTerm != null) {
            productView = ProductListView(context, searchTerm, flow = "product_search")
            if (searchTerm != null || isFromExplicitSuggestion) {
                productView?.submitData(viewModel.searchProducts(searchTerm, detectedIntent))
            }
            addView(productView)
        } else {
            superAppNoIntentView = SuperAppNoIntentView(context)
            addView(superAppNoIntentView)
        }
        setupListeners()
        // Observers first: the view model's flows keep no value, so a list emitted before they
        // subscribe (a fast read of the stored apps) would be lost and the panel left empty.
        setupObservers()
        viewModel.fireNetworkCalls()
        // Runs right after the requests are fired. When offline, the home panel shows its retry
        // action. In search mode the home panel is null, so nothing is shown.
        checkConnection()
    }

    private fun checkConnection() {
        if (!context.isNetworkConnected()) {
            superAppNoIntentView?.showRetry()
        }
    }

    /**
     * A listener is attached only to whichever child init created.
     */
    private fun setupListeners() {
        productView?.listener = object : ProductListView.ProductViewListener {
            override fun onProductTapped(
                product: Product, flow: String, type: Int, categoryId: Int?, categoryName: String?
            ) {
                SuperAppActionHandler.handleClick(product, externalHandler, flow = flow, position = type, categoryId = categoryId, productId = product.id, searchText = searchTerm)
            }

            // Runs the same search again and submits the new result to the list.
            override fun onSuperAppsClicked() {
                if (searchTerm != null || detectedIntent != null) {
                    productView?.submitData(viewModel.searchProducts(searchTerm, detectedIntent))
                }
            }

            override fun onKeyboardClicked() {
                listener?.onSuperAppViewKeyboardPress()
            }

            override fun onProductSelected(product: Product) {
                shareUrlAndImage(product)
            }

            override fun onSearchBack() {
                listener?.onSearchBack()
            }

        }

        // Taps go to the action handler or the host; vendor and offers taps replace this view's
        // children.
        superAppNoIntentView?.listener = object : SuperAppNoIntentView.Listener{
            override fun onProductClicked(
                product: Product,
                from: String?,
                idx: Int?,
                position: Int,
                categoryId: Int?,
                productId: String?,
            ) {
                // The no-intent view exists only when searchTerm is null, so the search text is
                // always null here.
                SuperAppActionHandler.handleClick(product, externalHandler, flow = from ?: "", position = position, categoryId = categoryId, productId = productId, categoryIndex = idx, searchText = searchTerm)
            }

            override fun onAppClicked(app: App) {
                SuperAppActionHandler.handleClick(app, externalHandler, null, SuperAppActionHandler.Source.SUPER_APP_VIEW)
            }

            override fun onCategoriesClicked() {
                SuperAppEventLogger.logProductListingSearchClicked()
                listener?.onSearchClick(suggestions)
            }

            // Clears the panel and shows a category listing. For example, position 2 searches with
            // the third parsed category, using no search text. categoryName is passed as both the
            // second and third argument.
            override fun onVendorClicked(position: Int, vendorId: Int?, categoryName: String?, categoryId: Int?) {
                removeAllViews()
                productsView = ProductListView(context, categoryName, categoryName, categoryId, position, "product_listing_page")
                productsView?.submitData(viewModel.searchProducts(null, detectedIntents[position]))
                addView(productsView)
                productsView?.listener = object : ProductListView.ProductViewListener {
                    override fun onProductTapped(
                        product: Product,
                        flow: String,
                        type: Int,
                        categoryId: Int?,
                        categoryName: String?,
                    ) {
                        SuperAppActionHandler.handleClick(product, externalHandler, flow = flow, position = type, categoryId = categoryId, productId = product.id, searchText = searchTerm)
                    }

                    override fun onSuperAppsClicked() {
                        // Reruns the same category search.
                        productsView?.submitData(viewModel.searchProducts(null, detectedIntents[position]))
                    }

                    override fun onKeyboardClicked() {
                        listener?.onSuperAppViewKeyboardPress()
                    }

                    override fun onProductSelected(product: Product) {
                        shareUrlAndImage(product)
                    }

                    // Puts back the same home panel instance, so its loaded content stays, and
                    // drops the listing.
                    override fun onSearchBack() {
                        removeAllViews()
                        addView(superAppNoIntentView)
                        productsView = null
                    }

                }
            }

            override fun onViewAllOffersClicked() {
                // Returns while no ads have loaded, so the tap does nothing until the first
                // Success.
                if (adsList == null) return
                removeAllViews()
                offersView = if (adsList != null) {
                    BobbleAnimation(
                        context, ads = adsList!!
                    )
                } else {
                    null
                }
                addView(offersView)
                // The callback's string is forwarded as the searchText of the click.
                offersView?.setOnOfferClickListener { ad, position, product ->
                    SuperAppActionHandler.handleClick(
                        ad, externalHandler, cardIndex = position, searchText = product
                    )
                }
                // Restores the home panel, drops the offers view, then logs the back tap.
                offersView?.setOnBackClickListener {
                    removeAllViews()
                    addView(superAppNoIntentView)
                    offersView = null
                    SuperAppEventLogger.logSpecialOffersBackClicked()
                }

                offersView?.setOnKeyboardIconClickListener {
                    listener?.onSuperAppViewKeyboardPress()
                }
            }

            override fun onAdClicked(ad: Ad, position: Int, product: String?) {
                SuperAppActionHandler.handleClick(ad, externalHandler, null, position, product)
            }

            // Requests the data again. The running collectors pick up the new states.
            override fun onRetryClicked() {
                viewModel.fireNetworkCalls()
            }

            override fun onKeyboardClicked() {
                listener?.onSuperAppViewKeyboardPress()
            }

            override fun onDealClicked(product: Product) {
                shareUrlAndImage(product)
            }

        }
    }

    private fun setupObservers() {
        viewScope.launch {
            // collectLatest cancels handling of an older value when a newer one arrives.
            viewModel.allAppsState.collectLatest {
                superAppNoIntentView?.submitAppsStatus(it)
            }
        }
        viewScope.launch {
            viewModel.adsState.collectLatest {
                superAppNoIntentView?.submitAdsStatus(it)
                if(it is Resource.Success){
                    adsList = it.data.ads
                }
            }
        }
        viewScope.launch {
            viewModel.suggestionsState.collectLatest {
                superAppNoIntentView?.submitSuggestionsStatus(it)
                if(it is Resource.Success){
                    // Null names become empty strings and the filter drops them. Whitespace-only
                    // names are not empty, so they pass the filter. For example, "Shoes", null, ""
                    // and " " give "Shoes" and " ".
                    suggestions = it.data.suggestions.map { it.name ?: "" }
                        .filter { it.isNotEmpty() || !it.isBlank() }
                }
            }
        }
    }

    /**
     * Shares no Uri. The URL comes from the first action whose type is "browser", or is null when
     * there is none.
     */
    internal fun shareUrlAndImage(product: Product) {
        listener?.onShare(
            null,
            product.name,
            product.actions.find { it.type == "browser" }?.url
        )
    }

    /**
     * Clearing the store clears the view model. Cancelling the scope stops all three collectors,
     * and they are not relaunched if the view is attached again. The logger is then flushed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModelStore.clear()
        viewScope.coroutineContext.cancel()
        ProductListingLogger.flushInternal()
    }

    /**
     * Implemented by the host. It receives search, keyboard, back and share requests from every
     * screen of this panel.
     */
    interface SuperAppViewListener {
        fun onSearchClick(suggestions: List<String>?)
        fun onSuperAppViewKeyboardPress()
        fun onSearchBack()
        fun onShare(uri: Uri?, productName: String, url: String?)
    }
}
