/*
 * Backs the keyboard's quick-reply list with a RecyclerView adapter whose single backing list
 * mixes App shortcut entries, PhraseModel replies (one of which may be a local location entry) and
 * "banner" marker strings. updateList reorders that list, counts the shortcut section and sets
 * headerSize to 1 or 2. getItemViewType then maps each adapter position to a view type through
 * that offset. Banner ads load through AdManager callbacks, which insert a marker and its manager
 * at the same index so mAdManagerList stays aligned with mPhraseList. Location rows show a cached
 * address from FontRepliesPrefs, or fetch and reverse-geocode a live fix. Either way, the result
 * is written into the PhraseModel that is shared on click.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Address
import android.location.Location
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.PhrasesInterface
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs
import com.android.inputmethod.keyboard.clipboard.utill.LocationInterface
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.quadarix.super_app_module.SuperAppSDK
import com.quadarix.super_app_module.data.models.App

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import databinding.SuperAppsShortcutBinding
import databinding.SuperAppsTitleBinding

import app.ads.AdListener
import app.ads.AdLoadCallback
import app.ads.AdManager
import app.ads.BannerAdViewHolder

import app.util.AppUtils2
import app.util.Constants
import app.util.ConditionUtils
import app.util.LocationHelper
import app.util.ToastHelper

import app.language.ActiveLanguages
import app.prefs.FontRepliesPrefs
import app.prefs.QuickReplyPrefs

import app.task.ThreadManager

/**
 * Takes the phrase callbacks, the theme flag handed to each phrase holder, the count of default
 * phrases and the default phrase list itself. The constructor reads index 0 of that list when no
 * address is cached, so the list must not be empty then.
 */
class PhraseAdapter (private var mPhrasesInterface: PhrasesInterface, private var mIsLightMode: Boolean?, internal var mContext: Context, defaultPhaseListSize: Int, private val mDefaultPhraseModelsList: List<PhraseModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListener, AdLoadCallback {

    /**
     * Outcome of the last banner load: set on failure, cleared on success, and passed to the
     * banner holder on bind.
     */
    private var didBannerLoadFail = false
    /**
     * Latest value from onResourceReady; impressions are logged only while it is true.
     */
    private var isResourceReady: Boolean = false
    /**
     * Reverse-geocode result of the last live fetch; when set, the share click logs it instead of
     * geocoding again.
     */
    private var mCurrentAddress: List<Address>? = null
    /**
     * Holds the live geocode subscription so it can be disposed when a row detaches.
     */
    private var mDisposable: Disposable? = null
    /**
     * Size of the last list given to updateList, before any banner is inserted; compared with
     * mDefaultPhaseListSize to tell created replies from defaults when editing.
     */
    private var mPhaseListSize: Int = 0
    private var previousAdPosition = 0
    /**
     * Rows of the shortcut section after the header (location entry, apps and the title row), as
     * counted by updateList; 0 means there is no section.
     */
    private var superAppCount = 0
    /**
     * Adapter rows ahead of mPhraseList index 0: 1 for the header alone, 2 when a shortcut title
     * row follows it. Every conversion between adapter position and list index subtracts or adds
     * it.
     */
    private var headerSize: Int = 1
    /**
     * Adapter position of the row whose foreground is hidden after a swipe; -1 when none.
     */
    private var swipedPosition: Int = -1
    /**
     * Mixed backing list: App entries, PhraseModel replies and the marker string "banner" for ad
     * slots.
     */
    private var mPhraseList = ArrayList<Any>()
    /**
     * Indexed like mPhraseList, so an ad row at list index i uses mAdManagerList[i].
     */
    private var mAdManagerList = ArrayList<AdManager>()
    /**
     * Ad slot spacing read from prefs; it is also the step of the load loop in addAdManagers.
     */
    private val mAdsIndexInterval = BobbleApp.getInstance().bobblePrefs.getAdIndexInterval(Constants.ShareSource.KEYBOARD, "quick_reply").get()
    /**
     * List index where the next loaded banner goes. With an interval of 5 and headerSize 1 it
     * starts at 4, which is adapter position 5.
     */
    private var adsListCurrentPos: Int = BobbleApp.getInstance().bobblePrefs.getAdIndexInterval(Constants.ShareSource.KEYBOARD, "quick_reply").get() - headerSize
    /**
     * Adapter position of the most recently attached banner holder; -1 until one attaches, and
     * compared with the visible range on scroll.
     */
    private var BANNER_AD_POSITION = -1
    /**
     * Location label followed by the address line, or the label alone when geocoding found no
     * line.
     */
    private var mAddress = ""
    private var mMapLink = ""
    private var mCity = ""
    private val mPrefs = FontRepliesPrefs.getInstance()
    /**
     * Field id of the current input, passed along to the permission and GPS screens.
     */
    private val mFieldId = KeyboardSwitcher.getInstance().brireRa.fieldId
    /**
     * Prefix put in front of the address; init replaces it with the localized text and appends ":
     * ".
     */
    private var mCurrentLocationText = "Current Location: "
    private var mCurrentLocationShareText = ""
    private var mAddNowText = ""
    private var mEnableLocationText = ""
    private var mDefaultPhaseListSize: Int = 0

    /**
     * Coordinates from the cached latitude-longitude-city pref or from the last live fix; used for
     * the map link and the share events.
     */
    private var mLatitude = 0.0
    private var mLongitude = 0.0

    /**
     * SELECTED is written to each bound phrase's temp field; the const values are the view types
     * returned by getItemViewType and handled in onCreateViewHolder.
     */
    companion object {
        var UNSELECTED: Int = 0
        var SELECTED: Int = 1
        const val HEADER = 0
        const val ITEMS_PHRASE = 1
        const val ITEM_BOBBLE_BANNER_AD = 2
        const val ITEM_LOCATION_AVAILABLE = 4
        const val ITEM_LOCATION_NOT_AVAILABLE = 5
        const val ITEMS_SUPERAPP = 6
        const val ITEMS_SUPERAPP_TITLE = 7
    }

    /**
     * Restores the cached location and picks the localized texts before the first bind.
     */
    init {
        val previousLocationAddress = mPrefs.lastKnownAddress
        val previousLatLngCity = mPrefs.latLngCity
        val lang = ActiveLanguages.getInstance().currentLayout.languageCode

        if (ConditionUtils.isNotBlank(previousLocationAddress)) {
            // The cached address is stored as the address, a blank line, then the map link, so
            // splitting on "\n\n" yields both parts; a value without that separator fails at index
            // 1.
            mAddress = previousLocationAddress.split("\n\n")[0]
            mMapLink = previousLocationAddress.split("\n\n")[1]
            QuickReplyEventUtil.onLandOnReply("", true)
        } else {
            // With no cached address, whether the first default phrase has text decides the data
            // flag of the landing event.
            val haveData = mDefaultPhraseModelsList[0].phrase.isNotEmpty()
            QuickReplyEventUtil.onLandOnReply("", haveData)

            // The address failure is reported once per session: the flag is cleared first, and the
            // reason names the missing permission if it is not granted, otherwise GPS being off.
            if (!haveData && mPrefs.isNewQuickReplySession) {
                mPrefs.isNewQuickReplySession = false
                var error = "GPS disable"
                if (!AppUtils2.isLocationPermissionGranted(mContext, true)) {
                    error = "Location permission not granted"
                }
                QuickReplyEventUtil.onFailGetAddress(error, "quick_reply")
            }
        }

        if (ConditionUtils.isNotBlank(previousLatLngCity)) {
            val previousLatLng = previousLatLngCity.split(",")
            mLatitude = previousLatLng[0].toDouble()
            mLongitude = previousLatLng[1].toDouble()
            mCity = previousLatLng[2]
        }
        // Each text below uses the per-language value from QuickReplyPrefs when present and falls
        // back to the string resource otherwise.
        mCurrentLocationText = if (QuickReplyPrefs.getInstance().getCurrentLocationText(lang) != null) {
            QuickReplyPrefs.getInstance().getCurrentLocationText(lang) ?: ""
        } else {
            mContext.getString(R.string.current_location)
        }
        // The separator makes the label an exact prefix of mAddress. That lets setLocationData
        // bold it and lets onBindViewHolder detect an address holding only the label.
        mCurrentLocationText += ": "

        if (QuickReplyPrefs.getInstance().getCurrentLocationShareText(lang) != null) {
            mCurrentLocationShareText = QuickReplyPrefs.getInstance().getCurrentLocationShareText(lang) ?: ""
        } else {
            mCurrentLocationShareText = mContext.getString(R.string.share_current_location)
        }

        if (QuickReplyPrefs.getInstance().getAddNowText(lang) != null) {
            mAddNowText = QuickReplyPrefs.getInstance().getAddNowText(lang) ?: ""
        } else {
            mAddNowText = mContext.getString(R.string.add_now)
        }

        if (QuickReplyPrefs.getInstance().getLocationPermissionWarningText(lang) != null) {
            mEnableLocationText = QuickReplyPrefs.getInstance().getLocationPermissionWarningText(lang) ?: ""
        } else {
            mEnableLocationText = mContext.getString(R.string.please_enable_location_permission)
        }

        this.mDefaultPhaseListSize = defaultPhaseListSize
        // mPhraseList is still empty here, so this only resets the managers and the insertion
        // index; updateList calls it again once data arrives.
        addAdManagers()
    }

    /**
     * Resets and drops the previous managers and resets the next banner index. Then it adds one
     * placeholder manager per list entry, so indices match mPhraseList. Next it starts one banner
     * load per interval step of the list: a list of 12 with interval 5 starts loads at steps 0, 5
     * and 10, three loads in all. Each load reports back to this adapter, and onAdLoadSuccess
     * inserts the loaded manager.
     */
    private fun addAdManagers() {
        for (adManager in mAdManagerList){
            adManager.reset()
        }
        mAdManagerList.clear()

        adsListCurrentPos = BobbleApp.getInstance().bobblePrefs.getAdIndexInterval(Constants.ShareSource.KEYBOARD, "quick_reply").get() - headerSize

        for (i in mPhraseList){
            mAdManagerList.add(AdManager())
        }
        for (i in 0 until mPhraseList.size step mAdsIndexInterval) {
            val adManager = AdManager()
            adManager.initAds(-1L, "quick_reply", "QuickReplyTab", "",
                Constants.ShareSource.KEYBOARD, this, false, true, false)
        }
    }

    /**
     * Fetches all shortcut apps and keeps those whose shortcuts panel exists and is enabled. It
     * returns them ahead of the given phrases. blockingGet waits on the calling thread; deleteIds
     * runs this on a computation thread.
     */
    private fun addSuperApps(massList: List<PhraseModel>): MutableList<Any> {
        val allSuperApps: ArrayList<Any> = (SuperAppSDK.getAllSuperApps().map { superApps ->
            val allSuperApps = ArrayList<Any>()
            for (superApp in superApps) {
                if (superApp.shortcutsPanel != null && superApp.shortcutsPanel?.enable == true) {
                    allSuperApps.add(superApp)
                }
            }
            allSuperApps
        }.blockingGet()) as ArrayList<Any>
        val mergedList: MutableList<Any> = mutableListOf()
        mergedList.addAll(allSuperApps)
        mergedList.addAll(massList)
        return mergedList
    }




    /**
     * Logs a pending request, fetches a live fix and builds the map link. It then reverse-geocodes
     * on an io thread and handles the result on the main thread. position is the mPhraseList index
     * of the location entry; failures clear its phrase, which turns the row into the not-available
     * type when it is rebound.
     */
    private fun getLiveLatLng(holder: LocationAvailableHolder, mPhraseModel: PhraseModel, position: Int) {
        QuickReplyEventUtil.onLocationRequest(0.0, 0.0, null, "Pending", "quick_reply")
        LocationHelper.fetchLiveLocation(object : LocationInterface {
            override fun getLatLng(location: Location) {
                mLatitude = location.latitude
                mLongitude = location.longitude
                mMapLink = "http://maps.google.com/maps?q=loc:" + mLatitude +
                        "," + mLongitude

                // Kept in mDisposable so a detaching row disposes it.
                mDisposable = LocationHelper.geocodeAsync(mLatitude, mLongitude)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { list ->
                        try {
                            mCurrentAddress = list
                            // The success path needs a first result with a non-empty first address
                            // line. An empty result throws at list[0] and goes to the catch below,
                            // which clears the row the same way as the network-error branch.
                            if (list != null && list[0] != null && list[0].getAddressLine(0) != null && list[0].getAddressLine(0).isNotEmpty()) {

                                // The admin area becomes the city stored with the coordinates.
                                val city = list[0].adminArea
                                mCity = city
                                val add = list[0].getAddressLine(0)

                                QuickReplyEventUtil.onLocationRequest(
                                    mLatitude,
                                    mLongitude,
                                    list,
                                    "Success",
                                    "quick_reply"
                                )
                                // Caches the address and link in the format init splits, so a
                                // later adapter can show them without a fresh fetch.
                                mAddress = mCurrentLocationText + add
                                mPrefs.lastKnownAddress = mAddress + "\n\n" + mMapLink
                                mPrefs.latLngCity = mLatitude.toString() + " , " + mLongitude + " , " + mCity
                                setLocationData(holder, mPhraseModel, false)
                            } else if (list != null && list.isNotEmpty()) {
                                // Results without an address line keep only the label, so
                                // setLocationData receives true and shows the map link inside the
                                // address text instead.
                                mAddress = mCurrentLocationText
                                mPrefs.lastKnownAddress = mAddress + "\n\n" + mMapLink
                                mPrefs.latLngCity = mLatitude.toString() + " , " + mLongitude + " , " + mCity
                                setLocationData(holder, mPhraseModel, true)
                                QuickReplyEventUtil.onFailGetAddress(
                                    "Address Not Found",
                                    "quick_reply"
                                )
                            } else {

                                // some error occured
                                if (mPhraseList.size > position && mPhraseList[position] is PhraseModel) {
                                    (mPhraseList[position] as PhraseModel).phrase = ""
                                    // A blank phrase makes getItemViewType return the
                                    // not-available type for this row; adding headerSize turns the
                                    // list index back into an adapter position.
                                    notifyItemChanged(headerSize + position)
                                    ToastHelper.getInstance().show(mContext.getString(R.string.some_error_occured))
                                    QuickReplyEventUtil.onFailGetAddress("Network Error", "quick_reply")
                                }
                            }
                            // Commits the pref writes made above.
                            mPrefs.editor.apply()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            (mPhraseList[position] as PhraseModel).phrase = ""
                            notifyItemChanged(headerSize + position)
                            ToastHelper.getInstance().show(mContext.getString(R.string.some_error_occured))
                            QuickReplyEventUtil.onFailGetAddress("Network Error", "quick_reply")
                        }
                    }
                    .subscribe({}, { it.printStackTrace() })
            }

            // The failure is logged in every case, but the row is reset and a toast shown only
            // when the message is empty.
            override fun onError(msg: String) {
                QuickReplyEventUtil.onFailGetAddress("fail to fetch Latitude Longitude $msg", "quick_reply")
                if (msg.isEmpty() && mPhraseList.size > position && mPhraseList[position] is PhraseModel) {
                    (mPhraseList[position] as PhraseModel).phrase = ""
                    notifyItemChanged(headerSize + position)
                    ToastHelper.getInstance().show("Network Error")
                }
            }
        })
    }


    /**
     * True only when the adapter position maps to an in-range list index holding the "banner"
     * marker; header positions give a negative index and return false.
     */
    private fun isBannerAdPosition(position: Int): Boolean {
        if (mPhraseList.size != 0
            && position - headerSize >= 0
            && position - headerSize < mPhraseList.size
            && mPhraseList[position - headerSize] is String
            && mPhraseList[position - headerSize] == "banner"
        ) {
            return true
        }
        return false
    }

    /**
     * Views of the location row; setLocationData toggles the progress bar, address, map link and
     * map image.
     */
    class LocationAvailableHolder(listItem: View) : RecyclerView.ViewHolder(listItem) {
        var tvAddress: TextView = listItem.findViewById(R.id.tvAddress)
        var tvGoogleMap: TextView = listItem.findViewById(R.id.tvLinkGoogleMap)
        var locationProgressBar: ProgressBar = listItem.findViewById(R.id.LocationProgressBar)
        var mapView: AppCompatImageView = listItem.findViewById(R.id.mapView)
        var tvRecommended: TextView = listItem.findViewById(R.id.tv_recommended)
    }

    /**
     * The not-available row only shows the add-now prompt, set on bind.
     */
    class LocationNotAvailableHolder (listItem: View) : RecyclerView.ViewHolder(listItem) {
        var tvAddLocation: TextView? = listItem.findViewById(R.id.tvAddLocation)
    }


    /**
     * Shows the location row and writes the share text into mPhraseModel. When isAddress is false,
     * an address line exists: the address shows alone and the link view is visible. When it is
     * true, mAddress holds only the label. The link view is then hidden, and the link is appended
     * to the address text in the link color, within three lines.
     */
    private fun setLocationData(holder: LocationAvailableHolder, mPhraseModel: PhraseModel, isAddress: Boolean) {
        holder.locationProgressBar.visibility = View.GONE
        holder.tvAddress.visibility = View.VISIBLE
        holder.tvGoogleMap.visibility = if(!isAddress) View.VISIBLE else View.GONE
        holder.tvGoogleMap.text =
            if (mCurrentLocationShareText != null) mCurrentLocationShareText
            else mContext.getString(R.string.share_current_location)

        holder.mapView.visibility = View.VISIBLE
        // Bolds the label prefix inside mAddress.
        val stringBuilder = AppUtils2.boldSubstring(mAddress, mCurrentLocationText)
        if (!isAddress) {
            holder.tvAddress.text = stringBuilder
        } else {
            stringBuilder.append(mMapLink)
            // The span starts at mAddress.length, so only the appended link is colored.
            stringBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.link_color
                    )
                ),
                mAddress.length, stringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tvAddress.text = stringBuilder
            holder.tvAddress.maxLines = 3
        }
        // The shared text matches what is shown; with a real address the link is added after a
        // blank line, because the address view does not contain it in that case.
        mPhraseModel.phrase = stringBuilder.toString() + if (!isAddress) "\n\n$mMapLink" else ""


        // share address button
        holder.itemView.setOnClickListener {
            QuickReplyEventUtil.onShareLocationClick(
                mLatitude,
                mLongitude,
                null,
                "Pending",
                "quick_reply"
            )
            if (mCurrentAddress == null) {
                LocationHelper.geocodeAsync(mLatitude, mLongitude)
                    .subscribeOn(Schedulers.from(ThreadManager.getInstance().provider.forCommonThreadTasks()))
                    .doOnSuccess { list ->
                        QuickReplyEventUtil.onShareLocationClick(
                            mLatitude,
                            mLongitude,
                            list,
                            "Success",
                            "quick_reply"
                        )
                    }
                    .subscribe({}, { it.printStackTrace() })
            } else {
                QuickReplyEventUtil.onShareLocationClick(
                    mLatitude,
                    mLongitude,
                    mCurrentAddress,
                    "Success",
                    "quick_reply"
                )
            }
            mPhrasesInterface.itemClick(mPhraseModel)
        }

        // Sets the link view's text to the map link, replacing the share label set at the top.
        holder.tvGoogleMap.text = mMapLink
    }

    /**
     * Position 0 is the header. With a shortcut section, position 1 is its title, and positions
     * 2..superAppCount hold the location entry and the apps. For example, one location entry and
     * three apps give superAppCount 5: positions 2..5 map to list indices 0..3, and position 6 is
     * the first phrase. Later positions check for the banner marker, then the location entry, and
     * otherwise become phrase rows.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return HEADER

            else -> {
                if (superAppCount > 0) {
                    if (position == 1) return ITEMS_SUPERAPP_TITLE
                    else if (position in 2..superAppCount) {
                        // The location entry is a local PhraseModel; a blank phrase means there is
                        // no location to show yet.
                        return if ((mPhraseList[position - headerSize] as? PhraseModel)?.isLocal == true) {
                            if ((mPhraseList[position - headerSize] as PhraseModel).phrase.isBlank()) {
                                ITEM_LOCATION_NOT_AVAILABLE
                            } else {
                                ITEM_LOCATION_AVAILABLE
                            }
                        } else {
                            ITEMS_SUPERAPP
                        }
                    }
                }
                if (isBannerAdPosition(position)) {
                    // Only banners from this provider constant get the banner view. Others fall
                    // back to the phrase type, whose bind returns early because the entry is not a
                    // PhraseModel.
                    return if (mAdManagerList[position - headerSize].bannerSource === Constants.AdProvider.BOBBLE_API) {
                        ITEM_BOBBLE_BANNER_AD
                    } else {
                        ITEMS_PHRASE
                    }
                } else if (mPhraseList[position - headerSize] is PhraseModel && (mPhraseList[position - headerSize] as PhraseModel).isLocal) {
                    if ((mPhraseList[position - headerSize] as PhraseModel).phrase.isBlank()) {
                        return ITEM_LOCATION_NOT_AVAILABLE
                    } else {
                        return ITEM_LOCATION_AVAILABLE
                    }
                }
                return ITEMS_PHRASE
            }
        }
    }

    override fun onAdLoadStart(adManager: AdManager?, adType: Constants.AdType) {}

    /**
     * A failure only records the flag; no row is inserted.
     */
    override fun onAdLoadFailure(adManager: AdManager?, adType: Constants.AdType) {
        if (adType === Constants.AdType.BANNER) {
            didBannerLoadFail = true
        }
    }

    /**
     * Inserts each loaded banner at adsListCurrentPos in both lists, keeping them index-aligned,
     * and notifies the matching adapter position. It then moves the slot on by the interval: with
     * interval 5 and headerSize 1, banners go to indices 4 and 9, with four entries between them.
     * Loads that finish after the slot has passed the list end add nothing.
     */
    override fun onAdLoadSuccess(adManager: AdManager?, adType: Constants.AdType) {
        if (adType === Constants.AdType.BANNER) {
            if(adsListCurrentPos < mPhraseList.size) {
                if (adManager != null) {
                    mAdManagerList.add(adsListCurrentPos, adManager)
                }
                mPhraseList.add(adsListCurrentPos, "banner")
                didBannerLoadFail = false
                notifyItemInserted(adsListCurrentPos + headerSize)
                adsListCurrentPos += mAdsIndexInterval
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // After each scroll, logs the banner impression if the last attached banner row is fully
        // visible.
        recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstVisibleItemPosition: Int =
                    layoutManager!!.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItemPosition: Int =
                    layoutManager.findLastCompletelyVisibleItemPosition()
                if (firstVisibleItemPosition <= BANNER_AD_POSITION
                    && BANNER_AD_POSITION <= lastVisibleItemPosition) {
                    sendAdsEvents(isResourceReady, BANNER_AD_POSITION)
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(aHolder: RecyclerView.ViewHolder, position: Int) {
        // Binding reads the holder's current adapter position rather than the position parameter.
        val holderPosition = aHolder.adapterPosition
        when (aHolder.itemViewType) {
            ITEM_BOBBLE_BANNER_AD -> {
                if (aHolder is BannerAdViewHolder) {
                    if (isBannerAdPosition(holderPosition)) {
                        setUpBannerBobbleAdViewHolder(aHolder, holderPosition)
                    }
                }
            }
            ITEMS_PHRASE -> {
                val holder = aHolder as PhraseViewHolder
                if (holderPosition > 0) {
                    // Banner markers bound as phrase rows are not PhraseModels, so binding stops
                    // here.
                    val mPhraseModel = mPhraseList[holderPosition - headerSize] as? PhraseModel ?: return
                    holder.mPhraseTextView.text = mPhraseModel.phrase
                    // The section title shows on the first row after the shortcut section (created
                    // replies) and on the first non-local default phrase (other shortcuts). When
                    // both apply, the default phrase gets the other-shortcuts text.
                    holder.tvTitle.visibility =
                        if(holderPosition == superAppCount + 1) View.VISIBLE
                        else if(mDefaultPhraseModelsList.isNotEmpty() && mPhraseModel == mDefaultPhraseModelsList.firstOrNull { !it.isLocal }) View.VISIBLE
                        else View.GONE
                    holder.tvTitle.text =
                        if (mDefaultPhraseModelsList.isNotEmpty() && mPhraseModel == mDefaultPhraseModelsList.firstOrNull { !it.isLocal }) mContext.resources?.getString(
                            R.string.other_shortcuts
                        )
                        else if(holderPosition == superAppCount + 1) mContext.resources?.getString(R.string.created)
                        else ""
                    // The row at swipedPosition hides its foreground to show the swipe actions
                    // beneath it.
                    if (swipedPosition == holderPosition) {
                        holder.foregroundView.visibility = View.GONE
                    } else {
                        holder.foregroundView.visibility = View.VISIBLE
                    }
                    // Each bind marks the phrase as selected and hands the list and the position
                    // to the callback.
                    mPhraseModel.temp = SELECTED
                    mPhrasesInterface.longPressClick(
                        mPhraseList,
                        holder.adapterPosition
                    )

                    /**
                     * Here have to set the click listeners
                     * */
                    holder.foregroundView.setOnClickListener(View.OnClickListener {
                        QuickReplyEventUtil.onQuickItemClickForShare(holderPosition, mPhraseModel.phrase)
                        mPhrasesInterface.itemClick(mPhraseModel)
                        val temp = swipedPosition
                        swipedPosition = -1
                        notifyItemChanged(temp)
                    })


                    holder.foregroundView.findViewById<ImageView>(R.id.delete_icon).setOnClickListener(View.OnClickListener {
                        mPhrasesInterface.phraseDeleteButtonClicked(
                            mPhraseModel,
                            holderPosition
                        ) //mPhraseModel - deleted phraseModel
                    })

                    // Editing is blocked in landscape. Otherwise, when created entries exist, a
                    // row below adapter position mPhaseListSize + headerSize -
                    // mDefaultPhaseListSize edits by its id; any other row passes -1.
                    holder.foregroundView.findViewById<ImageView>(R.id.edit_icon).setOnClickListener(View.OnClickListener {
                        QuickReplyEventUtil.onQuickReplyEdit(mPhraseModel.phrase, holderPosition)
                        if(mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                            ToastHelper.getInstance().show(mContext.resources.getString(R.string.switch_portait_edit_reply))
                        else if (mPhaseListSize - mDefaultPhaseListSize > 0 && holder.adapterPosition < mPhaseListSize + headerSize - mDefaultPhaseListSize) {
                            mPhrasesInterface.onEditShortcut(mPhraseModel.id, mPhraseModel.phrase, holderPosition)
                        } else {
                            mPhrasesInterface.onEditShortcut(-1, mPhraseModel.phrase, holderPosition) //Create Shortcut
                        }
                    })

                    // Marks the swipe hint as seen for the first created or default quick reply
                    if(holderPosition == superAppCount + 1 &&
                        (!ClipboardPrefs.instance.isSwipedOnceDefaultPhrase()
                                || !ClipboardPrefs.instance.isSwipedOnceCreatePhrase())
                        && mPhraseModel.temp == SELECTED) {

                        // Only the first phrase row sets a flag here: the created flag if that row
                        // is a created reply and the flag is unset, else the default flag.
                        when {
                            isCreatedQR(holder) && !ClipboardPrefs.instance.isSwipedOnceCreatePhrase() -> {
                                ClipboardPrefs.instance.putSwipedCreatedPhrase(true)
                            }
                            !ClipboardPrefs.instance.isSwipedOnceDefaultPhrase() -> {
                                ClipboardPrefs.instance.putSwipedDefaultPhrase(true)
                            }
                        }
                        ClipboardPrefs.instance.apply()
                    }

                    //hide delete icon for default QR
                    if(mPhraseList[holderPosition - headerSize] is PhraseModel && (mPhraseList[holderPosition - headerSize] as PhraseModel).isDefault) {
                        holder.foregroundView.findViewById<ImageView>(R.id.delete_icon).visibility =
                            View.GONE
                    } else {
                        holder.foregroundView.findViewById<ImageView>(R.id.delete_icon).visibility =
                            View.VISIBLE
                    }
                }
            }
            ITEMS_SUPERAPP -> {
                val localHolder = aHolder as SuperAppShortcutsHolder
                localHolder.setSuperApp(mPhraseList[holderPosition - headerSize] as App)
            }
            ITEM_LOCATION_AVAILABLE -> {
                // This is the list index. Without a cached address or link, the live fetch runs.
                // Otherwise a cached address equal to the label alone, ignoring case and outer
                // spaces, is shown in the link-in-text form.
                val position = aHolder.adapterPosition - headerSize
                val mPhraseModel = mPhraseList[position] as PhraseModel
                if (aHolder is LocationAvailableHolder) {
                    val holder = aHolder
                    val isNeedLiveFetch: Boolean

                    if (ConditionUtils.isBlank(mAddress) || ConditionUtils.isBlank(mMapLink)) {
                        getLiveLatLng(holder, mPhraseModel, position)
                    } else {
                        isNeedLiveFetch =
                            mAddress.trim().equals(mCurrentLocationText.trim(), true)
                        setLocationData(holder, mPhraseModel, isNeedLiveFetch)
                    }
                }
            }

            ITEM_LOCATION_NOT_AVAILABLE -> {
                if (aHolder is LocationNotAvailableHolder) {
                    val holder = aHolder

                    // Clicks step through permission, then GPS, then the fetch. A missing
                    // permission opens the request screen, or shows the warning toast when the
                    // screen cannot start; GPS off opens the enable screen.
                    holder.itemView.setOnClickListener {
                        when {
                            !AppUtils2.isLocationPermissionGranted(mContext, true) -> {
                                val locationPermissionScreenIntent = Intent().apply {
                                    putExtra("from", "quick_reply")
                                    putExtra("field_id", mFieldId)
                                    putExtra("QuickReplyTab", 1)
                                }
                                if (!LocationHelper.startLocationPermissionRequest(locationPermissionScreenIntent)) {
                                    ToastHelper.getInstance().show(mEnableLocationText)
                                    return@setOnClickListener
                                }
                                QuickReplyEventUtil.onLocationPermissionShown()
                            }
                            !AppUtils2.isGpsEnabled(mContext) -> {
                                // The location request pref is set to false before either the GPS
                                // screen or the fetch.
                                BobbleApp.getInstance().bobblePrefs.locationRequestPref().put(false)
                                QuickReplyEventUtil.onFailGetAddress("GPS disable", "quick_reply")
                                val intent = Intent().apply {
                                    putExtra("from", "quick_reply")
                                    putExtra("field_id", mFieldId)
                                    putExtra("QuickReplyTab", 1)
                                }
                                QuickReplyEventUtil.onLocationPermissionShown()
                                LocationHelper.startGpsEnableActivity(intent)
                            }
                            else -> {
                                BobbleApp.getInstance().bobblePrefs.locationRequestPref().put(false)
                                (mPhraseList[holder.adapterPosition - headerSize] as PhraseModel).phrase = "y"
                                notifyItemChanged(holder.adapterPosition)
                            }
                        }
                    }

                    holder.tvAddLocation?.text = mAddNowText
                }
            }
            ITEMS_SUPERAPP_TITLE ->{}
        }
    }

    /**
     * Types with no case here, HEADER among them, inflate the header layout in a PhraseViewHolder.
     */
    override fun onCreateViewHolder(aParent: ViewGroup, aViewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(aParent.context)

        return when (aViewType) {
            ITEM_BOBBLE_BANNER_AD -> BannerAdViewHolder(
                mContext,
                inflater.inflate(R.layout.layout_banner_ad, aParent, false),
                Constants.ShareSource.KEYBOARD,
                "quick_reply",
                this
            )
            ITEMS_SUPERAPP_TITLE -> SuperAppTitleHolder(SuperAppsTitleBinding.inflate(inflater, aParent, false))

            ITEMS_SUPERAPP -> SuperAppShortcutsHolder(SuperAppsShortcutBinding.inflate(inflater, aParent, false))

            ITEM_LOCATION_AVAILABLE -> LocationAvailableHolder(inflater.inflate(R.layout.item_location_available, aParent, false))

            ITEM_LOCATION_NOT_AVAILABLE -> LocationNotAvailableHolder(inflater.inflate(R.layout.item_loaction_not_available, aParent, false))

            ITEMS_PHRASE -> PhraseViewHolder(
                inflater.inflate(
                    R.layout.phrase_single_item,
                    aParent,
                    false
                ), aViewType, mPhrasesInterface, mIsLightMode, mContext
            )
            else -> PhraseViewHolder(
                inflater.inflate(
                    R.layout.my_phrase_header,
                    aParent,
                    false
                ), aViewType, mPhrasesInterface, mIsLightMode, mContext
            )
        }
    }

    /**
     * Stores the readiness flag and tries to log the impression for the last attached banner.
     */
    override fun onResourceReady(isResourceReady: Boolean) {
        this.isResourceReady = isResourceReady
        sendAdsEvents(isResourceReady, BANNER_AD_POSITION)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BannerAdViewHolder) {
            // Remembers the banner's adapter position for the scroll check.
            BANNER_AD_POSITION = holder.adapterPosition
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Disposes the pending live geocode, if any, whenever a row leaves the window.
        mDisposable?.dispose()
    }

    /**
     * swipedPosition is an adapter position. For a phrase row, this logs the swipe, marks both
     * swipe hints as seen, and rebinds all rows so that row's foreground is hidden.
     */
    fun pendingAction(swipedPosition: Int) {
        if(swipedPosition > -1 && mPhraseList[swipedPosition - headerSize] is PhraseModel) {
            val phrase = (mPhraseList[swipedPosition - headerSize] as PhraseModel).phrase
            QuickReplyEventUtil.onQuickReplySwiped(phrase, swipedPosition)
            ClipboardPrefs.instance.putSwipedDefaultPhrase(true)
            ClipboardPrefs.instance.putSwipedCreatedPhrase(true)
            ClipboardPrefs.instance.apply()
            this.swipedPosition = swipedPosition
            notifyDataSetChanged()
        }
    }

    /**
     * Ignores positions 0 and -1, empty lists and non-banner rows. An impression is logged only
     * for a position beyond the last logged one while resources are ready, and only for a
     * provider-constant banner that holds an ad. Scrolling back to an earlier banner logs nothing.
     */
    fun sendAdsEvents(isResourceReady: Boolean, adapterPosition: Int) {
        if (mPhraseList == null) {
            return
        }
        if (adapterPosition <= 0 || !ConditionUtils.isNotEmpty(mAdManagerList)) {
            return
        }
        if (!ConditionUtils.isNotEmpty(mPhraseList) || !isBannerAdPosition(adapterPosition)) {
            return
        }
        val adManager: AdManager = mAdManagerList[adapterPosition - headerSize]
        if (adapterPosition > previousAdPosition && isResourceReady) {
            if (adManager.bannerAd != null && adManager.bannerSource == Constants.AdProvider.BOBBLE_API
            ) {
                adManager.logImpressionEvent("BobbleAPI", "native", adManager.bannerEventId, adManager.bannerAd!!.title, Constants.RequestState.DISPLAYED,
                    adManager.bannerAd!!.previewResourceType, adManager.bannerAd!!.recommendationIdentifier, "", adManager.bannerAd!!.source)
            }
            previousAdPosition = adapterPosition
        }
    }

    /**
     * Binds only when the manager holds a loaded banner; the failure flag is passed along.
     */
    private fun setUpBannerBobbleAdViewHolder(
        aHolder: BannerAdViewHolder,
        holderPosition: Int
    ) {
        val adManager: AdManager = mAdManagerList[holderPosition - headerSize]
        if (adManager.bannerAd != null) {
            aHolder.bind(adManager, didBannerLoadFail)
        }
    }


    /**
     * Replaces the data and rebuilds the shortcut section count. The first local PhraseModel moves
     * to index 0 and counts as one, each App counts one, and one more is added for the title row.
     * For example, a location entry with no apps gives 2, so headerSize becomes 2 and the entry
     * sits at position 2. Ad managers and banner loads are then reset for the new list.
     */
    fun updateList(massList: List<Any>) {
        swipedPosition = -1
        mPhraseList.clear()
        mPhraseList.addAll(massList)
        mPhaseListSize = massList.size
        superAppCount = 0
        mPhraseList.firstOrNull { it is PhraseModel && it.isLocal }?.let {
            mPhraseList.remove(it)
            mPhraseList.add(0, it)
            superAppCount++
        }

        massList.forEach {
            if (it is App) superAppCount++
        }
        if (superAppCount > 0)  superAppCount += 1

        headerSize = if (superAppCount > 0) 2 else 1
        addAdManagers()
        notifyDataSetChanged()
    }

    /**
     * Adapter positions below list size + headerSize - default count count as created replies;
     * mPhraseList.size includes any banner markers.
     */
    private fun isCreatedQR(holder: PhraseViewHolder) =
        mPhraseList.size - mDefaultPhaseListSize > 0
                && holder.adapterPosition < mPhraseList.size + headerSize - mDefaultPhaseListSize

    /**
     * Header rows plus every list entry, banner markers included.
     */
    override fun getItemCount(): Int = mPhraseList.size + headerSize


    /**
     * Deletes the phrase and reloads all phrases on a computation thread, putting the enabled
     * shortcut apps in front. Then, on the main thread, it appends the defaults and passes the
     * result to updateList. Errors only read the message and show nothing.
     */
    fun deleteIds(ids: PhraseModel) {
        Observable.fromCallable {
            BobbleRoomDB.getInstance().getPhraseDao().delete(ids)
            return@fromCallable BobbleRoomDB.getInstance().getPhraseDao().getAll()
        }
            .map {
                addSuperApps(it)
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MutableList<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: MutableList<Any>) {
                    val newList = value as ArrayList<Any>
                    newList.addAll(mDefaultPhraseModelsList)
                    updateList(newList)
                }

                override fun onError(e: Throwable) {
                    e.message
                }

                override fun onComplete() {
                }
            })
    }

}
