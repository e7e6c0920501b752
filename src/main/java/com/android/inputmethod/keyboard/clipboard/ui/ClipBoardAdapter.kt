/*
 * Feeds a RecyclerView one combined list: saved clipboard entries first, then the default tips,
 * whose list also receives a "banner" marker entry once a banner ad loads. Adapter positions below
 * mClipboardTexts.size index the clips, and higher positions subtract that size to index the tips
 * list; getItemViewType, onBindViewHolder and the banner-position tracking all depend on this
 * split. Swiping a clip only marks it pending and shows an undo row. The clip is then deleted from
 * the list and, on an IO thread, from the Room database by one of three things: a delayed runnable
 * on the shared handler, a later swipe, or removeWhilePressBack. The AdManager reports load
 * results back through the listener callbacks, and one banner impression event is logged once the
 * banner row is fully visible and its resource is ready.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.ClipboardInterface
import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs
import com.android.inputmethod.keyboard.clipboard.utill.ClipboardUtils
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB

import app.analytics.ThemeManager

import app.ads.AdListener
import app.ads.AdLoadCallback
import app.ads.AdManager
import app.ads.BannerAdViewHolder

import app.util.ConditionUtils
import app.util.Constants

import androidx.core.content.ContextCompat

import io.reactivex.Observable

import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

/**
 * The clip list is held by reference: removals change it in place, so the caller's list changes
 * too, and updateList swaps in a new one. clipRemovalTime is the undo window in milliseconds,
 * passed to postDelayed.
 */
class ClipBoardAdapter(
    private var mClipboardTexts: ArrayList<Any>,
    private val clipboardInterface: ClipboardInterface,
    internal var mContext: Context,
    clipRemovalTime: Long
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),AdListener,AdLoadCallback {
    /**
     * View type codes returned by getItemViewType. It can also return -1 for unmatched rows, and
     * onCreateViewHolder gives those the tip layout.
     */
    companion object {
        const val ITEM_CLIPBOARD_TYPE = 0
        const val ITEM_TIP_TYPE = 1
        const val ITEM_BOBBLE_BANNER_AD = 2
    }
    /**
     * Index of the banner row within mDefaultTipsInClipboard, not an adapter position. It stays -1
     * until a banner holder is attached, and isBannerAdPosition(-1) is false, so no impression is
     * sent before then.
     */
    private var BANNER_AD_POSITION = -1
    private var mDefaultTipsInClipboard = ArrayList<Any>()
    private val mRemovalTime: Long = clipRemovalTime
    private val handler = Handler()
    /**
     * Delayed removal runnables keyed by the model, so undo can cancel the right one; lookups
     * depend on ClipboardModel's equality.
     */
    private var pendingRunnable = HashMap<ClipboardModel, Runnable>()
    /**
     * Clips currently shown as undo rows; pendingRemoval clears this before adding, so it holds at
     * most one entry.
     */
    private var itemsPendingRemoval = ArrayList<ClipboardModel>()
    private var mAdManager = AdManager()
    /**
     * Last value passed to onResourceReady; the scroll listener hands it to sendAdsEvents.
     */
    private var isResourceReady = false
    private var didBannerLoadFail: Boolean = false
    /**
     * Set once the impression has been handled, so sendAdsEvents acts at most once for this
     * adapter.
     */
    private var isBannerAdDisplayedEvent = false

    /**
     * Tips are added before the ad request, so a banner marker appended on load success comes
     * after every default tip.
     */
    init {
        mDefaultTipsInClipboard.addAll(ClipboardUtils.defaultClips(mContext))
        addAdManagers()
    }

    /**
     * reset runs before initAds so the manager starts fresh, and this adapter is registered as the
     * listener that receives the load callbacks.
     */
    private fun addAdManagers(){
        mAdManager.reset()
        mAdManager.initAds(-1L,"clipboard","ClipboardTab", "", Constants.ShareSource.KEYBOARD,this,false,true,false)
    }

    /**
     * Takes an index into the tips list, not an adapter position. Example: with tips [tip, tip,
     * "banner"], index 2 gives true, while 0, 3 and -1 give false.
     */
    private fun isBannerAdPosition(position: Int):Boolean{
        val doesListHaveElements: Boolean = mDefaultTipsInClipboard.size != 0
        val isValidIndex: Boolean = position in 0 until mDefaultTipsInClipboard.size
        if (doesListHaveElements && isValidIndex) {
            val isTwoIndicator: Boolean = mDefaultTipsInClipboard[position] is String
            if(isTwoIndicator){
                if (mDefaultTipsInClipboard[position] == "banner") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Binds only when the manager holds a banner, and passes along the failure flag kept by
     * onAdLoadFailure and onAdLoadSuccess.
     */
    private fun setUpBannerBobbleAdViewHolder(adBannerViewholder : BannerAdViewHolder) {
        if (mAdManager.bannerAd != null) {
            (adBannerViewholder).bind(mAdManager,didBannerLoadFail)
        }
    }

    /**
     * The pending runnable is cancelled first, so it cannot delete the clip after undo. The row is
     * then rebound so onBindViewHolder shows the normal content again, and the event gets a
     * 1-based index.
     */
    private fun undoDeleteOperation(model: ClipboardModel) {
        val pendingRemovalRunnable = pendingRunnable[model]
        pendingRunnable.remove(model)
        if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable)
        itemsPendingRemoval.remove(model)
        notifyItemChanged(mClipboardTexts.indexOf(model))
        ClipboardEventUtil.onUndoDeleteClick(mClipboardTexts.indexOf(model) + 1, model.clipboard)
    }

    /**
     * Clips plus tips, counting any "banner" marker; 3 clips and 3 tip entries give 6 rows.
     */
    override fun getItemCount(): Int {
        var listSize = 0
        listSize += mClipboardTexts.size
        listSize += mDefaultTipsInClipboard.size
        return listSize
    }

    /**
     * Example with 3 clips and tips [tip, tip, "banner"]: positions 0–2 are the clip type, or -1
     * for a non-ClipboardModel entry, and 3–4 are tips. Position 5 is the marker, which gets the
     * ad type only when bannerSource matches the provider constant and is otherwise drawn as a
     * tip.
     */
    override fun getItemViewType(position:Int): Int {
        val listSize = mClipboardTexts.size
        val tipsSize = mDefaultTipsInClipboard.size
        when {
            position in 0 until listSize -> when (mClipboardTexts[position]) {
                is ClipboardModel -> return ITEM_CLIPBOARD_TYPE
                else -> return -1
            }
            // The marker check comes before the plain tip range so the marker row can get the ad
            // type.
            isBannerAdPosition(position - listSize) -> {
                when (mAdManager.bannerSource){
                    Constants.AdProvider.BOBBLE_API -> return ITEM_BOBBLE_BANNER_AD
                    else -> if (position in listSize until listSize + tipsSize) return ITEM_TIP_TYPE
                }
            }
            position in listSize until listSize + tipsSize -> return ITEM_TIP_TYPE
            else -> return -1
        }
        return -1
    }

    override fun onAdLoadStart(adManager: AdManager?, adType: Constants.AdType) {}

    /**
     * Only banner failures are recorded; a later banner success clears the flag.
     */
    override fun onAdLoadFailure(adManager: AdManager?, adType: Constants.AdType) {
        if(adType == Constants.AdType.BANNER){
            didBannerLoadFail = true
        }
    }

    override fun onAdLoadSuccess(adManager: AdManager?, adType: Constants.AdType) {
        when(adType) {
            Constants.AdType.BANNER -> {
                // a "banner" entry in the tips list marks the row of the banner ad
                mDefaultTipsInClipboard.add("banner")
                didBannerLoadFail = false
                // The marker was just appended, so it sits at the last adapter index: with 3 clips
                // and now 3 tips, row 5 is inserted.
                notifyItemInserted(mDefaultTipsInClipboard.size + mClipboardTexts.size - 1)
            }
            else -> {}
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // setOnScrollListener replaces any earlier scroll listener on this RecyclerView. Only
        // completely visible positions count, so a partly visible banner row does not trigger the
        // impression.
        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast needs a LinearLayoutManager, and the !! throws if none is set.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstVisibleItemPosition =
                    layoutManager!!.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Turns the tips-list index back into an adapter position: banner index 2 with 3
                // clips gives 5.
                val bannerAdapterPosition = BANNER_AD_POSITION + mClipboardTexts.size
                if (firstVisibleItemPosition <= bannerAdapterPosition
                    && bannerAdapterPosition <= lastVisibleItemPosition
                ) {
                    sendAdsEvents(isResourceReady,BANNER_AD_POSITION)
                }
            }
        })
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ITEM_CLIPBOARD_TYPE -> {
                // The item is read by adapterPosition, while the title, the tutorial and the event
                // index use the bind position.
                val item = mClipboardTexts[holder.adapterPosition] as ClipboardModel
                val holder = holder as ClipboardViewholder
                // Only the first clip row shows the section title.
                if (position == 0) {
                    holder.tvTitle.visibility = View.VISIBLE
                } else {
                    holder.tvTitle.visibility = View.GONE
                }
                if (position == 0) {
                    // The tutorial plays once, because the flag is stored before the animation and
                    // later binds skip it.
                    if (!ClipboardPrefs.instance.isSwipedOnceClipboard()) {
                        ClipboardPrefs.instance.putSwiped(true)
                        ClipboardPrefs.instance.apply()
                        showSwipTuts(holder.foregroundView)
                    }
                }

                // A pending clip shows only the undo view. The click listener captures this item,
                // so undo targets it even if rows shift.
                if (itemsPendingRemoval.contains(item)) {
                    holder.undoView.visibility = View.VISIBLE
                    holder.foregroundView.visibility = View.GONE
                    holder.backgroundView.visibility = View.GONE
                    holder.undoView.setOnClickListener { undoDeleteOperation(item) }
                } else {
                    holder.undoView.visibility = View.GONE
                    holder.foregroundView.visibility = View.VISIBLE
                    holder.backgroundView.visibility = View.VISIBLE
                holder.clipTextView.text = item.clipboard
                holder.mClipboardToggleButton.visibility = View.VISIBLE
                holder.clipboardMark.visibility = View.INVISIBLE
                if (item.isMarked) {
                    holder.clipboardMark.visibility = View.INVISIBLE
                    holder.mClipboardToggleButton.isChecked = true
                } else {
                    holder.clipboardMark.visibility = View.INVISIBLE
                    holder.mClipboardToggleButton.isChecked = false
                }
                // Sets temp to the SELECTED value, then passes the whole list and the holder's
                // current position to the interface.
                holder.mClipboardToggleButton.setOnClickListener {
                    item.temp = Clipboard.SELECTED
                    clipboardInterface.itemSelected(
                        mClipboardTexts,
                        holder.getAdapterPosition()
                    )
                }
                holder.clipTextView.setOnClickListener {
                    // The share event uses a 1-based index.
                    ClipboardEventUtil.onClipShare(position + 1, item.clipboard)
                    clipboardInterface.itemClick(item)
                }}
            }
            ITEM_TIP_TYPE -> {
                // Subtracting the clip count gives the tips-list index. Only the first tip row
                // shows the Tips title, in black on light themes and white otherwise.
                val actualPos = position - mClipboardTexts.size
                val holder = holder as TipsViewHolder
                if (actualPos == 0) {
                    holder.tvTitle.visibility = View.VISIBLE
                } else {
                    holder.tvTitle.visibility = View.GONE
                }
                holder.tvTitle.text = mContext.resources.getString(R.string.Tips)
                if (ThemeManager.getInstance().currentTheme.isLightTheme) {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, com.stories.R.color.black))
                } else {
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, com.stories.R.color.white))
                }

                // Only ClipboardModel entries set the text; a "banner" marker drawn as a tip sets
                // none.
                if (mDefaultTipsInClipboard[actualPos] is ClipboardModel) {
                    val tip = mDefaultTipsInClipboard[actualPos] as ClipboardModel
                    holder.tipTextView.text = tip.clipboard
                }
            }
            ITEM_BOBBLE_BANNER_AD ->{
                // Binds only a BannerAdViewHolder whose index in the tips list holds the marker.
                if(holder is BannerAdViewHolder) {
                val actualPos = position - mClipboardTexts.size
                if(isBannerAdPosition(actualPos)) {
                    setUpBannerBobbleAdViewHolder(holder)
                }}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM_CLIPBOARD_TYPE -> {
                val view = inflater.inflate(
                    R.layout.clipboard_single_item,
                    parent, false
                )
                val isThemeLight = ThemeManager.getInstance().currentTheme.isLightTheme
                viewHolder = ClipboardViewholder(view, viewType, mContext, isThemeLight)
            }
            ITEM_BOBBLE_BANNER_AD-> {
                val view = inflater.inflate(
                    R.layout.layout_banner_ad,
                    parent, false
                )
                viewHolder = BannerAdViewHolder(mContext,view, Constants.ShareSource.KEYBOARD, "clipboard",this)
            }
            else -> {
                // Every view type other than clip or banner, -1 included, gets the tip layout.
                val view = inflater.inflate(R.layout.tip_single_item, parent, false)
                viewHolder = TipsViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * Stores the flag for the scroll listener and tries the impression right away. A not-ready
     * call returns before isBannerAdDisplayedEvent is set, so a later call can still log it.
     */
    override fun onResourceReady(isResourceReady: Boolean) {
        this.isResourceReady = isResourceReady
        sendAdsEvents(isResourceReady,BANNER_AD_POSITION)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if(holder is BannerAdViewHolder){
            // Records the banner's tips-list index when its view is attached: adapter position 5
            // with 3 clips stores 2.
            BANNER_AD_POSITION = (holder.adapterPosition - mClipboardTexts.size)
        }
    }

    /**
     * Only one clip is pending at a time. A new swipe first deletes the earlier pending clip at
     * once, from both the database and the list, then marks this clip and schedules its removal
     * after mRemovalTime.
     */
    fun pendingRemoval(position: Int) {
            ClipboardPrefs.instance.putSwiped(true)
        // position must point at a ClipboardModel in the clip list; the swipe event uses a 1-based
        // index.
        val item = mClipboardTexts[position] as ClipboardModel
        ClipboardEventUtil.onClipSwip(position + 1, item.clipboard)
        if (itemsPendingRemoval.size > 0) {
            val itemSelected = itemsPendingRemoval[0]
            itemsPendingRemoval.clear()
            itemsPendingRemoval.remove(itemSelected)
            if (mClipboardTexts.contains(itemSelected)) {
                deleteData(mClipboardTexts.indexOf(itemSelected), itemSelected)
                notifyDataSetChanged()
                mClipboardTexts.remove(itemSelected)
            }
        }
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item)
            notifyDataSetChanged()
            // The runnable is stored under the item so undoDeleteOperation can cancel it.
            val pendingRemovalRunnable = Runnable { remove(item) }
            handler.postDelayed(pendingRemovalRunnable, mRemovalTime)
            pendingRunnable[item] = pendingRemovalRunnable
        }
    }

    /**
     * Runs from the delayed runnable. Because of the contains checks, a call for a clip that is
     * already deleted changes neither list; only the prefs calls still run.
     */
    fun remove(data: ClipboardModel) {
        ClipboardPrefs.instance.deleteClipboard()
        ClipboardPrefs.instance.apply()
        if (itemsPendingRemoval.contains(data)) {
            itemsPendingRemoval.remove(data)
        }
        if (mClipboardTexts.contains(data)) {
            // The index is taken before removal, so the delete event reports the clip's position
            // at that moment.
            deleteData(mClipboardTexts.indexOf(data), data)
            mClipboardTexts.remove(data)
            notifyDataSetChanged()
        }
    }

    /**
     * Deletes the pending clip now instead of waiting for the delay; with nothing pending it does
     * nothing.
     */
    fun removeWhilePressBack() {
        if (itemsPendingRemoval.size > 0) {
            val itemSelected = itemsPendingRemoval[0]
            itemsPendingRemoval.clear()
            itemsPendingRemoval.remove(itemSelected)
            if (mClipboardTexts.contains(itemSelected)) {
                deleteData(mClipboardTexts.indexOf(itemSelected), itemSelected)
                notifyDataSetChanged()
                mClipboardTexts.remove(itemSelected)
            }
        }
    }

    /**
     * Logs the impression only when the given tips index holds the marker and the resource is
     * ready. The flag is set even when there is no banner or its source does not match, so no
     * later call logs.
     */
    fun sendAdsEvents(isResourceReady: Boolean,BANNER_AD_POSITION:Int) {
        val doesListHaveElements: Boolean =
            ConditionUtils.isNotEmptyList(mDefaultTipsInClipboard)
        val isValidIndex = isBannerAdPosition(BANNER_AD_POSITION)
        if (doesListHaveElements && isValidIndex && !isBannerAdDisplayedEvent) {
            if (!isResourceReady) {
                return
            }
            mAdManager?.bannerAd?.let {
                if(mAdManager.bannerSource == Constants.AdProvider.BOBBLE_API){
                    mAdManager.logImpressionEvent(
                        "BobbleAPI",
                        "banner",
                        mAdManager.bannerEventId,
                        mAdManager.bannerAd?.title,
                        Constants.RequestState.DISPLAYED,
                        mAdManager.bannerAd?.previewResourceType,
                        mAdManager.bannerAd?.recommendationIdentifier,
                        "",
                        mAdManager.bannerAd?.source
                    )
                }
            }
            isBannerAdDisplayedEvent = true
        }
    }

    /**
     * Replaces the list reference, so later removals and binds act on the new list.
     */
    fun updateList(strings: ArrayList<Any>) {
        this.mClipboardTexts = strings
        notifyDataSetChanged()
    }

    /**
     * Observable.just emits the database holder, and subscribeOn moves the emission and this
     * subscriber onto an IO thread. The delete event and the DAO delete therefore run off the
     * caller's thread.
     */
    private fun deleteData(pos: Int, clipboardModel: ClipboardModel): Disposable {
        return Observable.just(BobbleRoomDB)
            .subscribeOn(Schedulers.io())
            .subscribe { roomDB ->
                ClipboardEventUtil.onDeleteClip(pos + 1, clipboardModel.clipboard)
                roomDB.getInstance().getClipboardDao().deleteItem(clipboardModel)
            }
    }

    /**
     * After one second the row slides right by a third of its width over 600 ms (300 px for a 900
     * px view), then back to 0. The return animation clears the listener, so the slide does not
     * repeat.
     */
    private fun showSwipTuts(view: View) {
        Handler().postDelayed({
            view.animate().translationX((view.width / 3).toFloat()).setDuration(600)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        view.animate().translationX(0f).setListener(null)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        }, 1000)
    }

}
