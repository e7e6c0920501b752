/*
 * Shows a suggestion strip for the app being typed into, mixing ads, installed apps, contacts,
 * clipboard text and web searches drawn from configurable sources. Construction inflates the
 * layout and runs processData, which maps the package to a placement, reads that placement's
 * config, builds the typing and non-typing source lists and loads the empty-text suggestions. Text
 * passed to handleTextInput goes through a debounced typingFlow into loadTypingState, which fills
 * up to a limit from the typing sources and tops up from the empty-text defaults. Results go to
 * the horizontal QuickSearchAdapter or, for the vertical variant, to a second list, and
 * onItemClickListener logs each click and routes it by item type. All coroutines share one
 * main-thread scope, which onDetachedFromWindow cancels.
 */
package com.quadarix.smart_suggestions.presentation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.dp
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.R
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdModel
import com.quadarix.smart_suggestions.data.ad_models.DummyAdData
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.smart_suggestions.data.enums.ContactType
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import app.suggest.QuickSearchAdapter
import app.suggest.SmartSuggestionAdapter
import app.suggest.limit as suggestionLimit
import ads.style.IconSize
import ads.datastore.SmartSuggestionDataStore
import ads.datastore.RecentContactsDataStore
import ads.datastore.RecentWebSearchDataStore
import calsaren.enums.AdOrientation
import calsaren.enums.AdVariant
import calsaren.enums.SourceType
import ads.display.UiType
import ads.items.AdSuggestion
import ads.items.InlineAdItem
import ads.items.ClipboardItem
import ads.items.ContactItem2
import ads.items.ContactSuggestionItem
import ads.items.ContactSuggestionItem2
import ads.items.InstalledAdSuggestion
import ads.items.MiAdSuggestion
import calsaren.models.SmartSuggestion
import ads.mint.AdsInitPayload
import ads.mint.AdsViewController
import ads.mint.AppInfo
import calsaren.sources.BobbleAdSource
import calsaren.sources.ClipboardSource
import calsaren.sources.ContactsAdSource
import calsaren.sources.InstalledAdSource
import calsaren.sources.MiAdSource
import calsaren.sources.PopularAdSource
import calsaren.sources.PreferredSuggestionsSource
import calsaren.sources.RecentWebSearchSource
import calsaren.sources.SuggestionSource
import calsaren.sources.WebSearchSource
import contacts.fetch.AdProviderFactory
import contacts.fetch.InstalledAppsManager
import contacts.fetch.UniqueList
import contacts.fetch.cleanDisplayText
import contacts.fetch.getScreenHeight
import contacts.fetch.handleClickUrl
import contacts.fetch.openContact
import contacts.fetch.openPlayStore
import contacts.fetch.openWhatsAppContact
import contacts.fetch.resolveStoreType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.regex.Pattern

/**
 * Implements SmartSuggestionAdapter.AdapterListener so the vertical list reports its clicks and
 * impressions back here; the horizontal QuickSearchAdapter reports through the lambdas set in
 * init.
 */
class QuickSearchView : LinearLayout, SmartSuggestionAdapter.AdapterListener {

    /**
     * Last item taken out of a browser-layout list when the inline permission item is inserted; a
     * click on that inline item puts it back.
     */
    private var pinnedItem: SuggestionItemWrapper? = null
    /**
     * When true, the next handleTextInput call is dropped and the flag is cleared.
     */
    private var skipNextTextChange = false
    /**
     * Set in processData from the current package; it stays uninitialized when resolveStoreType
     * returns null, because processData then returns early.
     */
    private lateinit var placementType: SourceType
    /**
     * Orientation from the placement config, set in initOrdering; it decides whether typing
     * results go to the vertical list.
     */
    internal lateinit var searchVariantType: AdVariant
    var errorView: View? = null
    private var iconSize: Int = 0
    private var iconSpacing: Float = 0f
    private var separatorPattern: Pattern? = null
    private var inflatedView: View? = null
    /**
     * Each of these view getters calls findViewById on every read instead of caching the view.
     */
    private val rv_CalsaRenContent: RecyclerView get() = findViewById(R.id.rv_CalsaRenContent)
    private val rv_smart_search: RecyclerView get() = findViewById(R.id.rv_smart_search)
    private val stripLayout: View get() = findViewById(R.id.stripLayout)
    private val frame_parent: MotionLayout get() = findViewById(R.id.frame_parent)
    private val no_internet_stub: ViewStub get() = findViewById(R.id.no_internet_stub)
    internal lateinit var mAdapter: QuickSearchAdapter
    lateinit var theme: Resources.Theme
    /**
     * Placeholder job of the latest typing input. It is cancelled when new input arrives, when the
     * real list is submitted, and when a short vertical list is dropped.
     */
    var skeletolJob: Job? = null

    private var verticalAdapter: SmartSuggestionAdapter? = null
    private var suggestions: List<SuggestionItemWrapper> = emptyList()
    private var currentText: String = ""
    /**
     * Starts as OLD_UI and is replaced by setUIType once the config is read. Source filtering and
     * layout choices read it, so it must be set before the sources are built.
     */
    internal var uiType: UiType = UiType.OLD_UI
    /**
     * Copied from the config's enableEmojiNumberRow and passed negated to showAdsBar.
     */
    private var adsVisible: Boolean = true
    /**
     * Emitted after the app list permission is requested. processData collects it to rebuild the
     * empty-text suggestions, and the installed apps source also receives it.
     */
    val installedAppPermissionFlow = MutableSharedFlow<Boolean>()

    /**
     * Controllers of the MiAdSuggestion items in the last list shown; they are torn down on
     * detach.
     */
    var miAds: List<AdsViewController> = emptyList()

    private var recentQueries = arrayListOf<String>()
    /**
     * Last text accepted by handleTextInput; while it is empty, displaySuggestions shows the
     * defaults.
     */
    private var lastTypedText: String = ""
    /**
     * The character limit, request timeout and screen percentage below come from the config.
     * webSearchLimitCount keeps -1 when no percentage is configured, which setUIType checks.
     */
    private var webSearchLimit: Int = 20
    private var webSearchDelayMs: Long = 750L
    private var webSearchLimitCount: Int = -1

    /**
     * A replay of one keeps the latest text for a collector that subscribes after the emit.
     */
    private val typingFlow = MutableSharedFlow<String>(1)
    /**
     * Holds an initial empty list, so combine in setupTypingObserver can emit as soon as the first
     * text arrives.
     */
    private val intentOutputsFlow = MutableStateFlow<List<IntentOutput>>(emptyList())

    var languageCode = "en"
    internal var installedApps: List<AppInfo?> = emptyList()

    /**
     * Main-thread scope shared by the view, its adapter and every source. The handler only prints
     * the stack trace of exceptions that escape launched coroutines.
     */
    private val scope = MainScope() + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    internal var searchQuery: String = ""
    /**
     * Built by initOrdering in config order; loadTypingState and loadNonTypingState walk them in
     * that order.
     */
    private var typingSources: List<SourceEntry> = emptyList()
    private var nonTypingSources: List<SourceEntry> = emptyList()
    /**
     * Every distinct source created for either state; each one is cleared on detach.
     */
    private var activeSources: List<SuggestionSource> = emptyList()

    /**
     * The debounce reads this at each emission, so the value set by initOrdering applies to later
     * typing.
     */
    internal var debounceMs: Int = 200

    /**
     * Lazy: it starts only on the first await and then yields mCurrentPackage, which is used when
     * opening a non-phone contact.
     */
    internal val deferredText: Deferred<String?> = scope.async(start = CoroutineStart.LAZY) {
        mCurrentPackage
    }

    // Icon of the host app, loaded only when the adapter asks for it
    private val deferredDrawable: Deferred<Drawable?> = scope.async(start = CoroutineStart.LAZY) {
        withContext(Dispatchers.IO) {
            // Any failure, such as an unknown package, yields null instead of throwing.
            runCatching { mContext.packageManager.getApplicationIcon(mCurrentPackage) }.getOrNull()
        }
    }

    /**
     * One tracker shared by the impression and click logging.
     */
    private val analytics = AdProviderFactory.createTracker("kb_smart_suggestions")

    /**
     * Result of the last loadNonTypingState. It is shown for empty text and used to top up short
     * typing results.
     */
    private var defaultSuggestions: List<SuggestionItemWrapper> = emptyList()

    /**
     * Set on each attach from isSupportedApp.
     */
    private var isSupported = true

    /**
     * Read once on first use and then cached for the life of the view.
     */
    private val useBigIcons by lazy { DirectAdsSDK.adsAppInterface.shouldUseBigIcons() }

    internal var mContext: Context
    internal lateinit var mCurrentPackage: String
    internal lateinit var initPayload: AdsInitPayload

    /* -------------------- Constructors -------------------- */

    constructor(context: Context, currentPackageName: String, textOnField: String, initPayload: AdsInitPayload) : super(context) {
        // Fields are set before init() because init builds the adapters from mCurrentPackage and
        // initPayload.
        mContext = context
        mCurrentPackage = currentPackageName
        currentText = textOnField
        this.initPayload = initPayload
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    /* -------------------- Initialization -------------------- */

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // Inflated into this layout; the inflated tree stays hidden until a list is ready to show.
        inflatedView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.smart_suggeston_layout_quicksearch, this)

        rv_smart_search.layoutManager = LinearLayoutManager(mContext)
        // Vertical list adapter; it is filled only when the vertical variant shows typing results.
        verticalAdapter = SmartSuggestionAdapter(
            mContext,
            DirectAdsSDK.adsAppInterface.isLightTheme(),
            ArrayList(),
            mCurrentPackage,
            installedApps,
            this
        )
        rv_smart_search.adapter = verticalAdapter
        // Both lists run without item animations, and each update replaces the whole list.
        rv_smart_search.itemAnimator = null

        stripLayout.setOnClickListener { onStripClick(it) }

        mAdapter = QuickSearchAdapter(
            scope,
            { position: Int -> onItemClickListener(position) },
            deferredDrawable,
            uiType,
            initPayload
        )
        // Logs a horizontal impression for the item at the given position, using a wrapper rebuilt
        // from the same three fields.
        mAdapter.itemClickCallback = { suggestionItemWrapper: SuggestionItemWrapper, position: Int ->
            val item = SuggestionItemWrapper(
                suggestionItemWrapper.smartSuggestionItem,
                suggestionItemWrapper.isSmartSuggestion,
                suggestionItemWrapper.typedText
            )
            logSuggestionImpression(item, AdOrientation.HORIZONTAL, position, getCurrentUiType())
        }

        rv_CalsaRenContent.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rv_CalsaRenContent.adapter = mAdapter
        rv_CalsaRenContent.itemAnimator = null
        setPaddingAsPerOldLayout(rv_CalsaRenContent)

        // Hidden at first. updateAdsVisibility(false) also hides the ads bar when big icons are
        // used.
        inflatedView?.visibility = View.GONE
        updateAdsVisibility(false)

        // Matches a single hyphen, backslash, pipe or colon.
        separatorPattern = Pattern.compile("[-\\\\|:]")

        if (DirectAdsSDK.adsAppInterface.isLightTheme()) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_theme_bg))
        } else {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_theme_bg))
        }

        frame_parent.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            // A completed transition that leaves progress away from 0 hides the suggestions and
            // the ads bar; a return to the start state does nothing.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                if (frame_parent.progress != 0.0F) {
                    hideSuggestionsAndAds()
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })

        // UNDISPATCHED runs processData on the constructing thread up to its first suspension.
        // Once processData returns, the strip is shown for tile layout; in every other layout it
        // is hidden and the adapter is refreshed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            processData()
            if (uiType == UiType.OLD_UI) {
                setStripHeightConstraint(R.id.stripLayout, View.VISIBLE)
            } else {
                setStripHeightConstraint(R.id.stripLayout, View.GONE)
                refreshAdapterUi()
            }
        }
    }

    /**
     * Returns an empty list when the app list permission is missing or the lookup throws.
     */
    internal suspend fun loadInstalledApps(): List<AppInfo> {
        return runCatching {
            if (!isAdsAppReady()) {
                emptyList()
            } else {
                InstalledAppsManager.getRecentAppList(DirectAdsSDK.applicationContext, true)
            }
        }.getOrNull() ?: emptyList()
    }

    /* -------------------- Data Loading -------------------- */

    private suspend fun processData() {
        // A package with no placement ends processData here, so no sources, lists or text observer
        // are set up.
        placementType = resolveStoreType(mCurrentPackage) ?: return
        ProcessDataCoroutine(this)()
        // Must finish before the loads below, because they read the source lists and settings that
        // it fills.
        initOrdering(placementType)

        // Installed apps load in parallel; until this finishes, installedApps keeps its previous
        // value, which is empty at first.
        scope.launch {
            installedApps = loadInstalledApps()
        }
        // Each emission rebuilds the empty-text suggestions, for example after the permission
        // request made from the inline item.
        scope.launch {
            installedAppPermissionFlow.collect { loadNonTypingState() }
        }
        // Defaults are loaded first. Then the observer starts and the initial field text is fed
        // in, so a non-empty starting text is treated like typing.
        loadNonTypingState()
        setupTypingObserver()
        handleTextInput(currentText)
    }

    private suspend fun initOrdering(placementType: SourceType) {
        // coroutineScope returns only after every collector launched at its end has completed.
        coroutineScope {
            // Settings are copied in a fixed order. webSearchLimitCount must be set before
            // setUIType, which reads it for detailsCard, and uiType must be set before
            // fillSourceListMap, which filters on it.
            val config = getOrderingForPlacement(placementType)
            val ordering = config.ordering ?: SmartSuggestionDataStore.defaultOrderingData
            adsVisible = config.enableEmojiNumberRow
            webSearchLimitCount = config.maxScreenHeightPercentage
            webSearchLimit = config.webSearchCharacterLimit
            webSearchDelayMs = config.webSearchAPIRequestTimeout
            debounceMs = config.typingStateDebounceInterval
            searchVariantType = config.orientation
            setUIType(config.uiType)
            val sourceConfig = SuggestionSource.Config(mCurrentPackage, placementType, languageCode, config.loaderTimeout)

            val sourceMap = mutableMapOf<String, SuggestionSource>()
            // Typing sources use the config orientation, while non-typing ones are always built as
            // horizontal. Both states share one map, so a name used in both gets a single source
            // instance.
            ordering.typingState.forEach { fillSourceListMap(it, sourceConfig, sourceMap, searchVariantType, config, true) }
            ordering.nonTypingState.forEach { fillSourceListMap(it, sourceConfig, sourceMap, AdVariant.HORIZONTAL, config, false) }
            typingSources = updateSubOrderingListSources(ordering.typingState, sourceMap, true)
            nonTypingSources = updateSubOrderingListSources(ordering.nonTypingState, sourceMap, false)
            activeSources = sourceMap.values.toList()
            // Every source starts loading what it can ahead (installed apps, ads) before the states read them
            activeSources.forEach { launch(start = CoroutineStart.UNDISPATCHED) { SourceCountCollector(it)() } }
        }
    }


    private fun isAdsAppReady(): Boolean = DirectAdsSDK.adsAppInterface.isAppListPermissionGranted()

    /* -------------------- Ads Visibility -------------------- */

    private fun updateAdsVisibility(visible: Boolean) {
        if (useBigIcons) {
            if (visible) {
                DirectAdsSDK.adsAppInterface.showAdsBar(!adsVisible, true)
            } else {
                DirectAdsSDK.adsAppInterface.hideAdsBar()
            }
        }
    }

    private fun updateAdsBarVisibility() {
        // Tile layout with small icons hides the bar; every other case shows it.
        if (uiType == UiType.OLD_UI && !useBigIcons) {
            DirectAdsSDK.adsAppInterface.hideAdsBar()
            return
        }
        DirectAdsSDK.adsAppInterface.showAdsBar(!adsVisible, true)
    }

    /* -------------------- UI State -------------------- */

    private fun hideSuggestionsAndAds() {
        // Hides the overlay, notifies adsAppInterface and hides the ads bar.
        inflatedView?.visibility = View.GONE
        DirectAdsSDK.adsAppInterface.onSuggestionsHidden()
        DirectAdsSDK.adsAppInterface.hideAdsBar()
    }

    fun isShowingSuggestions(): Boolean {
        return inflatedView?.visibility == View.VISIBLE
    }

    private fun onStripClick(view: View) {
        DirectAdsSDK.adsAppInterface.onStripClicked()
    }

    private fun setPaddingAsPerOldLayout(view: View) {
        view.setPadding(0, 0, 0, 0)
    }

    /**
     * Sets the given view's visibility in every constraint set of the motion layout and applies
     * each set in turn, so the layout ends with the last set applied. Sets that have no constraint
     * for the id are applied unchanged.
     */
    fun setStripHeightConstraint(id: Int, value: Int) {
        val motionLayout = frame_parent as MotionLayout
        val constraintSetIds = motionLayout.constraintSetIds
        for (constraintSetId in constraintSetIds) {
            val constraintSet = motionLayout.getConstraintSet(constraintSetId) ?: continue
            constraintSet.getConstraint(id)?.propertySet?.visibility = value
            constraintSet.applyTo(motionLayout)
        }
    }

    /**
     * The strip is only ever hidden here; in tile layout it keeps the visibility that init gave
     * it.
     */
    private fun applyUiLayout() {
        if (uiType != UiType.OLD_UI) {
            setStripHeightConstraint(R.id.stripLayout, View.GONE)
        }
    }

    /* -------------------- Adapter & UI Mode -------------------- */

    private fun prepareSuggestionsUi() {
        inflatedView?.visibility = View.VISIBLE
        updateAdsBarVisibility()
        applyUiLayout()
        when (uiType) {
            UiType.NEW_UI -> refreshAdapterUi()
            UiType.OLD_UI -> mAdapter.setIconSize(createAdapterConfig())
            UiType.BROWSER_UI -> {
                setRecyclerPadding(rv_CalsaRenContent)
                mAdapter.setUiType(UiType.BROWSER_UI)
            }
        }
    }

    /**
     * Passes the current layout to the adapter and gives the horizontal list its padding.
     */
    private fun refreshAdapterUi() {
        mAdapter.setUiType(uiType)
        setRecyclerPadding(rv_CalsaRenContent)
    }

    private fun setRecyclerPadding(view: View) {
        view.setPadding(4.dp, 2.dp, 4.dp, 2.dp)
    }

    /**
     * Big icons use size 44 with spacing 10 and also show the ads bar; otherwise size 28 with
     * spacing 6 and three more values go to IconSize. Size and spacing are also stored in the
     * fields.
     */
    private fun createAdapterConfig(): IconSize {
        return if (useBigIcons) {
            iconSize = 44
            iconSpacing = 10f
            DirectAdsSDK.adsAppInterface.showAdsBar(!adsVisible, true)
            IconSize(iconSize, iconSpacing)
        } else {
            iconSize = 28
            iconSpacing = 6f
            IconSize(28, 6f, 2, 10, 12)
        }
    }

    /* -------------------- Height & Measurement -------------------- */

    private fun measureViewHeight(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(frame_parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    // Number of 54dp rows that fit into the overlay part of the screen above the keyboard
    private fun calculateOverlayHeight(browserUIOverlayPercentage: Int): Int {
        // Example: 60 percent of a 2000 px screen is 1200 px; minus a 700 px keyboard that leaves
        // 500 px, and if 54.dp is 108 px, integer division gives 4 rows. A keyboard taller than
        // that share gives zero or a negative count.
        return (browserUIOverlayPercentage / 100f * getScreenHeight(mContext) -
                DirectAdsSDK.adsAppInterface.getKeyboardHeight()).toInt() / 54.dp
    }

    /* -------------------- Ordering & Config -------------------- */

    private fun findChatbotPackage(chatbotSettings: CampaignAdModel.ChatbotSettings): String? {
        if (chatbotSettings.packages?.contains(mCurrentPackage) == true) {
            return mCurrentPackage
        }
        return chatbotSettings.packages?.firstOrNull {
            isInstalledApp(it)
        }
    }

    /**
     * Compares against installedApps, which stays empty until loadInstalledApps finishes.
     */
    private fun isInstalledApp(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return installedApps.any { packageName == it?.pName }
    }

    /**
     * Label sent with analytics; these are the same names that setUIType accepts, mapped back from
     * uiType.
     */
    private fun getCurrentUiType(): String =
        when (uiType) {
            UiType.NEW_UI -> "card"
            UiType.OLD_UI -> "tile"
            UiType.BROWSER_UI -> "detailsCard"
        }

    /**
     * Picks the store entry for the placement and reads it with getOnce.
     */
    private suspend fun getOrderingForPlacement(
        placementType: SourceType
    ): SmartSuggestionConfig = when (placementType) {
        SourceType.APP_STORE -> SmartSuggestionDataStore.appStoreConfig
        SourceType.PLAY_STORE -> SmartSuggestionDataStore.playStoreConfig
        SourceType.BROWSER -> SmartSuggestionDataStore.browserConfig
        SourceType.LAUNCHER -> SmartSuggestionDataStore.launcherConfig
        SourceType.CONTACT -> SmartSuggestionDataStore.contactConfig
    }.getOnce()

    /**
     * Passed to the contacts source; it is true only for card or tile layout on a contact
     * placement.
     */
    private fun isContactSearch(): Boolean {
        return (uiType == UiType.NEW_UI || uiType == UiType.OLD_UI) && placementType == SourceType.CONTACT
    }

    /**
     * Maps a config name to a new source. Unknown names, and internal ads without a fetch manager,
     * give null, so those names never enter the map.
     */
    private fun createStrategy(
        sourceType: String,
        sourceConfig: SuggestionSource.Config
    ): SuggestionSource? {
        return when (sourceType) {
            "internalAds" -> {
                val adsStore = DirectAdsSDK.adsAppInterface.getAdFetchManager() ?: return null
                BobbleAdSource(sourceConfig, scope, adsStore)
            }
            "clipBoardText" -> ClipboardSource(sourceConfig, scope, DirectAdsSDK.clipBoardData)
            "installedApps" -> InstalledAdSource(sourceConfig, scope, installedAppPermissionFlow)
            "webSearch" -> WebSearchSource(sourceConfig, scope, webSearchDelayMs, webSearchLimit)
            "contacts" -> ContactsAdSource(sourceConfig, scope, isContactSearch())
            "miAds" -> MiAdSource(sourceConfig, scope)
            "recentWebSearch" -> RecentWebSearchSource(sourceConfig, scope)
            "preferredSuggestions" -> PreferredSuggestionsSource(sourceConfig, scope)
            "popularApps" -> PopularAdSource(sourceConfig, scope)
            else -> null
        }
    }

    /**
     * Adds a source to sourceMap when its name is enabled, passes isSourceMatch and suits the
     * layout, then recurses into its sub-ordering.
     */
    private suspend fun fillSourceListMap(
        orderItem: SmartSuggestionConfig.OrderItem,
        sourceConfig: SuggestionSource.Config,
        sourceMap: MutableMap<String, SuggestionSource>,
        searchVariant: AdVariant,
        config: SmartSuggestionConfig,
        isTypingState: Boolean
    ) {
        val sourceName = orderItem.type
        // A disabled or unmatched name stops here, and so does the whole sub-ordering under it.
        if (!config.isSuggestionTypeEnabled(sourceName) || !isSourceMatch(sourceName, isTypingState)) return

        // Outside browser layout, the vertical variant drops contacts, installed apps and
        // MiAdSuggestion sources, and the horizontal variant drops both kinds of web search.
        // Preferred suggestions are kept only in browser layout.
        if (searchVariant == AdVariant.VERTICAL &&
            uiType != UiType.BROWSER_UI &&
            (sourceName == "contacts" ||
                    sourceName == "installedApps" ||
                    sourceName == "miAds")
        ) return

        if (searchVariant == AdVariant.HORIZONTAL &&
            (sourceName == "webSearch" || sourceName == "recentWebSearch") &&
            uiType != UiType.BROWSER_UI
        ) return

        if (uiType != UiType.BROWSER_UI &&
            sourceName == "preferredSuggestions"
        ) return

        // A name that already has a source, possibly from the other state, is not created or
        // initialized again.
        if (sourceMap[sourceName] == null) {
            val source = createStrategy(sourceName, sourceConfig)
            if (source != null) {
                source.init()
                sourceMap[sourceName] = source
            }
        }

        val subItems = orderItem.subOrderingList ?: return
        for (sub in subItems) {
            // A sub-item that names its parent is skipped, which stops the parent from recursing
            // into itself.
            if (sub.type == sourceName) continue

            if (isSourceMatch(sub.type, isTypingState)) {
                fillSourceListMap(sub, sourceConfig, sourceMap, searchVariant, config, isTypingState)
            }
        }
    }

    /**
     * Runs the check on the IO dispatcher and suspends until it returns.
     */
    private suspend fun isSourceMatch(
        source: String,
        isTypingState: Boolean
    ): Boolean {
        return withContext(Dispatchers.IO) {
            ShouldAddSourceCoroutine(source, this@QuickSearchView, isTypingState)()
        }
    }

    private suspend fun updateSubOrderingListSources(
        orderItems: List<SmartSuggestionConfig.OrderItem>,
        sourceMap: Map<String, SuggestionSource>,
        isTypingState: Boolean
    ): List<SourceEntry> {
        // Items become entries in ordering order, each with its own maxCount. Names filtered out
        // or never created are dropped. A preferred suggestions source gets its own sub-ordering.
        return buildList {
            for (subItem in orderItems) {
                if (isSourceMatch(subItem.type, isTypingState)) {
                    sourceMap[subItem.type]?.let {
                        add(SourceEntry(it, subItem.maxCount))
                    }
                }
                val subOrdering = subItem.subOrderingList
                // A preferred source gets its nested entries whether or not its own entry passed
                // isSourceMatch.
                val preferred = sourceMap[subItem.type] as? PreferredSuggestionsSource
                if (preferred != null && subOrdering != null) {
                    val entries = updateSubOrderingListSources(subOrdering, sourceMap, isTypingState)
                    if (isTypingState) preferred.typingSources = entries else preferred.nonTypingSources = entries
                }
            }
        }
    }

    /**
     * Unknown names leave uiType unchanged. Colors from initPayload are applied only when they are
     * set.
     */
    private fun setUIType(type: String) {
        when (type) {
            "tile" -> {
                uiType = UiType.OLD_UI
                initPayload.adsColors?.let { colors ->
                    if (uiType == UiType.OLD_UI) {
                        colors.tileBackgroundColor?.let { color ->
                            this.setBackgroundColor(color)
                        }
                    }
                    colors.stripBackgroundColor?.let { color ->
                        stripLayout.setBackgroundColor(color)
                    }
                }
            }

            "card" -> {
                uiType = UiType.NEW_UI
                initPayload.adsColors?.let { colors ->
                    colors.cardBackgroundColor?.let { color ->
                        this.setBackgroundColor(color)
                    }
                }
            }

            "detailsCard" -> {
                uiType = UiType.BROWSER_UI
                val rv = rv_CalsaRenContent
                // Details cards stack vertically with reverseLayout set, so position 0 is drawn at
                // the bottom.
                rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, true)
                val params = rv.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = 2.dp
                rv.layoutParams = params
                initPayload.adsColors?.let { colors ->
                    colors.cardBackgroundColor?.let { color ->
                        this.setBackgroundColor(color)
                    }
                }
                // Changes the shared suggestionLimit for all later loads. Example: with a
                // percentage set, a limit of 8 and an overlay of 4 rows, the limit becomes 4; with
                // no percentage (-1), a limit of 8 becomes 5.
                suggestionLimit = (
                    if (webSearchLimitCount != -1) {
                        calculateOverlayHeight(webSearchLimitCount).coerceAtMost(suggestionLimit)
                    } else {
                        suggestionLimit.coerceAtMost(5)
                    }
                )
            }
        }
    }

    /**
     * Shown whenever a list to show is empty, not only after network failures. The error height is
     * 116dp for card layout, 109dp with big icons and 78dp otherwise.
     */
    private fun showNoInternet() {
        inflateErrorStub()
        rv_CalsaRenContent.visibility = GONE
        rv_smart_search.visibility = GONE
        errorView?.visibility = VISIBLE
        // Logs an ad error on a separate tracker each time the error view is shown.
        AdProviderFactory.createTracker("kb_home").logAdError("kb_home")

        errorView?.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = when {
                uiType == UiType.NEW_UI -> 116.dp
                useBigIcons -> 109.dp
                else -> 78.dp
            }
            layoutParams = params
        }
    }

    /**
     * The stub is inflated once; later calls reuse errorView.
     */
    private fun inflateErrorStub() {
        if (errorView == null) {
            errorView = no_internet_stub.inflate()
        }
    }

    /**
     * This switches to rv_CalsaRenContent and does nothing if it is already visible.
     */
    private fun showSearchList() {
        // It first makes rv_smart_search visible and the target invisible, so the animation starts
        // from the height of the list being left.
        if (rv_CalsaRenContent.visibility != VISIBLE) {
            errorView?.visibility = GONE
            rv_smart_search.visibility = VISIBLE
            rv_CalsaRenContent.visibility = INVISIBLE
            animateViewSwap(rv_smart_search, rv_CalsaRenContent)
        }
    }

    /**
     * Mirror of showSearchList, switching to the vertical list instead.
     */
    private fun showSuggestionsList() {
        if (rv_smart_search.visibility != VISIBLE) {
            errorView?.visibility = GONE
            rv_CalsaRenContent.visibility = VISIBLE
            rv_smart_search.visibility = INVISIBLE
            animateViewSwap(rv_CalsaRenContent, rv_smart_search)
        }
    }

    /* -------------------- Suggestion Pipeline -------------------- */

    internal fun triggerSkeletonItems() {
        // Fills the horizontal adapter with suggestionLimit placeholder rows. suggestions is left
        // unchanged, so click positions still refer to the previous list.
        prepareSuggestionsUi()
        val list = buildList {
            repeat(suggestionLimit) {
                add(SuggestionItemWrapper(ContactItem2(), false, null))
            }
        }
        mAdapter.submitList(list)
    }

    private fun animateViewSwap(fromView: View, toView: View) {
        // Animates for 100 ms from the current list's height to the target's measured height.
        val animator = ValueAnimator.ofInt(fromView.height, measureViewHeight(toView)).setDuration(100)
        animator.addUpdateListener { animation: ValueAnimator ->
            applyHeightAnimation(
                toView,
                fromView,
                animation
            )
        }

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.play(animator)
        animatorSet.start()
    }

    private fun applyHeightAnimation(
        toView: View, fromView: View,
        animation: ValueAnimator
    ) {
        // Each frame sets the target height and swaps the visibilities, so the old list is gone
        // from the first frame.
        val value = animation.animatedValue as Int
        toView.layoutParams.height = value
        toView.requestLayout()

        fromView.visibility = GONE
        toView.visibility = VISIBLE
    }

    private fun updateSuggestionList(suggestionItems: List<SuggestionItemWrapper>) {
        suggestions = suggestionItems
        // Contact permission items are moved to the end of the list
        val localList = mutableListOf<SuggestionItemWrapper>()
        val middleList = mutableListOf<SuggestionItemWrapper>()
        // Other rows keep their relative order. Example: [A, C2, B] becomes [A, B, C2], where C2
        // is a ContactSuggestionItem2.
        suggestionItems.forEach { search ->
            when (search.smartSuggestionItem) {
                is ContactSuggestionItem2 -> localList.add(search)
                else -> middleList.add(search)
            }
        }
        middleList.addAll(localList)
        suggestions = middleList
        prepareSuggestionsUi()
        // A skeleton not shown yet is cancelled before the real list goes in, so it cannot replace
        // it. The list is scrolled to the top once committed.
        skeletolJob?.cancel()
        skeletolJob = null
        mAdapter.submitList(suggestions) {
            rv_CalsaRenContent.scrollToPosition(0)
        }

        // Switches to the horizontal list, then applies icon sizes from createAdapterConfig.
        showSearchList()
        mAdapter.setIconSize(createAdapterConfig())
    }

    private fun displaySuggestions(suggestionItems: List<SuggestionItemWrapper>) {
        // Empty typed text always shows the defaults horizontally, whatever list was passed in.
        if (lastTypedText.isNotEmpty()) {
            showSuggestions(suggestionItems, searchVariantType)
        } else {
            showSuggestions(defaultSuggestions, AdVariant.HORIZONTAL)
        }
    }

    private fun showSuggestions(suggestionItems: List<SuggestionItemWrapper>, variant: AdVariant) {
        try {
            // the vertical list needs at least 3 items
            if (variant == AdVariant.VERTICAL && suggestionItems.size < 3 && uiType != UiType.BROWSER_UI) {
                skeletolJob?.cancel()
                skeletolJob = null
                return
            }
            // An empty list shows the error view instead.
            if (suggestionItems.isEmpty()) {
                showNoInternet()
                return
            }
            inflatedView?.visibility = VISIBLE

            // Keeps the ad controllers of this list so that detach can tear them down.
            miAds = suggestionItems.filter {
                it.smartSuggestionItem is MiAdSuggestion
            }.map { item ->
                (item.smartSuggestionItem as MiAdSuggestion).getAdsViewController()
            }

            if (variant == AdVariant.VERTICAL && uiType != UiType.BROWSER_UI) {
                verticalAdapter?.updateList(suggestionItems)
                showSuggestionsList()
            } else {
                val suggestionTestList = mutableListOf<SuggestionItemWrapper>()
                suggestionTestList.addAll(suggestionItems)

                // Without the app list permission or privacy acceptance, an InlineAdItem is
                // inserted, except on contact placements. In browser layout with two or more
                // items, the last one is held as pinnedItem and the inline item goes to position
                // 1; otherwise it goes to position 0. Example: browser [A, B, C] becomes [A,
                // Inline, B] with C pinned.
                if (!DirectAdsSDK.adsAppInterface.isAppListPermissionGranted() ||
                    !DirectAdsSDK.adsAppInterface.isPrivacyPolicyAccepted()
                ) {
                    if (placementType != SourceType.CONTACT) {
                        if (uiType == UiType.BROWSER_UI && suggestionTestList.size > 1) {
                            pinnedItem = suggestionTestList.get(suggestionTestList.size - 1)
                            suggestionTestList.removeAt(suggestionTestList.size - 1)
                        } else {
                            pinnedItem = null
                        }

                        val position = if (uiType == UiType.BROWSER_UI) 1 else 0

                        if (position <= suggestionTestList.size)
                            suggestionTestList.add(position, SuggestionItemWrapper(InlineAdItem(), false, null))
                    }
                }

                updateSuggestionList(suggestionTestList)
            }

            updateAdsVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills up to maxSuggestions from typingSources in three passes, then tops up from
     * defaultSuggestions. remaining drops only by the growth of uniqueResults, so items the list
     * did not take do not count.
     */
    internal suspend fun loadTypingState(inputData: SearchInput) {
        val cleanedText = cleanDisplayText(inputData.inputText)
        if (cleanedText.isEmpty()) {
            displaySuggestions(defaultSuggestions)
            return
        }
        val result = initPayload.categoryDictionaryMapper.getCategorySuggestionsWithScore(cleanedText)

        // The vertical variant outside browser layout shows three items; every other case uses the
        // shared suggestionLimit.
        val maxSuggestions =
            if (searchVariantType == AdVariant.VERTICAL && uiType != UiType.BROWSER_UI) 3
            else suggestionLimit

        val uniqueResults = UniqueList<SmartSuggestion>()
        var remaining = maxSuggestions
        val params = SuggestionSource.TypingStateInfo(
            cleanedText,
            result,
            searchQuery,
            searchVariantType,
            inputData.intentOutputs
        )

        // First pass: preferred suggestions are limited to their own count, other sources may fill all slots
        for (entry in typingSources) {
            // A preferred source is asked for its full maxCount even when fewer slots remain, so
            // remaining can drop below zero, which ends the pass. Example: with six slots, a
            // preferred source of maxCount 2 adds 2, leaving 4; the next source is asked for all 4
            // and adds 3, leaving 1.
            val toTake = if (entry.source is PreferredSuggestionsSource) minOf(remaining, entry.maxCount) else remaining
            if (toTake > 0) {
                val beforeSize = uniqueResults.size
                if (entry.source is PreferredSuggestionsSource) {
                    entry.source.getTypingStateData(entry.maxCount, params, uniqueResults)
                } else {
                    entry.source.getTypingStateData(toTake, params, uniqueResults)
                }
                remaining -= uniqueResults.size - beforeSize
                if (remaining <= 0) break
            }
        }

        // Second pass: additional results, limited per source
        if (remaining > 0) {
            for (entry in typingSources) {
                // Continuing the example, each source is now asked for min(1, maxCount) through
                // onTypingStateUpdate.
                val toTake = minOf(remaining, entry.maxCount)
                if (toTake > 0) {
                    val beforeSize = uniqueResults.size
                    entry.source.onTypingStateUpdate(toTake, params, uniqueResults)
                    remaining -= uniqueResults.size - beforeSize
                    if (remaining <= 0) break
                }
            }
        }

        // Last pass: any source may fill the remaining slots
        if (remaining > 0) {
            // Each source is offered every remaining slot, whatever its maxCount.
            for (entry in typingSources) {
                val beforeSize = uniqueResults.size
                entry.source.onTypingStateUpdate(remaining, params, uniqueResults)
                remaining -= uniqueResults.size - beforeSize
                if (remaining <= 0) break
            }
        }

        val typingResult = uniqueResults.map { SuggestionItemWrapper(it, true, cleanedText) }.toMutableList()

        // Short results are topped up with defaults not already present, compared by equality of
        // the wrapped item. Web search defaults are always skipped, and clipboard defaults are
        // used only when typing found nothing. Example: with max 5, three results and defaults
        // [Clip, App1, App2], Clip is skipped and App1 and App2 are added to reach 5.
        if (typingResult.size in 0 until maxSuggestions) {
            for (item in defaultSuggestions) {
                if (item.smartSuggestionItem is ClipboardItem && typingResult.size != 0 ||
                    item.smartSuggestionItem is WebSearchItem
                ) continue
                if (typingResult.none { it.smartSuggestionItem == item.smartSuggestionItem }) {
                    typingResult.add(item)
                }
                if (typingResult.size >= maxSuggestions) break
            }
        }

        displaySuggestions(typingResult)
    }

    /**
     * Two passes: first each source gets up to min(remaining, maxCount), then each gets up to all
     * remaining slots. The result becomes defaultSuggestions and is shown horizontally even while
     * text is present.
     */
    private suspend fun loadNonTypingState() {
        var remaining = suggestionLimit
        val uniqueResults = UniqueList<SmartSuggestion>()

        for (entry in nonTypingSources) {
            val toTake = minOf(remaining, entry.maxCount)
            if (toTake > 0) {
                val beforeSize = uniqueResults.size
                entry.source.getNonTypingStateData(toTake, uniqueResults)
                remaining -= uniqueResults.size - beforeSize
                if (remaining <= 0) break
            }
        }

        if (remaining > 0) {
            for (entry in nonTypingSources) {
                val beforeSize = uniqueResults.size
                entry.source.getNonTypingStateData(remaining, uniqueResults)
                remaining -= uniqueResults.size - beforeSize
                if (remaining <= 0) break
            }
        }

        val nonTypingResult = uniqueResults.map { SuggestionItemWrapper(it, false, null) }

        defaultSuggestions = nonTypingResult
        showSuggestions(nonTypingResult, AdVariant.HORIZONTAL)
    }

    @OptIn(FlowPreview::class)
    private fun setupTypingObserver(): Job {
        // collectLatest cancels an unfinished typing load as soon as newer debounced input
        // arrives.
        return scope.launch {
            combine(typingFlow, intentOutputsFlow) { text, intentOutputs ->
                SearchInput(text, intentOutputs)
            }
                .debounce { debounceMs.toLong() }
                .collectLatest { input ->
                    skeletolJob?.cancel()
                    // The skeleton runs in its own job, so collectLatest cancelling the load does
                    // not cancel it. The previous one is cancelled first, and updateSuggestionList
                    // cancels it before the real list is submitted.
                    skeletolJob = scope.launch { triggerSkeletonItems() }
                    loadTypingState(input)
                }
        }
    }

    /**
     * Impressions and clicks carry the same search context; a click also carries its click id.
     */
    private fun logSuggestionImpression(
        item: SuggestionItemWrapper,
        orientation: AdOrientation,
        position: Int,
        type: String
    ) {
        analytics.logImpression(
            item.smartSuggestionItem,
            item.isSmartSuggestion,
            orientation,
            searchVariantType,
            searchQuery,
            languageCode,
            item.typedText,
            position,
            type
        )
    }

    private fun logSuggestionClick(
        item: SuggestionItemWrapper,
        orientation: AdOrientation,
        position: Int,
        clickId: String,
        type: String,
    ) {
        analytics.logClick(
            item.smartSuggestionItem,
            item.isSmartSuggestion,
            orientation,
            searchVariantType,
            searchQuery,
            languageCode,
            item.typedText,
            position,
            clickId,
            type
        )
    }

    internal fun onItemClickListener(position: Int) {
        try {
            // Positions outside suggestions are ignored. One click id is made and used for both
            // the log and the handler, so both refer to the same click.
            if (position < 0 || position >= suggestions.size) return

            val clickId = UUID.randomUUID().toString()
            logSuggestionClick(suggestions[position], AdOrientation.HORIZONTAL, position, clickId, getCurrentUiType())
            when (val item = suggestions[position].smartSuggestionItem) {
                is BobbleAdItem -> onCampaignAdClick(item.campaignAdModel, clickId)
                is InstalledAdSuggestion -> openAppForAd(item.appInfo)
                is AdSuggestion -> {
                    // An installed app opens directly, an uninstalled one with an id goes to
                    // openPlayStore, and without an id the click URL is handled.
                    val packageName = item.data.appId
                    if (isInstalledApp(packageName)) {
                        openAppForAd(item.data)
                    } else if (!packageName.isNullOrEmpty()) {
                        openPlayStore(packageName, mContext)
                    } else {
                        handleClickUrl(
                            null,
                            null,
                            item.data.clickURL,
                            mCurrentPackage,
                            mContext,
                            clickId
                        )
                    }
                }
                is ContactSuggestionItem -> {
                    // The contact is saved as recent in the background. PHONE contacts open from
                    // their number; others first await deferredText, the current package.
                    scope.launch {
                        RecentContactsDataStore.addToRecent(item.contactItem)
                    }
                    if (item.contactItem.type == ContactType.PHONE) {
                        openContact(item.contactItem.number.toString(), mContext)
                    } else {
                        scope.launch {
                            val text = deferredText.await() ?: return@launch
                            openWhatsAppContact(item.contactItem.name, text)
                        }
                    }
                }
                is InlineAdItem -> {
                    // With the bottom sheet flag on, showAdsDialog runs with an empty action and
                    // the list is left unchanged.
                    if (DirectAdsSDK.enablePrivacyPolicyBottomSheet) {
                        showAdsDialog {}
                        return
                    }
                    // Otherwise the permission is requested, the apps are reloaded and the flow
                    // emits, which triggers loadNonTypingState. Meanwhile the inline item is
                    // removed and pinnedItem is inserted before the last item. Example: [A,
                    // Inline, B] with P pinned becomes [A, P, B].
                    DirectAdsSDK.adsAppInterface.requestAppListPermission()
                    scope.launch {
                        installedApps = loadInstalledApps()
                        installedAppPermissionFlow.emit(true)
                    }
                    val newList = buildList {
                        addAll(suggestions.filter { it.smartSuggestionItem !is InlineAdItem })
                        val pinned = pinnedItem
                        if (pinned != null && isNotEmpty() && lastIndex >= 0 && lastIndex <= size - 1) {
                            add(lastIndex, pinned)
                        }
                    }
                    suggestions = newList
                    mAdapter.submitList(suggestions) {
                        rv_CalsaRenContent.scrollToPosition(0)
                    }
                }
                is ContactSuggestionItem2 -> {
                    // Runs under consent and opens the permission activity only when READ_CONTACTS
                    // is not granted. NEW_TASK is always set, and CLEAR_TASK is added when the
                    // host app is not running.
                    showAdsDialog {
                        if (ContextCompat.checkSelfPermission(
                                mContext,
                                "android.permission.READ_CONTACTS"
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            val intent = Intent(context, ContactPermissionActivity::class.java)
                            if (!DirectAdsSDK.adsAppInterface.isAppRunning()) {
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            } else {
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            intent.putExtra("PERMISSION", arrayOf("android.permission.READ_CONTACTS"))
                            BobbleCoreSDK.appController.modifyActivityIntentForKeyboard(intent, null)
                            intent.putExtra("is_from_quick_search", "from_quick_search")
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            mContext.startActivity(intent)
                        }
                    }
                }
                is WebSearchItem -> {
                    // Saved in applicationScope rather than in this view's scope, so cancelling
                    // scope on detach does not stop the save.
                    BobbleCoreSDK.applicationScope.launch {
                        RecentWebSearchDataStore.addToRecent(item)
                    }
                    DirectAdsSDK.adsAppInterface.commitText(item.suggestion.searchString)
                }
                is ClipboardItem -> {
                    // Marks the shared clipboard data consumed, commits its text, removes
                    // clipboard items from the defaults and the clicked row from the list, then
                    // clears the shared data.
                    DirectAdsSDK.clipBoardData?.shouldShow = false
                    DirectAdsSDK.clipBoardData?.consumed = true
                    DirectAdsSDK.adsAppInterface.commitText(item.text)
                    defaultSuggestions = defaultSuggestions.filterNot { it.smartSuggestionItem is ClipboardItem }
                    suggestions = suggestions.filterIndexed { index, _ -> index != position }
                    mAdapter.submitList(suggestions) {
                        rv_CalsaRenContent.scrollToPosition(0)
                    }
                    DirectAdsSDK.clipBoardData = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Entry point for text changes; the text reaches loadTypingState only through typingFlow and
     * its debounce.
     */
    fun handleTextInput(typedText: String) {
        if (skipNextTextChange) {
            skipNextTextChange = false
            return
        }

        // Ignore changes in case or surrounding whitespace only
        if (typedText.trim().equals(lastTypedText.trim(), ignoreCase = true)) return

        // Example: after "cat", the text " CAT " is dropped, while "cats" is stored and emitted.
        lastTypedText = typedText
        currentText = typedText

        scope.launch {
            typingFlow.emit(lastTypedText)
        }
    }

    /**
     * Null or empty names are ignored, a package without a launch intent does nothing, and
     * exceptions are logged with the package name.
     */
    private fun openInstalledApp(packageName: String?) {
        if (packageName.isNullOrEmpty()) return
        try {
            val pm = context.packageManager
            val intent = pm.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            BLog.e("Error in opening app $packageName")
        }
    }

    /**
     * Opens the package for the three ad data types; any other value does nothing.
     */
    private fun openAppForAd(adData: Any?) {
        return when (adData) {
            is CampaignAdModel -> openInstalledApp(adData.appPackageName)
            is AppInfo -> openInstalledApp(adData.pName)
            is DummyAdData -> openInstalledApp(adData.appId)
            else -> Unit
        }
    }

    /**
     * Runs the action through runWithConsent with false as its first argument.
     */
    private fun showAdsDialog(action: () -> Unit) {
        DirectAdsSDK.adsAppInterface.runWithConsent(false, action)
    }

    /**
     * Vertical list clicks are only logged here; this method does not open the item.
     */
    override fun onItemClick(suggestionItemWrapper: SuggestionItemWrapper, position: Int, clickId: String) {
        logSuggestionClick(
            item = suggestionItemWrapper,
            orientation = AdOrientation.VERTICAL,
            position = position,
            clickId = clickId,
            type = "vertical"
        )
    }

    override fun onItemShown(suggestionItemWrapper: SuggestionItemWrapper, position: Int) {
        logSuggestionImpression(suggestionItemWrapper, AdOrientation.VERTICAL, position, "vertical")
    }

    /**
     * A deeplink accepted by the prefetch interface is handled in scope. Otherwise, chatbot
     * settings open the found package, or the ad's own package, under consent; with no settings,
     * handleClickUrl gets the ad's package, action type and URL.
     */
    override fun onCampaignAdClick(campaignAdModel: CampaignAdModel, clickId: String) {
        val deeplink = campaignAdModel.deeplink
        val deeplinkPrefetchInterface = BobbleCoreSDK.crossAppInterface.getDeeplinkPrefetchInterface()
        if (deeplink != null && deeplinkPrefetchInterface != null && deeplinkPrefetchInterface.isValidDeeplink(deeplink)) {
            scope.launch {
                handleBobbleAdClick(deeplinkPrefetchInterface, this@QuickSearchView, deeplink, clickId)
            }
        } else {
            val settings = campaignAdModel.chatbotSettings
            if (settings != null) {
                val packageName = findChatbotPackage(settings)
                showAdsDialog {
                    packageName?.let { openInstalledApp(it) } ?: openInstalledApp(campaignAdModel.appPackageName)
                }
            } else {
                handleClickUrl(
                    campaignAdModel.appPackageName,
                    campaignAdModel.actionType,
                    campaignAdModel.clickURL,
                    mCurrentPackage,
                    mContext,
                    clickId
                )
            }
        }
    }

    /**
     * Checked again on every attach; an unsupported app hides the overlay and the ads.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isSupported = DirectAdsSDK.adsAppInterface.isSupportedApp(mCurrentPackage, mContext)
        if (!isSupported) {
            inflatedView?.let {
                it.visibility = GONE
                updateAdsVisibility(false)
            }
        }
    }

    /**
     * scope is cancelled here and not recreated, so a later attach does not restart loading and
     * new launches on it are cancelled at once. Ad controllers get pause, stop and destroy in that
     * order.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activeSources.forEach { it.clear() }
        scope.cancel()
        DirectAdsSDK.adsAppInterface.hideAdsBar()
        initPayload.categoryDictionaryMapper.closeDictionary()
        inflatedView = null
        for (ad in miAds) {
            ad.onPause()
            ad.onStop()
            ad.onDestroy()
        }
        miAds = emptyList()
    }

    /**
     * One value per debounced emission, pairing the text with the latest intent outputs.
     */
    class SearchInput(
        val inputText: String,
        val intentOutputs: List<IntentOutput>,
    )

    /**
     * maxCount is the per-source cap from the ordering config; in the first typing pass, preferred
     * sources use it even when fewer slots remain.
     */
    class SourceEntry(
        val source: SuggestionSource,
        val maxCount: Int
    ) {
        override fun toString(): String {
            return "${source.javaClass.simpleName} - $maxCount"
        }
    }

    /**
     * isSmartSuggestion is true for typing results and false for defaults, skeletons and inline
     * items; typedText holds the cleaned text for typing results.
     */
    class SuggestionItemWrapper(
        val smartSuggestionItem: SmartSuggestion,
        val isSmartSuggestion: Boolean,
        val typedText: String?
    )
}
