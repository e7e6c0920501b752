/*
 * Builds the pages and tab views of a keyboard panel that pages through GIF or meme categories.
 * Positions run as an optional tag or search page, then the recent page, then one page per entry
 * of the category list; when a search text is set, only one page is shown. Each category or search
 * page starts a coroutine in the shared scope that asks BuggyContentListener for the first page,
 * fills a GifMoviesContainerAdapter, and then attaches a scroll listener that loads further pages.
 * Paging state is kept per category id in pageTokenMap and pageLimitMap. selfDestroy cancels the
 * scope, so no later fetch can run.
 */
package com.android.inputmethod.keyboard.gifMovies.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.fonts.FontsMapper
import com.android.inputmethod.keyboard.gifMovies.constants.BuggyType
import com.android.inputmethod.keyboard.gifMovies.customView.TaggedItemDummyView
import com.android.inputmethod.keyboard.gifMovies.customView.TaggedItemView
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel
import com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel.GifPack
import com.android.inputmethod.keyboard.gifMovies.interfaces.BuggyContentListener
import com.android.inputmethod.keyboard.gifMovies.interfaces.GifPagerInterface
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemesAPIResponse
import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel
import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.CommonEmptyRecyclerView
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip
import databinding.MovieGifInternetErrorBinding
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.callbacks.ImageRemovalListener
import app.analytics.ThemeManager
import app.util.DebugLog
import app.util.NetworkDataUtils
import app.util.ViewUtils
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * The context is held only weakly, and most uses dereference it with !!, so any call after the
 * context is collected throws NullPointerException.
 */
class GIfMoviesPagerAdapter(
    context: Context,
    val scope: CoroutineScope,
    private val buggyType: BuggyType,
    private val buggyContentListener: BuggyContentListener,
    recentGIFPagerInterface: RecentGifMovieAdapter.RecentGIFPagerInterface,
    recentBuggyModel: List<RecentGifMoviesModel>,
    buggyLocalModel: List<BuggyCategoryModel>,
    taggedItemViewListener: TaggedItemView.TaggedItemViewListener,
    gifPagerInterface: GifPagerInterface,
    optionalSearchText: String,
) : PagerAdapter(), PagerSlidingTabStrip.PageTabCustomViewProvider,
    ImageRemovalListener {

    /**
     * A first page with this many items or fewer makes the adapter request the next page right
     * away instead of waiting for a scroll.
     */
    private val MIN_BUGGY_LIMIT = 4
    private var searchedTextSize: Int = 0
    private val TAG = "GIF MOVIES PAger ADAPTER"
    private var mGifPagerInterface: GifPagerInterface? = gifPagerInterface
    private var mTaggedItemViewListener: TaggedItemView.TaggedItemViewListener? = taggedItemViewListener
    /**
     * Read on every fetch, tab build and error view, which all assume the context is still alive.
     */
    private var mContext: WeakReference<Context> = WeakReference(context)
    private var mBuggyLocalModel: List<BuggyCategoryModel> = buggyLocalModel
    /**
     * The recent page counts as one page and is also the offset into mBuggyLocalModel. For
     * example, with a tag page present, position 2 maps to category index 2 - 1 - 1 = 0.
     */
    private val RECENT_BUGGY = 1
    private var mRecentGifsModels: List<RecentGifMoviesModel>? = recentBuggyModel
    private var shouldShowCurrentText: Boolean = true
    /**
     * Assigned only when the recent page is created with a non-empty recent list.
     */
    private lateinit var mRecentGifAdapter: RecentGifMovieAdapter
    private var mRecentGIFPagerInterface: RecentGifMovieAdapter.RecentGIFPagerInterface? = recentGIFPagerInterface
    /**
     * Must be set through setRetryListener before the offline retry button is tapped; otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mRetryListener: NoInternetListener

    /**
     * Items per page for each category id. It is 20 when the listener reports a page limit,
     * otherwise the size of the last non-empty page. It is set to -1 when the page is created and
     * stays -1 until the first page arrives.
     */
    val pageLimitMap: HashMap<String, Int> = HashMap()
    /**
     * Next-page token for each category id. It is reset to null when the page is created and
     * replaced only by non-null tokens from responses.
     */
    val pageTokenMap: HashMap<String, String?> = HashMap()
    /**
     * Holds the latest first-page response. It starts as an empty response of the type that
     * matches buggyType, so it is never null.
     */
    private var searchedGifResult: BuggyResponse = if (buggyType == BuggyType.MEME_CHAT) MemesAPIResponse(
        emptyList(),
        null
    ) else GifPack(emptyList())
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * A non-empty value collapses the pager to a single search page. getCount, getCategoryId,
     * getCategoryName and getPageTabCustomView all read it when they are called.
     */
    private var searchText = ""
    /**
     * The query used for the tag or search page. shouldShowCurrentText(false) clears it.
     */
    var mCurrentText = ""
    /**
     * Either 0 or 1. When it is 1, a tag page sits at position 0 and every later position shifts
     * by one.
     */
    var tagItemSize = 0
    /**
     * Passed through to each container adapter when its data is set.
     */
    var isOTFSearch = false
    var versionCode = 6311322

    init {
        // Without an explicit search text, the text currently typed in the keyboard is searched
        isOTFSearch = optionalSearchText.trim().isEmpty()
        var currentText = optionalSearchText
        if (isOTFSearch)
            currentText = KeyboardSwitcher.getInstance().currentText.trim()
        mCurrentText = currentText
        // The tag page is added only when there is a non-empty query and TaggedItemView allows the
        // tag item.
        tagItemSize = if (currentText.isNotEmpty() && TaggedItemView.shouldShowTagItem) 1 else 0
    }

    /**
     * Attaches a scroll listener that appends later pages to stickersAdapter. currentPage starts
     * at 0, which stands for the first page already loaded, and is shared through an IntRef by the
     * listener and its coroutines. It is raised before a request and lowered again when the
     * response is empty or the request fails, so the next scroll asks for the same page.
     */
    private fun getGIfByPageNumber(
        stickerPager: CommonEmptyRecyclerView,
        mCurrentText: String,
        stickersAdapter: GifMoviesContainerAdapter,
        categoryId: String,
    ) {
        // The cast requires a StaggeredGridLayoutManager to be set first. getGifsByUserSearched
        // sets one before calling here.
        val stickersGridLayoutManager: StaggeredGridLayoutManager =
            stickerPager.layoutManager as StaggeredGridLayoutManager
        val currentPage = Ref.IntRef()
        stickerPager.itemAnimator = null
        // The query is mapped to the basic font so that styled keyboard text is sent as plain
        // characters.
        val finalMCurrentText = FontsMapper.getInstance()
            .getBasicFont(mCurrentText, FontsMapper.getInstance().currentFont)
        stickerPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(pRecyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(pRecyclerView, dx, dy)

                // The array has one slot per span. shouldFetchNextPage reads slots 0 and 1, so the
                // grid needs at least two spans; the adapter always uses two.
                val pastVisibleItems =
                    stickersGridLayoutManager.findLastVisibleItemPositions(IntArray(stickersGridLayoutManager.spanCount))
                // The page to check for is the one after the last page already loaded.
                if (shouldFetchNextPage(categoryId, pastVisibleItems, currentPage.element + 1)) {
                    stickersAdapter.showRefreshProgress(stickerPager)
                    scope.launch {
                        currentPage.element++
                        val token: String? = if (buggyContentListener.isPageLimitPresent()) {
                            currentPage.element.toString()
                        } else {
                            pageTokenMap[categoryId]
                        }
                        runCatching {
                            if (isSearchedCategory(categoryId)) {
                                buggyContentListener.getBuggyBySearchString(
                                    finalMCurrentText, token ?: ""
                                )
                            } else {
                                buggyContentListener.getBUggyById(categoryId, token ?: "")
                            }
                        }.onSuccess {
                            // A null token leaves the previous token in place for the next
                            // request.
                            if (it.token != null)
                                pageTokenMap[categoryId] = it.token
                            if (it.buggyList.isNotEmpty()) {
                                // Future threshold checks in shouldFetchNextPage use this count.
                                pageLimitMap[categoryId] =
                                    if (buggyContentListener.isPageLimitPresent()) 20
                                    else it.buggyList.size

                                // Each new item is tagged with the page it came from.
                                it.buggyList.forEach { buggyModel ->
                                    buggyModel.approxPageNumber = currentPage.element
                                }
                                stickersAdapter.hideRefreshProgress()
                                stickersAdapter.addGifs(it.buggyList as MutableList<BuggyModel>)
                            } else {
                                stickersAdapter.hideRefreshProgress()
                                // Undoes the increment so that the next scroll retries this page
                                // number.
                                currentPage.element--
                            }
                        }.onFailure {
                            stickersAdapter.hideRefreshProgress()
                            currentPage.element--
                        }

                    }
                }
            }
        })
    }

    /**
     * Delegates with an empty query; for the search category id, that empty string is what gets
     * searched.
     */
    private fun getGifsByUserSearched(
        stickerPager: CommonEmptyRecyclerView, progressBar: ProgressBar,
        error_view: View, id: String, name: String,
    ) {
        getGifsByUserSearched("", stickerPager, progressBar, error_view, id, name)
    }

    /**
     * Decides whether the last visible item has reached the end of the loaded pages. It returns
     * false when offline. Example: with a limit of 20 and no extra pages loaded (pageNumber 1),
     * last visible positions [17, 19] give 20, and 20 >= 20 with 20 / 20 = 1 >= 1, so it returns
     * true.
     */
    private fun shouldFetchNextPage(
        moviesCategoryId: String,
        pastVisibleItems: IntArray,
        pageNumber: Int,
    ): Boolean {
        val hasInternetConnection = NetworkDataUtils.isNetworkConnected(mContext.get())
        if (!hasInternetConnection) {
            return false
        }
        var pageLimit = 20
        if (pageLimitMap.containsKey(moviesCategoryId))
            pageLimit = pageLimitMap[moviesCategoryId] ?: 20
        // Takes the later of the two columns' last visible positions and adds one to turn it into
        // an item count.
        val viewItemPosition = pastVisibleItems[0].coerceAtLeast(pastVisibleItems[1]) + 1
        return (viewItemPosition >= pageLimit && (viewItemPosition / pageLimit) >= pageNumber)
    }

    /**
     * Replaces the grid with the error view, shows a "no results" title that depends on buggyType
     * (MOVIE_GIF or any other type), and hides the subtitle and request button.
     */
    private fun showErrorNoGifFound(error_view: View, stickerPager: CommonEmptyRecyclerView) {
        error_view.visibility = LinearLayout.VISIBLE
        stickerPager.visibility = RecyclerView.GONE
        val textViewTitle =
            error_view.findViewById<TextView>(com.quadarix.bobblesdk.intent.R.id.error_title)
        textViewTitle.setText(if (buggyType == BuggyType.MOVIE_GIF) R.string.error_no_gif_Movie_found else R.string.error_no_gif_Meme_found)
        error_view.findViewById<TextView>(com.quadarix.bobblesdk.intent.R.id.error_sub_title).visibility =
            View.GONE
        error_view.findViewById<TextView>(marathi.keyboard.marathi.stickers.app.R.id.btn_request_for).visibility =
            View.GONE
        val theme = ThemeManager.getInstance().currentTheme
        // A missing theme falls through to the dark-text colour used for light themes.
        if (theme != null && !theme.isLightTheme) {
            textViewTitle.setTextColor(
                mContext.get()!!.resources.getColor(R.color.white_transparent_60)
            )
        } else {
            textViewTitle.setTextColor(
                mContext.get()!!.resources.getColor(R.color.black_transparent_60)
            )
        }
    }

    /**
     * Like showErrorNoGifFound, but the title is the generic fetch-error message.
     */
    private fun showErrorView(error_view: View, stickerPager: CommonEmptyRecyclerView) {
        error_view.visibility = LinearLayout.VISIBLE
        stickerPager.visibility = RecyclerView.GONE
        val textView =
            error_view.findViewById<TextView>(com.quadarix.bobblesdk.intent.R.id.error_title)
        textView.text =
            mContext.get()!!.resources.getText(R.string.error_in_fetching_movie_gif)
        val currentTheme = ThemeManager.getInstance().currentTheme
        if (currentTheme != null && !currentTheme.isLightTheme) {
            textView.setTextColor(
                mContext.get()!!.resources.getColor(R.color.white_transparent_60)
            )
        } else {
            textView.setTextColor(
                mContext.get()!!.resources.getColor(R.color.black_transparent_60)
            )
        }
        error_view.findViewById<TextView>(com.quadarix.bobblesdk.intent.R.id.error_sub_title).visibility =
            View.GONE
        error_view.findViewById<TextView>(marathi.keyboard.marathi.stickers.app.R.id.btn_request_for).visibility =
            View.GONE
    }

    /**
     * Returns a tab width: the screen width divided among the categories plus one, with a floor of
     * 50dp. Example: 1080px and 8 categories give 120px; at density 3, 50dp is 150px, so 150 is
     * returned.
     */
    fun check(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager =
            mContext.get()!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val pxSize: Int = displayMetrics.widthPixels / (mBuggyLocalModel.size + 1)
        return if (pxSize > ViewUtils.dpToPx(50f, mContext.get())) pxSize else ViewUtils.dpToPx(
            50f, mContext.get()
        )
    }

    /**
     * Returns "-1" for the search or tag page, and also for the recent page, because the third
     * branch is skipped when position equals tagItemSize. Example: with tagItemSize 1, position 3
     * reads mBuggyLocalModel[1].
     */
    fun getCategoryId(position: Int): String {
        var categoryId = "-1"
        if (position == 0 && searchText.isNotEmpty())
            return categoryId
        else if (position == 0 && tagItemSize == 1 && TaggedItemView.shouldShowTagItem)
            return categoryId
        else if (tagItemSize != position) {
            categoryId =
                mBuggyLocalModel[position - tagItemSize - RECENT_BUGGY].categoryId
        }
        return categoryId
    }

    /**
     * The search, tag and recent pages all return searchText, which may be empty. Category pages
     * return the stored category name.
     */
    fun getCategoryName(position: Int): String {
        var categoryName = ""
        if (position == 0 && searchText.isNotEmpty())
            categoryName = searchText
        else if (position == 0 && tagItemSize == 1 && TaggedItemView.shouldShowTagItem) {
            categoryName = searchText
        } else if (tagItemSize == position) {
            categoryName = searchText
        } else
            categoryName =
                mBuggyLocalModel[position - tagItemSize - RECENT_BUGGY].categoryName
        return categoryName
    }

    /**
     * Example: 5 categories plus a tag page give 5 + 1 + 1 = 7 pages. While a search text is set,
     * the count is 1.
     */
    override fun getCount(): Int {
        return if (searchText.isNotEmpty()) {
            1
        } else {
            mBuggyLocalModel.size + RECENT_BUGGY + tagItemSize
        }
    }

    /**
     * Builds the tab for each position in this order: the tag view, the dummy tag view while a
     * search is set, the recent icon at the recent position, and otherwise a text tab with the
     * category name.
     */
    override fun getPageTabCustomView(position: Int): View {
        // The tag tab view is built whenever the tag tab is present.
        if (tagItemSize > position && TaggedItemView.shouldShowTagItem) {
            val taggedItemView = TaggedItemView(mContext.get())
            taggedItemView.setListener(mTaggedItemViewListener)
            taggedItemView.setTextInTaggedText(mCurrentText)
            return taggedItemView
        } else if (position == 0 && searchText.isNotEmpty()) {
            val taggedItemDummyView = TaggedItemDummyView(mContext.get())
            taggedItemDummyView.setTextInTaggedText(mCurrentText)
            return taggedItemDummyView
        }
        // Tab of the recent items
        else if (position - tagItemSize == 0) {
            // The recent icon is fixed in size, desaturated and half transparent. Its image is set
            // only when a theme is available.
            val nextImageView = AppCompatImageView(mContext.get()!!)
            nextImageView.layoutParams =
                LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(38.18f, mContext.get()), LinearLayout.LayoutParams.MATCH_PARENT
                ).apply { gravity = Gravity.CENTER }
            nextImageView.setPadding(
                ViewUtils.dpToPx(7.27f, mContext.get()), ViewUtils.dpToPx(9.82f, mContext.get()),
                ViewUtils.dpToPx(7.27f, mContext.get()), ViewUtils.dpToPx(9.82f, mContext.get())
            )
            val currentTheme = ThemeManager.getInstance().currentTheme
            if (currentTheme != null) {
                if (!currentTheme.isLightTheme) {
                    nextImageView.setImageResource(R.drawable.ic_recent_light)
                } else {
                    nextImageView.setImageResource(R.drawable.ic_recent_dark)
                }
            }
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f)
            nextImageView.colorFilter = ColorMatrixColorFilter(colorMatrix)
            nextImageView.alpha = 0.5f
            return nextImageView
        } else {
            val container = LinearLayout(mContext.get())
            container.orientation = LinearLayout.VERTICAL
            // The margin is 8 times the rounded density; for example, density 2.75 rounds to 3,
            // giving 24px.
            val margin = 8 * Math.round(mContext.get()!!.resources.displayMetrics.density)
            val linLayParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            val textView = TextView(mContext.get())
            textView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            textView.setPadding(
                margin, 0, margin, 0
            )
            textView.text = mBuggyLocalModel[position - tagItemSize - RECENT_BUGGY].categoryName
            textView.textSize = 14f
            textView.gravity = Gravity.CENTER
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            // A missing theme counts as light, so the light-strip colour is used.
            if (ThemeManager.getInstance().currentTheme?.isLightTheme != false) textView.setTextColor(
                mContext.get()!!.resources.getColor(R.color.text_view_pager_strip_light)
            ) else textView.setTextColor(mContext.get()!!.resources.getColor(R.color.text_view_pager_strip_dark))
            container.addView(textView, linLayParams)
            return container
        }
    }

    /**
     * Each page is keyed by the root view that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, objects: Any): Boolean {
        return view === objects
    }

    /**
     * Inflates the page for a position. Offline, it returns a retry layout. Otherwise it starts a
     * search fetch, shows the recent grid or its empty state, or starts a category fetch.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mContext == null) DebugLog.logDebug(TAG, " CONTEXT NULL")
        val context = mContext.get()!!
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutStickerPagerItem: View =
            inflater.inflate(R.layout.layout_item_sticker_pager, container, false)
        val gifPager: CommonEmptyRecyclerView =
            layoutStickerPagerItem.findViewById(R.id.stickers_pager)
        gifPager.itemAnimator = null
        val progressbar: ProgressBar = layoutStickerPagerItem.findViewById(R.id.progressbar)
        val error_view: View = layoutStickerPagerItem.findViewById(R.id.error_view)
        showProgressbar(progressbar)
        // Resets the paging state for this page's category so that a re-created page starts from
        // the first page. The recent and search pages both map to "-1" and therefore share these
        // entries.
        pageTokenMap[getCategoryId(position)] = null
        pageLimitMap[getCategoryId(position)] = -1
        val hasInternetConnection = NetworkDataUtils.isNetworkConnected(context)
        // The offline layout is added and returned in place of the grid page. Its button passes
        // this position back to mRetryListener.
        if (!hasInternetConnection && mContext.get() != null) {

            val textColor =
                if (ThemeManager.getInstance().currentTheme.isDarkTheme) Color.WHITE else Color.BLACK
            val movieGifInternetErrorBinding =
                MovieGifInternetErrorBinding.inflate(LayoutInflater.from(mContext.get()))
            movieGifInternetErrorBinding.errorTitle.setTextColor(textColor)
            movieGifInternetErrorBinding.errorSubTitle.setTextColor(textColor)
            movieGifInternetErrorBinding.errorCta.setOnClickListener {
                mRetryListener.noInternet(
                    position
                )
            }
            container.addView(movieGifInternetErrorBinding.root)
            return movieGifInternetErrorBinding.root
        } else if (position == 0 && mCurrentText.isNotEmpty() && (tagItemSize == 1 || searchText.isNotEmpty())) {
            getGifsByUserSearched(
                mCurrentText,
                gifPager,
                progressbar,
                error_view,
                getCategoryId(position),
                getCategoryName(position)
            )
        } else if (position < tagItemSize) {
            getGifsByUserSearched(
                gifPager,
                progressbar,
                error_view,
                getCategoryId(position),
                getCategoryName(position)
            )
        } else if (tagItemSize == position) {
            if (null != mRecentGifsModels && mRecentGifsModels!!.isNotEmpty()) {

                val layoutRecentPager: View = inflater.inflate(
                    R.layout.layout_item_sticker_pager,
                    container,
                    false
                )
                val recentPager: CommonEmptyRecyclerView =
                    layoutRecentPager.findViewById(R.id.stickers_pager)
                val progressBar: ProgressBar =
                    layoutRecentPager.findViewById(R.id.progressbar)
                mRecentGifAdapter =
                    RecentGifMovieAdapter(
                        mContext.get(),
                        mRecentGifsModels,
                        mRecentGIFPagerInterface,
                        true
                    )
                recentPager.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
                recentPager.adapter = mRecentGifAdapter
                // The progress bar is hidden right away, and it still receives a theme-based
                // background.
                progressBar.visibility = View.GONE
                val currentTheme = ThemeManager.getInstance().currentTheme
                if (currentTheme != null && !currentTheme.isLightTheme) {
                    progressBar.setBackgroundColor(mContext.get()!!.resources.getColor(com.stories.R.color.black))
                } else {
                    progressBar.setBackgroundColor(mContext.get()!!.resources.getColor(com.stories.R.color.white))
                }
                container.addView(layoutRecentPager)
                return layoutRecentPager
            } else {
                val layoutRecentPager: View = inflater.inflate(
                    R.layout.empty_recent_stickericon,
                    container,
                    false
                )
                container.addView(layoutRecentPager)

                val tvNoRecentItem: TextView =
                    layoutRecentPager.findViewById(R.id.textNoRecentItem)
                val tvNoRecentItemSubtitle: TextView =
                    layoutRecentPager.findViewById(R.id.textNoRecentItemSubtitle)
                if (buggyType == BuggyType.MOVIE_GIF) tvNoRecentItem.text =
                    mContext.get()!!.getString(R.string.empty_recent_gif) else tvNoRecentItem.text =
                    mContext.get()!!.getString(R.string.empty_recent_meme)
                val currentTheme = ThemeManager.getInstance().currentTheme
                if (currentTheme != null && !currentTheme.isLightTheme) {
                    tvNoRecentItem.setTextColor(mContext.get()!!.resources.getColor(com.stories.R.color.white))
                    tvNoRecentItemSubtitle.setTextColor(
                        mContext.get()!!.resources.getColor(
                            R.color.key_text_inactive_color_lxx_dark
                        )
                    )
                } else {
                    tvNoRecentItem.setTextColor(
                        mContext.get()!!.resources.getColor(R.color.green_color_placeholder)
                    )
                    tvNoRecentItemSubtitle.setTextColor(
                        mContext.get()!!.resources.getColor(R.color.content_strip_color)
                    )
                }
                return layoutRecentPager
            }

        } else {
            // Category pages fetch by their category id.
            getGifsByUserSearched(
                gifPager,
                progressbar,
                error_view,
                getCategoryId(position),
                getCategoryName(position)
            )
        }
        // The fetch branches reach this point. The fetch finishes later, so the page is added with
        // its progress bar still showing.
        container.addView(layoutStickerPagerItem)
        return layoutStickerPagerItem
    }

    /**
     * Cancelling the scope stops running fetches, and coroutines launched on it afterwards do not
     * run. scope.cancel throws IllegalStateException if the scope's context has no Job.
     */
    fun selfDestroy() {
        if (mBuggyLocalModel.isNotEmpty()) {
            mBuggyLocalModel = emptyList()
        }
        pageTokenMap.clear()
        scope.cancel("View Destroyed")
        pageLimitMap.clear()
        disposables.dispose()
    }

    /**
     * Passing false removes the tag page by zeroing tagItemSize. As with any PagerAdapter, the new
     * count reaches the pager only after notifyDataSetChanged.
     */
    fun shouldShowCurrentText(shouldShowCurrentText: Boolean) {
        this.shouldShowCurrentText = shouldShowCurrentText
        if (!shouldShowCurrentText) {
            tagItemSize = 0
            mCurrentText = ""
        }
    }

    /**
     * Loads the first page for a category or search. The token is "0" with a page limit; otherwise
     * it is the stored token, which is null right after the page is created and so is sent as "".
     * With results, it builds the container adapter, sets the two-column layout manager that
     * getGIfByPageNumber needs, and attaches paging. With no results or an error, it shows the
     * no-results view.
     */
    private fun getGifsByUserSearched(
        query: String,
        stickerPager: CommonEmptyRecyclerView, progressBar: ProgressBar,
        error_view: View, id: String, name: String,
    ) {
        val finalMCurrentText = FontsMapper.getInstance()
            .getBasicFont(query, FontsMapper.getInstance().currentFont)
        scope.launch {
            val token = if (buggyContentListener.isPageLimitPresent()) {
                "0"
            } else pageTokenMap[id]
            runCatching {
                if (isSearchedCategory(id)) {
                    buggyContentListener.getBuggyBySearchString(
                        finalMCurrentText, token ?: ""
                    )
                } else {
                    buggyContentListener.getBUggyById(id, token ?: "")
                }
            }.onSuccess {
                // This field is shared by all pages, so it holds whichever page's first response
                // arrived last.
                searchedGifResult = it
                if (searchedGifResult.token != null)
                    pageTokenMap[id] = searchedGifResult.token

                if (searchedGifResult.buggyList.isNotEmpty()) {
                    val gifMoviesContainerAdapter = GifMoviesContainerAdapter()
                    // Paging thresholds for this category start from this value.
                    pageLimitMap[id] = if (buggyContentListener.isPageLimitPresent()) {
                        20
                    } else {
                        searchedGifResult.buggyList.size
                    }
                    gifMoviesContainerAdapter.setData(
                        searchedGifResult,
                        mContext.get()!!,
                        true,
                        id,
                        name,
                        query,
                        buggyContentListener.isPageLimitPresent(),
                        buggyType,
                        isOTFSearch
                    )
                    gifMoviesContainerAdapter.setListener(mGifPagerInterface)
                    stickerPager.layoutManager =
                        StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
                    stickerPager.itemAnimator = null
                    stickerPager.adapter = gifMoviesContainerAdapter
                    hideProgressbar(progressBar)
                    getGIfByPageNumber(stickerPager, finalMCurrentText, gifMoviesContainerAdapter, id)
                    // Few results do not fill the screen, so trigger the next page load directly
                    if (it.buggyList.size <= MIN_BUGGY_LIMIT) {
                        stickerPager.onScrolled(1, 1)
                    }
                } else {
                    hideProgressbar(progressBar)
                    // An empty first page shows the same view as a failed request.
                    showErrorNoGifFound(error_view, stickerPager)
                }
            }.onFailure {
                hideProgressbar(progressBar)
                showErrorNoGifFound(error_view, stickerPager)
            }

        }
    }

    private fun hideProgressbar(progressBar: ProgressBar) {
        progressBar.visibility = View.GONE
    }

    // The category id "-1" stands for the search results tab
    private fun isSearchedCategory(id: String): Boolean {
        return id == "-1"
    }

    private fun showProgressbar(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }


    /**
     * Only the view is removed. Paging state stays in the maps until the page is instantiated
     * again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }

    /**
     * Tells callers whether a tag page shifts the positions (1) or not (0).
     */
    fun getTagItem(): Int {
        return tagItemSize
    }

    override fun removeImage(id: Int) {
    }

    /**
     * Receives the position of the offline page whose retry button was tapped.
     */
    interface NoInternetListener {
        fun noInternet(position: Int)
    }

    fun setRetryListener(retryListener: NoInternetListener) {
        mRetryListener = retryListener
    }

    /**
     * Takes effect on the next getCount or tab build. The pager needs notifyDataSetChanged to pick
     * up the change.
     */
    fun setSearchedText(searchText: String) {
        this.searchText = searchText
    }
}
