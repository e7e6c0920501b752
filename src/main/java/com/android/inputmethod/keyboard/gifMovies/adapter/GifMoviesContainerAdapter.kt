/*
 * A RecyclerView adapter that lays out a list of BuggyModel gifs, loads each one with Glide and
 * can add a full-width loading footer after them. setData must run before the list is shown,
 * because it sets the lateinit list and context and the category, search and type context used
 * later. Each bound image logs a rendering or meme-viewed event when it loads. A tap on an image
 * shows its provider label and hands a JSON event to GifPagerInterface through loadGif; a tap on
 * the label opens the item's url. showRefreshProgress, addGifs and hideRefreshProgress manage
 * paging, and detaching from the RecyclerView empties the list.
 */
package com.android.inputmethod.keyboard.gifMovies.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.android.inputmethod.keyboard.gifMovies.MovieGifEventUtils
import com.android.inputmethod.keyboard.gifMovies.Utils
import com.android.inputmethod.keyboard.gifMovies.constants.BuggyType
import com.android.inputmethod.keyboard.gifMovies.customView.GifMoviesView
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.interfaces.GifPagerInterface
import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.CommonEmptyRecyclerView
import io.reactivex.disposables.Disposable
import app.analytics.ThemeManager
import app.util.ViewUtils

class GifMoviesContainerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private var mGifPagerInterface: GifPagerInterface? = null
    /**
     * Holds the same list object as the response passed to setData, so addGifs appends into that
     * response's list.
     */
    private lateinit var mGif: ArrayList<BuggyModel>
    private var shouldShowProgress = false
    // Extra rows appended after the gifs while the loading footer is shown
    private var PROGRESSBARCOUNT = 0

    private var margin = 0
    private var padding = 0
    /**
     * Lets the first tap bypass the click debounce; it is cleared after the first handled tap.
     */
    var isFirst = true
    /**
     * Picks where the dark-mode check reads from: the keyboard theme when true, the system setting
     * when false.
     */
    private var mIsKeyBoardView = true
    private var mBackgroundPlaceholderColorList: List<Int> = ArrayList()
    private var mDisposable: Disposable? = null
    /**
     * Starts at construction time, so without isFirst a tap in the first two seconds after
     * creation would be rejected.
     */
    private var mLastClickTime = System.currentTimeMillis()
    internal var mCategoryId = "0"
    internal var mCategoryName = ""
    private var isPageLimitPresent: Boolean = true
    internal var mSearchText = ""
    internal var mBuggyType = BuggyType.MOVIE_GIF
    internal var mIsOTFSearch = true


    /**
     * Accepts a tap only if CLICK_TIME_INTERVAL has passed since the last accepted one, and only
     * accepted taps move the timestamp. Example: accepted at 10,000 ms, then a tap at 11,500 ms
     * gives 1,500 < 2,000 and is rejected, while a tap at 12,100 ms is accepted.
     */
    private fun canProceedWithClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false
        }
        mLastClickTime = currentTime
        return true
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Reported as is for every attached row, the footer row included.
        val position = holder.adapterPosition
        MovieGifEventUtils.setGifViewedData(position, mCategoryId)
    }

    fun setData(
        response: BuggyResponse,
        context: Context,
        mIsKeyBoardView: Boolean,
        categoryId: String,
        categoryName: String,
        searchText: String,
        isPageLimitPresent: Boolean,
        buggyType: BuggyType,
        mIsOTFSearch: Boolean
    ) {
        this.mIsKeyBoardView = mIsKeyBoardView
        // The cast throws ClassCastException if buggyList is not a java.util.ArrayList.
        mGif = response.buggyList as java.util.ArrayList<BuggyModel>
        mContext = context
        mCategoryId = categoryId
        mCategoryName = categoryName
        margin = ViewUtils.dpToPx(15.27f, context)
        padding = ViewUtils.dpToPx(10.91f, context)
        this.isPageLimitPresent = isPageLimitPresent
        mSearchText = searchText
        mBuggyType = buggyType
        this.mIsOTFSearch = mIsOTFSearch
        // Placeholder colours come from a light or dark resource array, chosen by isDarkMode.
        mBackgroundPlaceholderColorList = if (!isDarkMode()) {
            Utils.getArrayInListFormat(mContext.resources.getIntArray(R.array.bobble_content_placeholder_colors))
        } else {
            Utils.getArrayInListFormat(mContext.resources.getIntArray(R.array.bobble_content_placeholder_colors_dark))
        }

    }

    private fun isDarkMode(): Boolean {
        return if (mIsKeyBoardView) {
            !ThemeManager.getInstance().currentTheme.isLightTheme
        } else {
            Utils.isSystemInDarkMode(mContext)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Indexes at or past the gif count are the footer only while it is shown. With 30 gifs,
        // index 30 is the footer.
        return if (position >= mGif.size && shouldShowProgress) {
            TYPE_PROGRESS_BAR
        } else {
            TYPE_ITEM
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        selfDestroy()
    }

    /**
     * Swaps in a new empty list rather than clearing the old one, so the response's list keeps its
     * contents. The Rx subscription is disposed only if it exists and is still active.
     */
    fun selfDestroy() {
        if (!mGif.isEmpty()) {
            mGif = ArrayList()
        }
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }

    fun setListener(mGifPagerInterface: GifPagerInterface?) {
        this.mGifPagerInterface = mGifPagerInterface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // Each view type gets its own holder class, and onBindViewHolder casts the holder by the
        // same type check.
        return if (viewType == TYPE_PROGRESS_BAR) {
            val mView =
                mInflater.inflate(R.layout.layout_sync_progress_bar, parent, false)
            ProgressbarViewHolder(mView)
        } else {
            val mView = mInflater.inflate(
                R.layout.layout_single_pagger_gif_movies,
                parent,
                false
            )
            GifMoviesContainerViewHolder(mView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any failure in binding, such as a failed cast or an index error, is only printed, so the
        // row can stay partly bound instead of crashing the list.
        try {
            if (getItemViewType(position) == TYPE_ITEM) {
                val mGifMovies = mGif[position]
                val gifHolder = holder as GifMoviesContainerViewHolder
                val currentTimeMillis = System.currentTimeMillis()
                // Holders are recycled, so a share label made visible by a tap on an earlier item
                // is hidden again here.
                gifHolder.shareView.visibility = View.GONE
                // Items without fixedWidth get no image request and their image view is hidden.
                if (mGifMovies.fixedWidth != null) {
                    inflateGif(mGifMovies, position, currentTimeMillis, gifHolder)
                } else {
                    gifHolder.gifImage.visibility = View.GONE
                }
                gifHolder.gifImage.setOnClickListener {
                    // canProceedWithClick runs first, so an accepted tap always refreshes the
                    // timestamp. A too-early tap still goes through while isFirst is true.
                    if (!canProceedWithClick() && !isFirst) {
                        return@setOnClickListener
                    }
                    // Reads the holder's current position because the bound position can be stale
                    // after inserts. NO_POSITION means the row is being removed or is not yet laid
                    // out.
                    val clickedPosition = gifHolder.adapterPosition
                    if (clickedPosition == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    val gifProvider = mGif[clickedPosition].provider
                    if (gifProvider != null) {
                        gifHolder.sharedRef.text = gifProvider
                        gifHolder.shareView.visibility = View.VISIBLE
                    }
                    // The share event is logged only for MOVIE_GIF; every type still goes on to
                    // loadGif.
                    if (mBuggyType == BuggyType.MOVIE_GIF) {
                        MovieGifEventUtils.shareBuggy(
                            mGifMovies.gifId,
                            mCategoryId
                        )
                    }

                    loadGif(mGifMovies)
                    isFirst = false
                }
                gifHolder.shareView.setOnClickListener {
                    try {
                        if (gifHolder.adapterPosition == RecyclerView.NO_POSITION) {
                            return@setOnClickListener
                        }
                        val url = mGif[gifHolder.adapterPosition].url
                        val i = Intent(Intent.ACTION_VIEW)
                        i.setData(Uri.parse(url))
                        // An activity started from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        mContext.startActivity(i)
                    } catch (ignored: ActivityNotFoundException) {
                        ignored.printStackTrace()
                    }
                }
            } else if (getItemViewType(position) == TYPE_PROGRESS_BAR) {
                val progressHolder = holder as ProgressbarViewHolder
                val lp = progressHolder.itemView.layoutParams
                // The progress row spans the full width of the staggered grid
                if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                    lp.isFullSpan = true
                }
                if (shouldShowProgress) {
                    progressHolder.itemView.visibility = View.VISIBLE
                } else {
                    progressHolder.itemView.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun inflateGif(
        mGifMovies: BuggyModel,
        position: Int,
        currentTimeMillis: Long,
        gifHolder: GifMoviesContainerViewHolder
    ) {
        val dimension = mGifMovies.fixedWidth
        if (dimension != null) {
            val params = gifHolder.gifImage.layoutParams as ConstraintLayout.LayoutParams
            // Gives ConstraintLayout a width:height ratio such as "480:270", so the image height
            // follows from the column width before the gif arrives.
            params.dimensionRatio = "${dimension.width}:${dimension.height}"
        }
        Glide.with(mContext).load(mGifMovies.buggyUrl).centerCrop().placeholder(
            ColorDrawable(mBackgroundPlaceholderColorList[position % mBackgroundPlaceholderColorList.size])
        )
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves Glide to handle the failure as usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any,
                    target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // Measured from the moment onBindViewHolder started binding this row, so it
                    // covers the wait and decoding.
                    val renderingTime = System.currentTimeMillis() - currentTimeMillis
                    if (mBuggyType == BuggyType.MEME_CHAT) {
                        MovieGifEventUtils.logMemeViewedEvent(
                            mCategoryId,
                            mCategoryName,
                            renderingTime,
                            mGifMovies.gifId,
                            mSearchText,
                            mGifMovies.provider,
                            mIsOTFSearch,
                            mGifMovies.approxPageNumber
                        )
                    } else {
                        MovieGifEventUtils.logRenderingTime(
                            mCategoryId,
                            mGifMovies.gifId,
                            renderingTime
                        )
                    }

                    // Returning false lets Glide still put the drawable into the target.
                    return false
                }

            }).into(
                gifHolder.gifImage
            )
        // Undoes the GONE set when a recycled holder last showed an item without fixedWidth.
        gifHolder.gifImage.visibility = View.VISIBLE

    }

    private fun loadGif(mGifMovies: BuggyModel) {

        val jsonMap = JsonObject()

        // Search counts only when the trimmed text is non-empty. A text of "  " is logged as a
        // browse with empty search fields.
        val isSearch = mSearchText.trim().isNotEmpty()
        jsonMap.addProperty("meme_id", mGifMovies.gifId)
        jsonMap.addProperty("category_id", mCategoryId)
        jsonMap.addProperty("category_name", mCategoryName)
        jsonMap.addProperty("search", if (isSearch) 1 else 0)
        jsonMap.addProperty("provider", mGifMovies.provider)
        if (isSearch) {
            jsonMap.addProperty("search_text", mSearchText)
            jsonMap.addProperty(
                "text_source",
                if (mIsOTFSearch) "manual" else "search"
            )
            jsonMap.addProperty("is_recent", "0")
        } else {
            jsonMap.addProperty("search_text", "")
            jsonMap.addProperty("text_source", "")
            jsonMap.addProperty(
                "is_recent",
                if (mCategoryId == GifMoviesView.CONSTANTS.RECENT_CATEGORY_ID) 1 else 0
            )
        }

        jsonMap.addProperty("page_number", mGifMovies.approxPageNumber)
        // Without a listener the JSON event is built and then dropped.
        if (mGifPagerInterface != null) {
            mGifPagerInterface!!.clickOnGif(mGifMovies, jsonMap)
        }
    }


    class GifMoviesContainerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val gifImage: androidx.appcompat.widget.AppCompatImageView =
            itemView.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.sticker_images)!!
        val sharedRef: TextView = itemView.findViewById(R.id.tv_share_url)
        val shareView: ConstraintLayout = itemView.findViewById(R.id.shared_view)

    }

    class ProgressbarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun getItemCount(): Int {
        return if (shouldShowProgress) {
            // While the footer shows, the count grows by PROGRESSBARCOUNT. With 30 gifs and the
            // footer on, that is 31.
            mGif.size + PROGRESSBARCOUNT
        } else {
            mGif.size
        }
    }

    fun showRefreshProgress(recyclerView: CommonEmptyRecyclerView) {
        // Posting defers the flag change and insert to a later message, so the adapter is not
        // changed while RecyclerView is in a layout or scroll pass, where notify calls throw.
        recyclerView.post {
            try {
                shouldShowProgress = true
                // PROGRESSBARCOUNT belongs to this adapter instance only.
                PROGRESSBARCOUNT = 1
                // The footer always sits at index mGif.size, right after the last gif.
                notifyItemInserted(mGif.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun addGifs(gifList: List<BuggyModel>) {
        mGif.addAll(gifList)
        // Above 20 gifs only the new range is announced. With 20 existing and 10 new, the range is
        // (20, 10). Smaller lists, such as a first page of 15, redraw everything.
        if (mGif.size > 20) {
            notifyItemRangeInserted(mGif.size - gifList.size, gifList.size)
        } else {
            notifyDataSetChanged()
        }
    }

    fun hideRefreshProgress() {
        // The guard stops a second call from removing a row that is no longer there.
        if (shouldShowProgress) {
            shouldShowProgress = false
            PROGRESSBARCOUNT = 0
            // Removes the footer at its current index, which already counts any gifs added while
            // it was shown.
            notifyItemRemoved(mGif.size)
        }
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_PROGRESS_BAR = 2
        /**
         * The debounce window in milliseconds that canProceedWithClick uses.
         */
        private const val CLICK_TIME_INTERVAL: Long = 2000
    }


}
