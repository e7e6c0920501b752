/*
 * Builds a scrolling home panel with a four-column app grid, a snapping ads carousel, a strip of
 * category chips and a deals list. The host pushes network results in through submitAppsStatus,
 * submitAdsStatus and submitSuggestionsStatus as Resource values. Each one caches its list in a
 * field and shows or hides its section, while setLoading and updateProductPanel weigh the loading
 * state against flags from SuperAppConfigPrefs. Taps on the adapters and buttons go to the
 * nullable Listener and are logged through SuperAppEventLogger. A main-thread coroutine scope runs
 * the ad auto-scroll and is cancelled, with the binding cleared, when the view leaves the window.
 */
package com.quadarix.super_app_module.presentation.super_app_view.super_app_no_intent_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import productlisting.AdsAdapter
import productlisting.AppsAdapter
import productlisting.CategoriesAdapter
import productlisting.DealsAdapter
import app.superapp.PartnerServicesLogger
import app.superapp.Resource
import app.superapp.SpecialOffersLogger
import app.superapp.isViewVisibleOnScreen
import bindings.SuperAppNoIntentBinding
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.data.models.Ad
import com.quadarix.super_app_module.data.models.AllAdsResponse
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.Category
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.data.models.Suggestion
import com.quadarix.super_app_module.data.models.SuggestionResponse
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import com.quadarix.super_app_module.domain.SuperAppEventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The defaulted constructor parameters let code create the view from a Context alone, and the init
 * block inflates and wires everything before any submit method can run.
 */
class SuperAppNoIntentView constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defaultStyle) {

    /**
     * Callbacks the host implements; every click handler in setListeners forwards through the
     * nullable listener field, so taps made while it is null are dropped after logging.
     */
    interface Listener {
        fun onAppClicked(app: App)
        fun onAdClicked(ad: Ad, position: Int, source: String?)
        fun onRetryClicked()
        fun onViewAllOffersClicked()
        fun onCategoriesClicked()
        fun onDealClicked(product: Product)
        fun onProductClicked(
            product: Product,
            from: String?,
            categoryIndex: Int?,
            position: Int,
            categoryId: Int?,
            productId: String?
        )

        fun onKeyboardClicked()
        fun onVendorClicked(position: Int, vendorId: Int?, name: String?, categoryId: Int?)

    }

    companion object

    /**
     * Read at click time rather than captured, so the host may assign or replace it at any point
     * after construction.
     */
    var listener: Listener? = null

    /**
     * Cleared in onDetachedFromWindow, which is why every access goes through safe calls; after
     * detach, all view updates here silently do nothing.
     */
    private var binding: SuperAppNoIntentBinding? = null

    /**
     * Created in setupViews, which init calls before setListeners, because setListeners registers
     * click callbacks on these adapters and would fail on uninitialised lateinit properties.
     */
    private lateinit var allAppsAdapter: AppsAdapter
    private lateinit var adsAdapter: AdsAdapter
    private lateinit var dealsAdapter: DealsAdapter
    private lateinit var categoriesAdapter: CategoriesAdapter

    /**
     * Runs on the main dispatcher so autoScrollAds can touch the RecyclerView directly; cancelled
     * on detach.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * These lists stay null until the first Success result arrives, and are cached so the toggle
     * handler, setLoading and the category click handler can read them later.
     */
    private var apps: List<App>? = null
    private var ads: List<Ad>? = null
    private var suggestions: List<Suggestion>? = null

    /**
     * True only while updateApps checks the toggle in code, so the checked-change handler skips
     * the "view more" event for that change.
     */
    private var isUpdatingToggle = false

    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = SuperAppNoIntentBinding.inflate(layoutInflater, this)
        setupViews()
        setListeners()
        setupScrollListener()
        // Only the ads and product sections wait on network data, so the spinner is shown only
        // when at least one of them is enabled.
        if (SuperAppConfigPrefs.getIsAdsEnabled() || SuperAppConfigPrefs.getIsProductPanelEnabled()) {
            setLoading(true)
        } else {
            setLoading(false)
        }
    }

    private fun setupViews() {
        // Snapping makes the carousel rest on one ad at a time, which matches the one-item steps
        // taken by autoScrollAds.
        PagerSnapHelper().also {
            it.attachToRecyclerView(binding?.rvAds)
        }
        allAppsAdapter = AppsAdapter()
        adsAdapter = AdsAdapter("super_app_page")
        dealsAdapter = DealsAdapter()
        categoriesAdapter = CategoriesAdapter()

        binding?.apply {
            // Each config text falls back to a bundled string resource when the pref returns null.
            tvTitle.text = SuperAppConfigPrefs.getBottomBarText()
                ?: context.getString(R.string.super_apps)
            loadingcontent.loadingText.text = SuperAppConfigPrefs.getLoadingText()
                ?: context.getString(R.string.loading_text)
            specialOffersTv.text = SuperAppConfigPrefs.getAdsTitle()
                ?: context.getString(R.string.special_offers)
            rvApps.adapter = allAppsAdapter
            // Four columns means the collapsed state, which submits the first four apps, fills
            // exactly one row.
            rvApps.layoutManager = GridLayoutManager(rvApps.context, 4)
            rvAds.adapter = adsAdapter
            rvAds.layoutManager = LinearLayoutManager(
                rvAds.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rvCategories.adapter = categoriesAdapter
            rvCategories.layoutManager =
                LinearLayoutManager(rvCategories.context, LinearLayoutManager.HORIZONTAL, false)
            rvDeals.adapter = dealsAdapter
            rvDeals.layoutManager = LinearLayoutManager(rvDeals.context)
        }
    }

    /**
     * Deals and categories get the opposite visibility to the spinner, but updateProductPanel then
     * resets both from the product panel flag, so that flag decides their final state. The ads
     * views change only when ads is non-empty, and the "view all" toggle also needs more than one
     * ad.
     */
    private fun setLoading(isLoading: Boolean) {
        binding?.loadingcontent?.loadingcontent?.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding?.rvDeals?.visibility = if (!isLoading) View.VISIBLE else View.GONE
        binding?.rvCategories?.visibility = if (!isLoading) View.VISIBLE else View.GONE
        if (!ads.isNullOrEmpty()) {
            binding?.rvAds?.visibility = if (!isLoading) View.VISIBLE else View.GONE
            binding?.specialOffersTv?.visibility = if (!isLoading) View.VISIBLE else View.GONE
            binding?.offersToggle?.visibility = if (!isLoading && ads!!.size > 1) View.VISIBLE else View.GONE
        }
        updateProductPanel()
    }

    /**
     * Returns true at the first suggestion with no products and hides both product lists as a side
     * effect; for [A with 3 products, B with 0] the lists are hidden and submitSuggestionsStatus
     * returns before filling any adapter.
     */
    private fun hasEmptyProducts(suggestions: List<Suggestion>): Boolean {
        suggestions.forEach { suggestion ->
            if (suggestion.products.isEmpty()) {
                binding?.rvDeals?.visibility = View.GONE
                binding?.rvCategories?.visibility = View.GONE
                return true
            }
        }
        return false
    }

    /**
     * Does nothing while ads is null; with zero or one ad there is nothing more to view, so the
     * "view all" toggle is hidden.
     */
    private fun submitAds() {
        val ads = this.ads ?: return
        adsAdapter.submitList(ads)
        if (ads.size <= 1) {
            binding?.offersToggle?.visibility = View.GONE
        }
    }

    /**
     * An empty list hides the grid and toggle, and a null list changes nothing. The collapsed
     * default shows only the first four apps, while the expanded default shows all of them and
     * checks the toggle under the isUpdatingToggle guard.
     */
    private fun updateApps() {
        if (apps?.isEmpty() == true) {
            binding?.rvApps?.visibility = View.GONE
            binding?.toggleContainer?.visibility = View.GONE
            return
        }
        val apps = this.apps ?: return
        binding?.rvApps?.visibility = View.VISIBLE
        if (SuperAppConfigPrefs.getIconPanelDefaultState() == "collapsed") {
            if (apps.size >= 4) {
                allAppsAdapter.submitList(apps.subList(0, 4))
            } else {
                allAppsAdapter.submitList(apps)
            }
            binding?.toggleButton?.isChecked = false
        } else {
            allAppsAdapter.submitList(apps)
            isUpdatingToggle = true
            binding?.toggleButton?.isChecked = true
            isUpdatingToggle = false
        }
        // Up to four apps fit in one row, so the toggle is hidden and a compact background is
        // used; for 6 apps the collapsed grid shows 4 and the toggle stays visible.
        if (apps.size <= 4) {
            binding?.rvApps?.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.super_app_min_background, context.theme
            )
            binding?.toggleContainer?.visibility = View.GONE
        } else {
            binding?.toggleContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Only when neither the app grid nor the carousel is visible do the categories become the top
     * content; they then get a 14-pixel left margin, since setMargins takes pixels.
     */
    private fun adjustCategoriesMargin() {
        binding?.let { binding ->
            if (binding.rvApps.visibility != View.VISIBLE &&
                binding.rvAds.visibility != View.VISIBLE
            ) {
                val params = binding.rvCategories.layoutParams as LayoutParams
                params.setMargins(14, 0, 0, 0)
                binding.rvCategories.layoutParams = params
            }
        }
    }

    private fun updateProductPanel() {
        binding?.rvDeals?.visibility =
            if (SuperAppConfigPrefs.getIsProductPanelEnabled()) View.VISIBLE else View.GONE
        binding?.rvCategories?.visibility =
            if (SuperAppConfigPrefs.getIsProductPanelEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * The back-to-top button appears only while scrolling downward with the app grid off screen,
     * as judged by isViewVisibleOnScreen; any upward scroll hides it again.
     */
    private fun setupScrollListener() {
        binding?.scrollView?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                binding?.ibBackTop?.visibility =
                    if (scrollY > oldScrollY && !binding?.rvApps.isViewVisibleOnScreen()
                    ) View.VISIBLE else View.GONE
            }
        )
    }

    private fun setListeners() {
        binding?.apply {
            ibKeyboard.setOnClickListener {
                listener?.onKeyboardClicked()
                SuperAppEventLogger.logSuperAppKeyboardIconClicked("kb_super_app")
            }
            // Checked shows the full cached list and unchecked shows at most the first four. "View
            // more" is logged only for changes not made by updateApps, while "view less" is logged
            // on every uncheck.
            toggleButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    this@SuperAppNoIntentView.apps?.let { allAppsAdapter.submitList(it) }
                    if (!this@SuperAppNoIntentView.isUpdatingToggle) SuperAppEventLogger.logSuperAppPanelViewMoreClicked()
                } else {
                    this@SuperAppNoIntentView.apps?.let { apps ->
                        if (apps.size >= 4) {
                            allAppsAdapter.submitList(apps.subList(0, 4))
                        } else {
                            allAppsAdapter.submitList(apps)
                        }
                    }
                    SuperAppEventLogger.logSuperAppPanelViewLessClicked()
                }
            }
            // Tapping anywhere in the container flips the button, which fires the checked-change
            // handler above.
            toggleContainer.setOnClickListener {
                toggleButton.toggle()
            }
            offersToggle.setOnClickListener {
                listener?.onViewAllOffersClicked()
                SuperAppEventLogger.logSpecialOffersViewAllClicked()
            }
            allAppsAdapter.setOnItemClickListener {
                BLog.d("allAppsAdpater.setOnItemClickListener:$it")
                listener?.onAppClicked(it)
            }
            adsAdapter.setOnAdClickListener {item, index, source ->
                listener?.onAdClicked(item, index, source)
            }
            categoriesAdapter.setOnViewAllClickListener {
                listener?.onCategoriesClicked()
            }
            // With product search enabled, the category index is shifted down by one to get the
            // suggestion and deals position, skipping suggestions without a name. For example,
            // category 3 maps to suggestions[2] and deals row 2 when every suggestion has a name.
            categoriesAdapter.setOnCategoryClickListener { title, index ->
                val categoryIndex = if (SuperAppConfigPrefs.getIsProductSearchEnabled()) index - 1 else index
                // The filter keeps the original indices of named suggestions, so get picks the
                // categoryIndex-th named one; for [A, unnamed, B] and categoryIndex 1 the position
                // is 2. The fallback applies only while suggestions is null.
                val position = suggestions?.withIndex()?.filter { it.value.name.isNullOrEmpty().not() }?.get(categoryIndex)?.index ?: categoryIndex
                // The vendor id comes from the first product of the chosen suggestion.
                val vendorId = suggestions?.get(position)?.products?.get(0)?.vendor?.vendorId
                val categoryId = suggestions?.get(position)?.id
                SuperAppEventLogger.logProductListingCategoryClicked(vendorId, categoryId)
                // RecyclerView returns a holder only for rows that are laid out; with no holder,
                // view is null and no scroll happens.
                val viewHolder =
                    rvDeals.findViewHolderForLayoutPosition(position)
                val view = viewHolder?.itemView
                // Subtracting the strip's height leaves the target row just below the categories
                // strip rather than under it.
                val offset = rvCategories.height
                view?.let {
                    // Sum the offsets of the parents up to the scroll view to get the item's position in it
                    var top = it.top
                    var parent = it.parent
                    // The walk is capped at eleven ancestors and stops as soon as it reaches
                    // scrollView.
                    for (i in 0..10) {
                        if (parent as View == scrollView) break
                        top += (parent as View).top
                        parent = parent.parent
                    }
                    scrollView.smoothScrollTo(0, top - offset)
                }

            }

            // Deal, product and vendor taps are passed to the host listener unchanged.
            dealsAdapter.setOnDealClickListener(object : DealsAdapter.OnDealClickListener {
                override fun onDealClicked(product: Product) {
                    listener?.onDealClicked(product)
                }

                override fun onDealItemClicked(product: Product,
                                               from: String,
                                               categoryIndex: Int?,
                                               position: Int,
                                               categoryId: Int?,
                                               productId: String?) {
                    listener?.onProductClicked(product,
                        from,
                        categoryIndex,
                        position,
                        categoryId,
                        productId)
                }

                override fun onVendorClicked(position: Int,
                                             vendorId: Int?,
                                             name: String?,
                                             categoryId: Int?) {
                    listener?.onVendorClicked(position, vendorId, name, categoryId)
                }

            })

            // Jumps straight to the top without animating and hides the button until the next
            // downward scroll.
            ibBackTop.setOnClickListener {
                scrollView.scrollTo(0, 0)
                ibBackTop.visibility = View.GONE
            }
            retryConnection.retryConnection.setOnClickListener {
                listener?.onRetryClicked()
            }
        }
    }



    /**
     * Shows the retry layout and hides the ads header and "view all"; a later successful ads or
     * suggestions result hides the retry layout again.
     */
    fun showRetry() {
        binding?.retryConnection?.root?.visibility = View.VISIBLE
        binding?.offersToggle?.visibility = View.GONE
        binding?.specialOffersTv?.visibility = View.GONE

    }

    /**
     * A status that is neither Success nor Error leaves the view unchanged. An empty Success and
     * an Error both end loading and hide the whole ads section.
     */
    fun submitAdsStatus(status: Resource<AllAdsResponse>) {
        if (status is Resource.Success) {
            // Assigned before setLoading runs, because setLoading reveals the carousel views only
            // when ads is non-empty.
            this.ads = status.data.ads
            BLog.d("submitAdsList: ${status.data.ads}")
            if (this.ads?.isEmpty() == true) {
                setLoading(false)
                BLog.d("submitAppList:${status.message} ")
                binding?.rvAds?.visibility = View.GONE
                binding?.specialOffersTv?.visibility = View.GONE
                binding?.offersToggle?.visibility = View.GONE
                return
            }
            setLoading(false)
            submitAds()
            binding?.retryConnection?.root?.visibility = View.GONE
            // Every successful call starts another auto-scroll coroutine in the same scope.
            ads?.size?.let { autoScrollAds(it) }
        } else if (status is Resource.Error) {
            BLog.d("submitAdsList: ${status.message}")
            setLoading(false)
            BLog.d("submitAppList:${status.message} ")
            binding?.rvAds?.visibility = View.GONE
            binding?.specialOffersTv?.visibility = View.GONE
            binding?.offersToggle?.visibility = View.GONE
        }
    }

    /**
     * Keeps only apps whose panel config has enable set to true, and a null panel counts as
     * disabled; for 5 apps with 2 disabled, 3 remain and the toggle is hidden.
     */
    fun submitAppsStatus(status: Resource<List<App>>) {
        if (status is Resource.Success) {
            this.apps = status.data.filter {
                it.superAppsPanel?.enable == true
            }
            updateApps()
        } else if (status is Resource.Error) {
            binding?.rvApps?.visibility = View.GONE
            binding?.toggleContainer?.visibility = View.GONE
        }
    }




    /**
     * On Success, loading ends and the retry layout is hidden before any checks. An empty list or
     * any suggestion without products hides both product lists. Otherwise deals get every
     * suggestion, while categories get only the named ones.
     */
    fun submitSuggestionsStatus(status: Resource<SuggestionResponse>) {
        if (status is Resource.Success) {
            BLog.d("submitSuggestionsList: ${status.data}")
            setLoading(false)
            binding?.retryConnection?.root?.visibility = View.GONE
            this.suggestions = status.data.suggestions
            if (this.suggestions?.isEmpty() == true) {
                binding?.rvDeals?.visibility = View.GONE
                binding?.rvCategories?.visibility = View.GONE
                return
            }
            if (hasEmptyProducts(status.data.suggestions)) return
            dealsAdapter.submitList(status.data.suggestions)
            val mutableList = mutableListOf<Category>()
            status.data.suggestions
                .map {
                    // The second argument is a random number, so the same suggestion gets a
                    // different value on each call.
                    Category(it.name, (0..Int.MAX_VALUE).random())
                }
                .forEach { category ->
                    if (category.name.isNullOrEmpty().not()) {
                        mutableList.add(category)
                    }
                }
            // With no named suggestions only the category strip is hidden, and the deals list
            // stays as it is.
            if (mutableList.isNotEmpty()) {
                categoriesAdapter.submitList(mutableList)
                adjustCategoriesMargin()
            } else {
                binding?.rvCategories?.visibility = View.GONE
            }

        } else if (status is Resource.Error) {
            setLoading(false)
            BLog.d("suggestions:${status.message} ")
            binding?.rvDeals?.visibility = View.GONE
            binding?.rvCategories?.visibility = View.GONE
            // An Error whose message is "disabled" only hides the product lists; any other message
            // also shows the retry layout.
            if (status.message == "disabled") {
                setLoading(false)
            } else {
                showRetry()
            }
        }
    }

    // Moves the ads list one item forward every 5 seconds, wrapping to the first one
    private fun autoScrollAds(size: Int) {
        // The first step comes after a five-second wait; for size 3 the positions run 1, 2, 0, 1
        // and so on, and for size 1 the position stays at 0. The loop ends only when the scope is
        // cancelled, and after detach the null binding makes each scroll a no-op.
        scope.launch {
            delay(5000L)
            var position = 0
            while (true) {
                position += 1
                if (position == size)
                    position = 0
                binding?.rvAds?.smoothScrollToPosition(position)
                delay(5000L)
            }
        }
    }

    /**
     * Cancelling the scope's context stops every auto-scroll coroutine; the binding is then
     * dropped and both loggers are flushed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.coroutineContext.cancel()
        BLog.d("onDetachedFromWindow: ")
        binding = null
        PartnerServicesLogger.flushInternal()
        SpecialOffersLogger.flushInternal()
    }
}
