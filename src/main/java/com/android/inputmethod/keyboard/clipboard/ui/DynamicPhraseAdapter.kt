/*
 * Fills a RecyclerView of quick-reply phrases and splices banner ads into it as they load. The
 * item list holds DynamicTabData rows and "banner" marker strings, and mAdManagerList is kept
 * index-aligned with it, so a banner's AdManager sits at the same position as its marker. Ad
 * requests are fired from the constructor, and each banner load success inserts a marker and a
 * manager at the next slot, stepping by the configured interval. Binding, attaching, scrolling and
 * resource-ready callbacks all record the banner position and try to log an impression, which
 * fires only once the resource is ready and only for a position past the last one logged.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdListener
import app.ads.AdLoadCallback
import app.ads.AdManager
import app.ads.BannerAdViewHolder
import app.util.ConditionUtils
import app.util.Constants
import app.util.Constants.AdProvider
import app.util.Constants.AdType
import app.util.Constants.RequestState
import app.util.Constants.ShareSource
import app.util.DebugLog
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.ListnerOnTap
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.clipboard.model.DynamicTabData
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R

/**
 * Ad loads insert markers straight into the caller's items list; tabPosition, tabId and tabName
 * are only passed on to tap events and the shortcut callback.
 */
class DynamicPhraseAdapter(
    private val mContext: Context,
    private val items: MutableList<Any>,
    private val mShortcutInterface: ShortcutsInterface?,
    private val tabPosition: Int,
    private val tabId: Int,
    private val tabName: String,
    private val shouldEmbedUrl:Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListener, AdLoadCallback {

    /**
     * Row position of the last short tap, written by the touch listener just before onContentTap
     * reads it for the event.
     */
    private var positionT = 0

    /**
     * Any view type other than these falls back to a phrase row in onCreateViewHolder.
     */
    companion object {
        const val ITEM = 0

        const val ITEM_BOBBLE_BANNER_AD = 2
    }

    /**
     * Holds one AdManager per entry of items at the same index, and banner managers are inserted
     * together with their markers so both lists keep the same length.
     */
    private val mAdManagerList: ArrayList<AdManager> = ArrayList()
    /**
     * Highest banner position whose impression was handled; a banner logs only if its position is
     * greater, so scrolling back to earlier banners logs nothing.
     */
    private var previousAdPosition: Int = 0

    private var mAdsIndexInterval: Int = 0
    /**
     * Next index where a loaded banner goes; it advances by the interval on each banner success,
     * even past the end of the list.
     */
    private var adsListCurrentPos: Int = 0
    /**
     * Position of the banner last bound or attached, or -1 before any; the scroll listener and
     * onResourceReady retry impressions here.
     */
    private var BANNER_AD_POSITION: Int = 0

    private var didBannerLoadFail: Boolean = false
    /**
     * Latest readiness reported through onResourceReady; impressions are logged only while true.
     */
    private var isResourceReady: Boolean = false

    private var countBannerAds: Int = 0

    init {
        mAdsIndexInterval = BobbleApp.getInstance().prefs.getAdIndexInterval(
            ShareSource.KEYBOARD,
            "quick_reply"
        ).get()

        // Example: interval 3 gives a first slot of 2, and an interval of 0 or less counts as 1,
        // giving slot 0.
        adsListCurrentPos = BobbleApp.getInstance().prefs.getAdIndexInterval(
            ShareSource.KEYBOARD,
            "quick_reply"
        ).get().coerceAtLeast(1) - 1
        BANNER_AD_POSITION = -1
        addAdManagers()
    }


    /**
     * Rebuilds the per-item managers and then requests banner ads.
     */
    private fun addAdManagers() {
        for (adManager in mAdManagerList) {
            adManager.reset()
        }

        mAdManagerList.clear()

        for (o in items) {
            mAdManagerList.add(AdManager())
        }


        // Keeps the division below and the step in onAdLoadSuccess away from zero.
        if (mAdsIndexInterval <= 0) {
            mAdsIndexInterval = 1
        }
        // Example: 10 items with interval 3 gives count 4, and the inclusive range 0..count
        // requests 5 ads.
        val count: Int = ((items.size / mAdsIndexInterval) + 1)
        DebugLog.logDebug("AdDebugDynamic", "count:$count")
        // Loaded ads come back through onAdLoadSuccess, which inserts them into the list.
        for (i in 0..count) {
            val adManager = AdManager()
            adManager.initAds(
                -1,
                "quick_reply",
                "QuickReplyTab",
                "",
                ShareSource.KEYBOARD,
                this,
                false,
                true,
                false
            )
        }
    }


    /**
     * True only for an in-range index holding the "banner" marker; empty lists and out-of-range
     * positions give false.
     */
    private fun isBannerAdPosition(position: Int): Boolean {
        return !(items.isNullOrEmpty()) && position in 0 until items.size && items[position] is String && items[position] == "banner"
    }

    /**
     * Binds only when the manager at the same index holds a banner ad; otherwise the holder is
     * left unchanged.
     */
    private fun setUpBannerBobbleAdViewHolder(holder: BannerAdViewHolder, position: Int) {
        val adManager: AdManager = mAdManagerList[position]
        if (adManager.bannerAd != null) holder.bind(adManager, this.didBannerLoadFail)
    }


    /**
     * A marker gets the banner type only when its manager's source is BOBBLE_API; every other
     * position is a phrase row.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType: Int = ITEM
        if (isBannerAdPosition(position)) {
            val adProvider = mAdManagerList[position].nativeSource

            if (adProvider == AdProvider.BOBBLE_API) {
                viewType = ITEM_BOBBLE_BANNER_AD
            }
        }

        return viewType
    }


    override fun onAdLoadStart(adManager: AdManager?, adType: AdType) {}

    /**
     * A failure neither inserts a marker nor advances the slot, so the next success takes that
     * slot.
     */
    override fun onAdLoadFailure(adManager: AdManager?, adType: AdType) {}

    override fun onAdLoadSuccess(adManager: AdManager?, adType: AdType) {
        if (adType == Constants.AdType.BANNER) {
            DebugLog.logDebug(
                "AdDebugDynamic",
                "adsCurrent:" + adsListCurrentPos + ":itemSize:" + items.size + ":adsSize:" + mAdManagerList.size
            )
            // Banners are placed in order of successful loads. Example with interval 3: the first
            // goes to index 2 and the next to 5, since each marker shifts later rows; slots at or
            // past items.size are skipped but still advanced.
            if (adsListCurrentPos < items.size) {
                adManager?.let { mAdManagerList.add(adsListCurrentPos, it) }
                items.add(adsListCurrentPos, "banner")
                didBannerLoadFail = false
                countBannerAds += 1
                notifyItemInserted(adsListCurrentPos)
            }
            adsListCurrentPos += mAdsIndexInterval
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces any scroll listener already set; the cast needs a LinearLayoutManager.
        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val mLayoutManager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                var firstVisibleItemPosition: Int =
                    mLayoutManager.findFirstCompletelyVisibleItemPosition()
                var lastVisibleItemPosition: Int =
                    mLayoutManager.findLastCompletelyVisibleItemPosition()

                // Only fully visible rows count, so the whole banner must be on screen; with none
                // visible both bounds are -1 and the start value -1 passes, but sendAdsEvents
                // ignores it.
                if (firstVisibleItemPosition <= BANNER_AD_POSITION && BANNER_AD_POSITION <= lastVisibleItemPosition) {
                    sendAdsEvents(isResourceReady, BANNER_AD_POSITION)
                }
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder.itemViewType) {
            // Phrase rows cast their entry to DynamicTabData, so only non-marker positions may
            // reach this branch.
            ITEM -> {
                val viewHolder = holder as ViewHolder
                viewHolder.bind(items[viewHolder.adapterPosition] as DynamicTabData, viewHolder.adapterPosition)
            }
            ITEM_BOBBLE_BANNER_AD -> if (holder is BannerAdViewHolder) {

                val bannerHolder = holder
                // Re-checks the marker at the holder's current position before binding it and
                // recording it as the banner position.
                if (isBannerAdPosition(bannerHolder.adapterPosition)) {
                    setUpBannerBobbleAdViewHolder(bannerHolder, bannerHolder.adapterPosition)
                    BANNER_AD_POSITION = bannerHolder.adapterPosition
                    sendAdsEvents(isResourceReady, BANNER_AD_POSITION)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_tab_content, parent, false)
                ViewHolder(view)
            }

            ITEM_BOBBLE_BANNER_AD -> BannerAdViewHolder(
                mContext,
                layoutInflater.inflate(R.layout.layout_banner_ad, parent, false),
                ShareSource.KEYBOARD,
                "quick_reply",
               this
            )
            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dynamic_tab_content, parent, false)
                return ViewHolder(view)
            }
        }

    }

    /**
     * Stores readiness and retries the impression for the last recorded banner, which may have
     * been bound before its resource was ready.
     */
    override fun onResourceReady(isResourceReady: Boolean) {
        this.isResourceReady = isResourceReady
        sendAdsEvents(isResourceReady, BANNER_AD_POSITION)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BannerAdViewHolder) {
            // Keeps BANNER_AD_POSITION on whichever banner last came on screen.
            this.BANNER_AD_POSITION = holder.adapterPosition
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * The parameter shadows the field of the same name. It needs a position above 0 that holds a
     * marker, lies beyond the last handled position and has its resource ready; the manager is
     * read before these checks.
     */
    fun sendAdsEvents(isResourceReady: Boolean, previousAdPosition: Int) {
        if (items == null) {
            return
        }
        if (previousAdPosition > 0) {
            val adManager: AdManager = mAdManagerList[previousAdPosition]
            "sendAdsEvents: position :-" + previousAdPosition
            if (ConditionUtils.isNotEmptyList(items) && isBannerAdPosition(previousAdPosition) && previousAdPosition > this.previousAdPosition && isResourceReady) {
                // Only BOBBLE_API managers with a loaded ad send the impression, but the position
                // is recorded as handled either way.
                if (adManager.bannerAd != null && adManager.nativeSource == AdProvider.BOBBLE_API) {
                    adManager.logImpressionEvent(
                        "BobbleAPI", "native", adManager.bannerEventId,
                        adManager.bannerAd!!.title,
                        RequestState.DISPLAYED, adManager.bannerAd!!.previewResourceType,
                        adManager.bannerAd!!.recommendationIdentifier, "",
                        adManager.bannerAd!!.source
                    )
                }
                this.previousAdPosition = previousAdPosition
            }
        }
    }



    /**
     * Holder for a phrase row, which also handles taps on its own content.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ListnerOnTap {

        val colorView: TextView? = itemView.findViewById(R.id.colorView)
        val tvMaincontent: TextView? = itemView.findViewById(R.id.tv_mainContent)
        val tvName: TextView? = itemView.findViewById(R.id.tv_name)
        val rlContainer: View? = itemView.findViewById(R.id.rl_container)


        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: DynamicTabData, i: Int) {
            // Applies the adapter's shouldEmbedUrl choice to the item before its text is shown.
            item.editEmbedShareUrl(shouldEmbedUrl)
            colorView?.setBackgroundColor(item.getSafeColor())

            tvMaincontent?.text = item.text

            // Shows the author name when present, otherwise the name view is hidden.
            tvName?.text = if (item.isNameAvailable()) item.getAuthorName else item.text

            tvName?.visibility = if (item.isNameAvailable()) View.VISIBLE else View.GONE


            // A short press (under 200 ms) counts as a tap on the content.
            rlContainer?.setOnTouchListener(View.OnTouchListener { view: View, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP && motionEvent.eventTime - motionEvent.downTime < 200) {
                    positionT = adapterPosition
                    // The shared content is the final text with the author name for sharing
                    // appended.
                    onContentTap(item.finalText+item.getAuthorNameForShare,item.id)
                }
                // Every touch is consumed, so the view's own touch handling never runs.
                return@OnTouchListener true
            })


        }

        /**
         * Logs the tap with tab and row position first, then passes the content to the shortcut
         * interface; with a null interface only the event is logged.
         */
        override fun onContentTap(content: String, id: Int) {
            QuickReplyEventUtil.onClickOtherTabContent(tabPosition,tabId.toString(),tabName,id.toString(),positionT)
            mShortcutInterface?.onClickOnShortcut(content, true, tabName)
        }

    }
}
