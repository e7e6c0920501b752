/*
 * A keyboard panel that shows GIF or meme categories as pages of a ViewPager under a tab strip,
 * and shares a tapped item into the current editor. Construction runs init, which themes the
 * views, shows a shimmer loader and starts getRecentGif. getRecentGif loads the recent list and
 * then calls loadStripData. loadStripData either saves fresh categories first or goes straight to
 * setPagerAdapter, which builds the adapter or shows the retry screen. All loading runs on one
 * main-thread coroutine scope, which selfDestroy cancels. A tap goes through clickOnGif: download,
 * temp copy, optional conversion, content URI, record as recent, then share.
 */
package com.android.inputmethod.keyboard.gifMovies.customView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.viewpager.widget.ViewPager

import app.analytics.ThemeManager
import app.language.ActiveLanguages
import app.prefs.KillSwitchPrefs

import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.gifMovies.MovieGifEventUtils
import com.android.inputmethod.keyboard.gifMovies.MovieGifPrefs
import com.android.inputmethod.keyboard.gifMovies.Utils
import com.android.inputmethod.keyboard.gifMovies.adapter.GIfMoviesPagerAdapter
import com.android.inputmethod.keyboard.gifMovies.adapter.RecentGifMovieAdapter
import com.android.inputmethod.keyboard.gifMovies.constants.BuggyType
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel
import com.android.inputmethod.keyboard.gifMovies.interfaces.BuggyContentListener
import com.android.inputmethod.keyboard.gifMovies.interfaces.GIFViewListener
import com.android.inputmethod.keyboard.gifMovies.interfaces.GifPagerInterface
import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel
import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.quadarix.bobblesdk.content_core.util.StickerImageConverter
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB

import databinding.GifMoviesBinding

import io.reactivex.Single

import java.io.File

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import app.util.AppUtils2
import app.util.DebugLog
import app.util.FileUtils2
import app.util.MediaUtils
import app.util.NetworkDataUtils

import com.bumptech.glide.request.target.CustomTarget

import com.bumptech.glide.request.transition.Transition
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GifMoviesView : RelativeLayout, TaggedItemView.TaggedItemViewListener, GifPagerInterface,
    RecentGifMovieAdapter.RecentGIFPagerInterface, GIfMoviesPagerAdapter.NoInternetListener {
    /**
     * Built by setPagerAdapter, rebound by noInternet, and destroyed and nulled on detach;
     * selfDestroy nulls it without destroying it.
     */
    var adapter: GIfMoviesPagerAdapter? = null
    lateinit var animator: ValueAnimator
    internal var gifStrip: PagerSlidingTabStrip? = null
    internal var mGIFViewListener: GIFViewListener? = null
    /**
     * getRecentGif assigns this, falling back to an empty list on failure, before it starts
     * loadStripData. That order is what lets setPagerAdapter read it without hitting the lateinit
     * check; detaching resets it to empty.
     */
    internal lateinit var mRecentBuggyModel: List<RecentGifMoviesModel>
    private var pagerBackgroundView: PagerBackgroundView? = null
    internal var TAG = "GIF MOVIES"
    var prevScreen = ""
    /**
     * Read once when the view is constructed, so a change to the pref has no effect on a live
     * view. When true, clickOnGif converts non-GIF files before sharing.
     */
    val directShareKillSwitch = KillSwitchPrefs.getInstance().isDirectShareBuggy
    /**
     * Property initializers run after the super call and before any secondary constructor body, so
     * the binding already exists and is attached to this layout when init() runs.
     */
    val gifMoviesLayout: GifMoviesBinding = GifMoviesBinding.inflate(LayoutInflater.from(context), this, true)
    private val bus = EventBus.getDefault()
    private val disposables = CompositeDisposable()
    internal var buggyType = BuggyType.MOVIE_GIF
    /**
     * Main.immediate runs a launched block at once when the caller is already on the main thread,
     * up to its first suspension, so code launched from init can start before the constructor
     * returns. clickOnGif overrides the dispatcher with IO for its own work.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Receives the tab strip's global visible rectangle in initUi.
     */
    var rectf = Rect()
    /**
     * A rounded rectangle with a _4sdp radius; initUi tints it for the current theme and sets it
     * as the search field background.
     */
    private val searchBackground = GradientDrawable().apply {
        cornerRadius = context.resources.getDimension(com.intuit.sdp.R.dimen._4sdp)
        shape = GradientDrawable.RECTANGLE
    }
    /**
     * Passed unchanged into every adapter that setPagerAdapter builds.
     */
    internal var optionalSearchText = ""
    private var rectPaint = Paint()
    /**
     * Holds the last canvas passed to onDraw.
     */
    private var mCanvas = Canvas()
    lateinit var mContext: Context
    /**
     * Set only by the two constructors that take a BuggyContentListener; the recent, category and
     * save calls all go through it.
     */
    internal lateinit var listenerImpl: BuggyContentListener

    /**
     * buggyType and the listener must be assigned before init(). initUi reads buggyType through
     * searchVisibility, and the immediate scope may start the load coroutine inside init.
     */
    constructor(buggyType: BuggyType, buggyContentListener: BuggyContentListener, context: Context) : super(context){
        mContext = context
        this.buggyType = buggyType
        listenerImpl = buggyContentListener
        init()
    }

    /**
     * A blank or whitespace-only search text becomes "", so "  " turns into "" while " cats " is
     * kept as given.
     */
    constructor(buggyType: BuggyType, buggyContentListener: BuggyContentListener, context: Context,optionalSearchText: String) : super(context){
        mContext = context
        this.optionalSearchText = if (optionalSearchText.trim().isNotEmpty()) optionalSearchText else ""
        this.buggyType = buggyType
        listenerImpl = buggyContentListener
        init()
    }

    /**
     * The context-only and XML constructors keep the default MOVIE_GIF type and assign no
     * listener.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        init()
    }

    /**
     * Suspends until Glide has downloaded the URL to a file, then resumes with that file. A failed
     * load cancels the continuation without a cause, and a cleared load cancels it with an
     * exception; either way the calling coroutine stops at this call.
     */
    suspend fun downloadMovieGif(url: String): File {
        return suspendCancellableCoroutine { cancellableContinuation ->
            val customTarget =
                object : CustomTarget<File>() {
                    override fun onResourceReady(
                        resource: File,
                        transition: Transition<in File>?
                    ) {
                        cancellableContinuation.resume(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        cancellableContinuation.cancel(Exception("Failed to load"))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Cancelled without a cause, so the share coroutine ends quietly.
                        cancellableContinuation.cancel()
                    }
                }

            Glide.with(BobbleApp.getInstance().applicationContext)
                .asFile()
                .load(url)
                .into(customTarget)

            // Registered after the request starts, so that cancelling the caller, for example when
            // selfDestroy cancels the scope, also clears the pending Glide request.
            cancellableContinuation.invokeOnCancellation {
                Glide.with(BobbleApp.getInstance().applicationContext)
                    .clear(customTarget) // Clear the loading operation if coroutine is cancelled
            }
        }
    }

    /**
     * Reverses showCategoryLoaderUi. The search field returns to searchVisibility rather than
     * VISIBLE, so it stays hidden for MOVIE_GIF.
     */
    fun hideCategoryLoaderUi() {
        gifMoviesLayout.searchText.visibility = searchVisibility
        findViewById<ViewPager>(R.id.stickerViewPager).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.category_loader_view).visibility = View.GONE
        findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
        findViewById<TextView>(R.id.category_loader_text).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.shimmer_big_views).visibility = View.GONE
    }

    /**
     * Like hideCategoryLoaderUi, this restores the search field to its per-type visibility.
     */
    fun hideErrorScreen() {
        gifMoviesLayout.searchText.visibility = searchVisibility
        gifMoviesLayout.noInternetScreen.root.visibility = View.GONE
    }

    /**
     * The search field is hidden only for MOVIE_GIF; for any other type, such as MEME_CHAT, it is
     * shown.
     */
    val searchVisibility: Int
        get() = if (this.buggyType == BuggyType.MOVIE_GIF) View.GONE else View.VISIBLE


    /**
     * Applies light or dark colors to the strip, top bar, pager, search field and error texts, and
     * wires the search and retry clicks. It ends by showing the loader, because the categories
     * arrive later through the coroutine chain.
     */
    private fun initUi() {
        gifStrip = gifMoviesLayout.root.findViewById(R.id.stickerPagerIndicator)
        if (gifStrip != null) {
            gifStrip!!.getGlobalVisibleRect(this.rectf)
        }
        pagerBackgroundView = gifMoviesLayout.categoryStrip
        val curTheme = ThemeManager.getInstance().currentTheme
        gifStrip?.setIndicatorColorResource(R.color.selected_tab_color)
        gifStrip?.setIndicatorRadius(10.0f)
        gifMoviesLayout.searchText.visibility = searchVisibility
        if (curTheme.isLightTheme) {
            gifStrip?.setBackgroundColor(context.resources.getColor(R.color.light_theme_bg))
            gifMoviesLayout.topBarContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.light_theme_bg
                )
            )

            gifMoviesLayout.stickerViewPager.setBackgroundColor(Color.WHITE)
            gifStrip?.setTabTextColors(
                R.color.selected_tab_color,
                R.color.text_view_pager_strip_light
            )
            gifMoviesLayout.searchText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black_transparent_40
                )
            )

            searchBackground.setTint(
                ContextCompat.getColor(
                    context,
                    R.color.black_transparent_12
                )
            )
            gifMoviesLayout.noInternetScreen.errorTitle.setTextColor(Color.BLACK)
            gifMoviesLayout.noInternetScreen.errorSubTitle.setTextColor(Color.BLACK)


        } else {
            gifStrip?.setBackgroundColor(
                context.resources.getColor(
                    R.color.dark_theme_bg
                )
            )


            gifMoviesLayout.topBarContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dark_theme_bg
                )
            )

            gifMoviesLayout.stickerViewPager.setBackgroundColor(
                context.resources.getColor(
                    R.color.dark_theme_bg
                )
            )
            gifStrip?.setTabTextColors(
                R.color.selected_tab_color,
                R.color.text_view_pager_strip_dark
            )

            gifMoviesLayout.searchText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white_opacity_50
                )
            )

            searchBackground.setTint(
                ContextCompat.getColor(
                    context,
                    R.color.white_transparent_20
                )
            )

            gifMoviesLayout.noInternetScreen.errorTitle.setTextColor(Color.WHITE)
            gifMoviesLayout.noInternetScreen.errorSubTitle.setTextColor(Color.WHITE)

        }
        gifMoviesLayout.searchText.background = searchBackground
        pagerBackgroundView?.update(true)
        gifMoviesLayout.searchText.setOnClickListener { KeyboardSwitcher.getInstance().showMemeSearchView() }

        // Retry clears the TaggedItemView state and re-runs the whole strip decision, not just the
        // adapter build.
        gifMoviesLayout.noInternetScreen.errorCta.setOnClickListener {
            TaggedItemView.reset()
            loadStripData()
        }
        showCategoryLoaderUi()
    }

    /**
     * True only when the saved category language differs from the current layout locale and the
     * device is online. For example, saved "hi", current "mr" and online gives a refresh; offline
     * gives false, so the saved categories are used.
     */
    private fun isCategoryToBeUpdated(context: Context): Boolean {
        return if (MovieGifPrefs.getInstance().lastMovieGifCategoryLang.equals(ActiveLanguages.getInstance()
                .currentLayout.languageLocale)
        ) {
            false
        } else {
            NetworkDataUtils.isNetworkConnected(context)
        }
    }

    /**
     * Either refreshes the categories and then builds the pager, or builds the pager from the
     * stored list; the loader is shown only on the refresh path.
     */
    private fun loadStripData() {
        val context = context
        if (isCategoryToBeUpdated(context)) {
            showCategoryLoaderUi()
            updateStripData()
        } else {
            setPagerAdapter(false)
        }
    }

    /**
     * Hides the pager and search field and shows the loader with shimmer placeholders drawn with
     * the drawables for the current theme.
     */
    private fun showCategoryLoaderUi() {
        gifMoviesLayout.searchText.visibility = View.GONE
        findViewById<ViewPager>(R.id.stickerViewPager).visibility = View.GONE
        findViewById<LinearLayout>(R.id.category_loader_view).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.shimmer_big_views).visibility = View.VISIBLE
        findViewById<TextView>(R.id.category_loader_text).visibility = View.VISIBLE

        if (ThemeManager.getInstance().currentTheme.isLightTheme) {
            findViewById<AppCompatImageView>(R.id.recent_icon).setImageResource(R.drawable.ic_recent_light)
            findViewById<View>(R.id.shimmer1).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<View>(R.id.shimmer2).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<View>(R.id.shimmer3).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<View>(R.id.shimmer4).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<TextView>(R.id.category_loader_text).setTextColor(context.resources.getColor(R.color.black_56))

            findViewById<View>(R.id.shimmer_big1).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<View>(R.id.shimmer_big2).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<View>(R.id.shimmer_big3).setBackgroundResource(R.drawable.shimmer_light)
            findViewById<View>(R.id.shimmer_big4).setBackgroundResource(R.drawable.shimmer_light)

        } else {
            findViewById<AppCompatImageView>(R.id.recent_icon).setImageResource(R.drawable.ic_recent_dark)
            findViewById<View>(R.id.shimmer1).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<View>(R.id.shimmer2).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<View>(R.id.shimmer3).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<View>(R.id.shimmer4).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<TextView>(R.id.category_loader_text).setTextColor(context.resources.getColor(R.color.white_70))

            findViewById<View>(R.id.shimmer_big1).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<View>(R.id.shimmer_big2).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<View>(R.id.shimmer_big3).setBackgroundResource(R.drawable.shimmer_dark)
            findViewById<View>(R.id.shimmer_big4).setBackgroundResource(R.drawable.shimmer_dark)
        }
    }

    /**
     * hideCategoryLoaderUi sets the search field's visibility, so the GONE that follows must come
     * after it to keep search hidden while the error is shown.
     */
    fun showErrorScreen() {
        hideCategoryLoaderUi()
        gifMoviesLayout.searchText.visibility = View.GONE
        gifMoviesLayout.noInternetScreen.root.visibility = View.VISIBLE
    }

    /**
     * Once set, clickOnGif hands the content URI to this listener instead of calling
     * AppUtils2.shareUri.
     */
    fun setGIFShareListener(gifViewListener: GIFViewListener) {
        mGIFViewListener = gifViewListener
    }

    /**
     * Inserts the fixed-width rendition's url and size on the IO scheduler; when fixedWidth is
     * null, nothing is written. The result is ignored.
     */
    private fun storeGifInRecentGifDb(model: BuggyModel) {
        Single.fromCallable {
            val fixedWidth = model.fixedWidth
            fixedWidth?.let {
                BobbleRoomDB.getInstance().getRecentGifMoviesDao().insertGif(
                    RecentGifMoviesModel(
                        model.gifId,
                        it.url,
                        it.height,
                        it.width,
                        model.provider
                    )
                )
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Checks fixedWidth up front so no database work is scheduled for items without that
     * rendition.
     */
    override fun storeRecentGif(gif: BuggyModel) {
        if (gif.fixedWidth == null) return
        storeGifInRecentGifDb(gif)
    }

    /**
     * Overwrites the stored timestamp of the recent row with this id with the current time in
     * milliseconds, on the IO scheduler.
     */
    override fun updateTimeStamp(gif: RecentGifMoviesModel) {
        Single.fromCallable {
            BobbleRoomDB.getInstance().getRecentGifMoviesDao().updateTimeStamp(
                gif.id,
                System.currentTimeMillis()
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * Called only from loadStripData, when the category language changed and the device is online.
     */
    private fun updateStripData() {
        // The pager is built only after the save completes, so setPagerAdapter reads the saved
        // category list.
        scope.launch {
            listenerImpl.saveCategoryToDataBase()
            setPagerAdapter(false)
        }
    }

    /**
     * The posted "cleanTag" string comes back to onEventMainThread while this view is attached,
     * which rebuilds the pager with deleteAction set. itemName is not used.
     */
    override fun clickOnDeleteTagItem(itemName: String) {
        EventBus.getDefault().post("cleanTag")
        MovieGifEventUtils.logContentCrossPress()
    }

    /**
     * The vibration check at the end runs at once on the tap; the download and share happen later
     * inside the launched coroutine.
     */
    override fun clickOnGif(gif: BuggyModel, eventLabel: JsonObject) {
        scope.launch(Dispatchers.IO) {
            // An item with no URL ends the share silently, and nothing is recorded as recent.
            val buggyUrl = gif.buggyUrl ?: return@launch
            // Derived from the URL, for example ".../clip.mp4" gives "mp4". It names the temp copy
            // and decides whether conversion applies.
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(buggyUrl)
            val file = downloadMovieGif(buggyUrl)
            // These are the MIME types the focused editor declares it accepts; only the converter
            // uses them.
            val editorInfo = KeyboardSwitcher.getInstance().brireRa.currentInputEditorInfo
            val outputEncoding = EditorInfoCompat.getContentMimeTypes(editorInfo)
            val outputMimeTypes = outputEncoding.toList()

            // The copy always goes to "tempFile.<ext>" in the same folder, so each share with the
            // same extension reuses one path.
            val destFolderPath = MediaUtils.createDirectory(mContext, "resources", "temp")
            val tempFile =
                File(destFolderPath + File.separator + "tempFile." + fileExtension)
            FileUtils2.copyFile(file.absolutePath, tempFile.absolutePath, true)

            // Non-GIF files are converted for direct sharing unless the kill switch disables it
            val isDirectShareSupported =
                fileExtension != "gif" && directShareKillSwitch

            // A null path from the converter ends the share before the URI is built and before the
            // item is stored as recent.
            val finalFilePath = if (isDirectShareSupported) {
                StickerImageConverter.prepareForSharing(
                    destFolderPath,
                    tempFile.absolutePath, outputMimeTypes
                ).first ?: return@launch
            } else {
                tempFile.absolutePath
            }

            // A FileProvider content URI lets the receiving app read the file without direct
            // file-path access.
            val uri = FileProvider.getUriForFile(
                BobbleApp.getInstance().applicationContext,
                "marathi.keyboard.marathi.stickers.app.fileprovider",
                File(finalFilePath)
            )

            val editorType = BobbleApp.getInstance().prefs.editorType().get()

            // The item is stored as recent only after a shareable file exists.
            storeRecentGif(gif)

            // Adds 1 or 0 to the caller's event label, so the meme-share event below records
            // whether conversion was used.
            eventLabel.addProperty(
                "direct_share", if (isDirectShareSupported) {
                    1

                } else {
                    0
                }
            )
            if (buggyType == BuggyType.MEME_CHAT)
                MovieGifEventUtils.logMemeSharedEvent(eventLabel)

            if (mGIFViewListener != null) {
                mGIFViewListener!!.onGIFShare(uri)
            } else {
                AppUtils2.shareUri(
                    "marathi.keyboard.marathi.stickers.app",
                    mContext, KeyboardSwitcher.getInstance(), uri, editorType
                )
            }
        }
        Utils.checkForVibrationOnClick()
    }


    /**
     * Builds the same event label shape as other taps, with category "-1", no search and is_recent
     * "1", then follows the normal share path.
     */
    override fun clickOnRecentGIF(gif: BuggyModel) {
        val n = JsonObject()
        n.addProperty("meme_id", gif.gifId)
        n.addProperty("category_id", RECENT_CATEGORY_ID)
        n.addProperty("category_name", "")
        n.addProperty("search", 0)
        n.addProperty("search_text", "")
        n.addProperty("text_source", "")
        n.addProperty("is_recent", "1")
        n.addProperty("provider", gif.provider)
        clickOnGif(gif, n)
    }

    /**
     * RelativeLayout skips onDraw by default; setWillNotDraw(false) makes it run. getRecentGif
     * starts the load chain that ends in setPagerAdapter.
     */
    fun init() {
        setWillNotDraw(false)
        initUi()
        invalidate()
        getRecentGif();
    }

    /**
     * Rebinds the existing adapter and strip and jumps to page i, without rebuilding the adapter.
     */
    override fun noInternet(i: Int) {
        gifMoviesLayout.stickerViewPager.adapter = adapter
        gifMoviesLayout.stickerViewPager.currentItem = i
        gifStrip?.setViewPager(gifMoviesLayout.stickerViewPager)
    }

    /**
     * Events reach onEventMainThread only while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bus.register(this)
    }

    /**
     * Destroys the adapter and clears the recent list on detach; the coroutine scope stays alive
     * until selfDestroy.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bus.unregister(this)
        MovieGifEventUtils.resetId()
        disposables.dispose()
        if (adapter != null) {
            adapter!!.selfDestroy()
        }
        adapter = null
        mRecentBuggyModel = emptyList()
    }

    /**
     * Stores the canvas and sets fill and antialiasing on rectPaint, then draws normally through
     * super.
     */
    override fun onDraw(canvas: Canvas?) {
        mCanvas = canvas!!
        rectPaint.isAntiAlias = true
        rectPaint.strokeWidth = 1.0f
        rectPaint.style = Paint.Style.FILL
        super.onDraw(mCanvas)
    }

    /**
     * The main-thread handler name makes the bus deliver on the UI thread. Only the "cleanTag"
     * string is handled; any other String event is ignored.
     */
    fun onEventMainThread(event: String) {
        if (event == "cleanTag") {
            setPagerAdapter(true)
        }
    }

    /**
     * Removes the inflated root from the given frame, which must be a FrameLayout, and clears
     * Glide's memory cache. Cancelling the scope stops pending loads and shares, and later
     * launches from this view no longer run.
     */
    fun selfDestroy(mainKeyboardFrame: View) {
        pagerBackgroundView = null
        gifStrip?.setOnPageChangeListener(null)
        gifStrip = null
        (mainKeyboardFrame as FrameLayout).removeView(gifMoviesLayout.root)
        adapter = null
        Glide.get(mContext).clearMemory()
        scope.cancel()
    }

    /**
     * Returns the launched Job. An empty category list shows the retry screen instead of a pager.
     * Page mapping: with tag items, page 0 is recent, page 1 maps to no category, and page i ≥ 2
     * is movieGifList[i-2]; without them, page i > 0 is movieGifList[i-1]. For example, page 3
     * gives index 1 with tag items and index 2 without.
     */
    private fun setPagerAdapter(deleteAction: Boolean) = scope.launch {
        MovieGifEventUtils.addClickedActions(deleteAction)
        var movieGifList: List<BuggyCategoryModel> = listenerImpl.getCategoryList()

        if (movieGifList.isNotEmpty()) {
            hideCategoryLoaderUi()
            hideErrorScreen()
            adapter = GIfMoviesPagerAdapter(
                context, scope,
                buggyType,
                listenerImpl,
                this@GifMoviesView,
                mRecentBuggyModel,
                movieGifList, this@GifMoviesView, this@GifMoviesView,optionalSearchText
            )
            adapter?.setRetryListener(this@GifMoviesView)
            if (deleteAction) {
                adapter!!.shouldShowCurrentText(false)
            }
            gifMoviesLayout.stickerViewPager.adapter = adapter
            gifStrip?.setViewPager(gifMoviesLayout.stickerViewPager)
            gifMoviesLayout.stickerViewPager.offscreenPageLimit = 1
            // Read right after the adapter is attached, before the explicit jump below. isRecent
            // compares the first list entry's id with "-1".
            val currentPosition = gifMoviesLayout.stickerViewPager.currentItem

            val isRecent =
                currentPosition == 0 && movieGifList[currentPosition].categoryId == RECENT_CATEGORY_ID

            gifMoviesLayout.searchText.text = if (isRecent)"" else mContext.resources.getString(
                R.string.search
            )

            // The initial page is set before the change listener is attached, so the landing event
            // is logged here rather than by onPageSelected.
            if (adapter!!.tagItemSize > 0) {
                gifMoviesLayout.stickerViewPager.currentItem = 0
                MovieGifEventUtils.landedOnGifMovies(prevScreen, RECENT_CATEGORY_ID)
            } else {
                gifMoviesLayout.stickerViewPager.currentItem = 1
                MovieGifEventUtils.landedOnGifMovies(currentScreen, movieGifList.get(0).categoryId)
            }


            // Each selection updates the search hint, the pack-click and landing events, and the
            // selected ids, using the same page-to-index mapping.
            gifStrip?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(i: Int) {
                    gifMoviesLayout.searchText.text =   if (i == 0)
                        ""
                    else mContext.resources.getString(R.string.search)

                    // An index past the end of movieGifList throws inside this block; it is
                    // logged, and the pager keeps working.
                    try {

                        if (adapter!!.tagItemSize > 0) {
                            when {
                                i == 0 -> {
                                    MovieGifEventUtils.landedOnGifMovies(prevScreen, RECENT_CATEGORY_ID)
                                    MovieGifEventUtils.clickedOnPackIcon(RECENT_CATEGORY_ID)
                                }

                                // Page 1 falls through both branches, so nothing is logged when
                                // tag items exist.
                                i >= 2 -> {
                                    val categoryId = movieGifList.get((i - 2)).categoryId

                                    MovieGifEventUtils.clickedOnPackIcon(categoryId)
                                    MovieGifEventUtils.landedOnGifMovies(currentScreen, categoryId)
                                }

                            }
                        } else {

                            val categoryId: String = if (i > 0) {
                                movieGifList.get((i - 1)).categoryId
                            } else {
                                RECENT_CATEGORY_ID
                            }
                            MovieGifEventUtils.clickedOnPackIcon(categoryId)
                            MovieGifEventUtils.landedOnGifMovies(currentScreen, categoryId)
                        }

                        if (adapter!!.tagItemSize > 0) {
                            if (i == 0) {
                                MovieGifEventUtils.setSelectedGifIds(RECENT_CATEGORY_ID)
                            } else if (i >= 2) {
                                MovieGifEventUtils.setSelectedGifIds(movieGifList.get((i - 2)).categoryId)
                            }
                        } else {
                            MovieGifEventUtils.setSelectedGifIds(if (i > 0) movieGifList.get(i - 1).categoryId else RECENT_CATEGORY_ID)
                        }
                    } catch (e: Exception) {
                        DebugLog.logDebug("GIF TEST", "exception in onPageSelected gif movies view ")
                        e.printStackTrace()
                    }
                }

                override fun onPageScrollStateChanged(i: Int) {
                }
            })

        } else {
            showErrorScreen()
            DebugLog.logDebug(TAG, "Buggy MOdel is null inside SetPager Adapter")
        }
    }

    /**
     * Screen name passed to the landing events: MEME_CHAT uses its own name, and every other type
     * uses GIFMOVIES.
     */
    val currentScreen: String
        get() = if (buggyType == BuggyType.MEME_CHAT)
            MEME_CHAT_GIF_VIEW
        else GIFMOVIES

    /**
     * Any failure while loading recent items leaves an empty list, so the strip still loads. The
     * tag state is reset before the strip is rebuilt.
     */
    private fun getRecentGif() {
        scope.launch {
            try {
                mRecentBuggyModel = listenerImpl.getRecentGif()
            } catch (e: Throwable) {
                mRecentBuggyModel = emptyList()
            }
            TaggedItemView.reset()
            loadStripData()
        }
    }


    /**
     * RECENT_CATEGORY_ID "-1" marks the recent page in events, in the isRecent check and in
     * selected-id tracking. GIFMOVIES is a var and can be changed from anywhere.
     */
    companion object CONSTANTS {
        var GIFMOVIES = "movie_gif_screen"
        val MEME_CHAT_GIF_VIEW = "meme_chat_gif_view"
        val RECENT_CATEGORY_ID = "-1"
    }

}
