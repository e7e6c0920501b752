/*
 * Caches Appnext native ads in a process-wide singleton and answers keyword, top-N and
 * de-duplication queries over them. fetchAppNextAds throttles loads with a stored last-fetch time
 * and a refresh interval in seconds, then asks AdLoader for up to adCount ads; each ad delivered
 * to the listener is appended to adList. getMatchingAds, getAds and getUniqueData only read
 * adList, so they return whatever the latest load has delivered so far. adTitleList is a title
 * cache rebuilt on demand, and searchResultList is one shared buffer reused by every search.
 */
package com.android.inputmethod.keyboard.veve

import android.util.Log
import com.appnext.core.AppnextAdCreativeType
import com.appnext.nativeads.AdLoader
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdListener
import com.appnext.nativeads.NativeAdRequest
import marathi.keyboard.marathi.stickers.app.BobbleApp
import marathi.keyboard.marathi.stickers.app.ac.AdPrefs
import java.util.Locale

object AppNextAdsData {
    private const val TAG = "AppNextAdsData"

    val adList = ArrayList<NativeAd>()
    val searchResultList = ArrayList<NativeAd>()
    var adTitleList = mutableListOf<String>()
    var noOfAds = 0

    /**
     * Unless forced, this skips loading while the interval has not passed. For example, a
     * refreshInterval of 300 gives 300000 ms, so a fetch 120000 ms after the previous one returns
     * early.
     */
    fun fetchAppNextAds(forceRefresh: Boolean) {
        if (!forceRefresh) {
            if (AdPrefs.getInstance().lastFetchTime != 0L) {
                val currentTime = System.currentTimeMillis()
                val diff = currentTime - AdPrefs.getInstance().lastFetchTime
                val fetchInterval = AdPrefs.getInstance().refreshInterval * 1000
                if (diff < fetchInterval) {
                    return
                }
            }
        }
        // The time is stored before the load starts, so a load that yields nothing still blocks
        // further unforced fetches for a full interval.
        AdPrefs.getInstance().lastFetchTime = System.currentTimeMillis()

        // get count
        noOfAds = AdPrefs.getInstance().adCount

        // A non-positive count empties the cache at once, but the load is still requested with
        // that count.
        if (noOfAds <= 0) {
            adList.clear()
            adTitleList.clear()
        }
        Log.d(TAG, "fetchAppNextAds: no.Of Ads = $noOfAds")

        // This flag is local to each call and captured by the listener, so the old ads stay
        // visible until the first new ad of this load arrives and replaces them.
        var isAdFound = false
        AdLoader.load(BobbleApp.getInstance().applicationContext, "YOUR_APPNEXT_PLACEMENT_ID", NativeAdRequest(), object : NativeAdListener() {
            override fun onAdLoaded(nativeAd: NativeAd, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(nativeAd, creativeType)
                if (!isAdFound) {
                    adList.clear()
                    adTitleList.clear()
                    isAdFound = true
                }
                adList.add(nativeAd)
            }
        }, noOfAds)
    }


    fun getMatchingAds(text: String, limit: Int = 3): Pair<String, List<NativeAd>> {
        val tempQueryArray: List<String>
        Log.d(TAG, "getMatchingAds: adlist = ${adList.size}")
        // The titles are rebuilt whenever the two sizes differ, so that index i in adTitleList
        // names adList[i] in the loops below.
        if (adTitleList.size != adList.size) {
            adTitleList = adList.map { ad -> ad.adTitle }.toMutableList()
        }

        var query_lower = text.toLowerCase(Locale.getDefault())

        tempQueryArray = query_lower.trim().split(" ")

        var firstTime = false
        searchResultList.clear()

        // Removing an ad before adding it again keeps one entry per ad when several query words
        // match its title, and results stay in adList order.
        for (i in adTitleList.indices) {
            for (j in tempQueryArray.indices) {
                val word = adTitleList[i].toLowerCase(Locale.getDefault())

                if (word.contains(tempQueryArray[j])) {
                    if (!firstTime) {
                        searchResultList.clear()
                        firstTime = true
                    }
                    if (searchResultList.contains(adList[i])) {
                        searchResultList.remove(adList[i])
                    }
                    searchResultList.add(adList[i])
                }
            }
        }
        Log.d(TAG, "getMatchingAds: top search = ${searchResultList.size}")

        return Pair(text,searchResultList.take(limit))
    }

    fun getAds(limit: Int = 5): List<NativeAd> {
        val tempQueryArray = ArrayList<NativeAd>()
        Log.d(TAG, "getMatchingAds: adlist = ${adList.size}")
        if(adList == null)
            return tempQueryArray
        if(adList.size==0)
            return tempQueryArray
        for (i in 0 until minOf(limit, adList.size))
            tempQueryArray.add(adList[i])

        return tempQueryArray
    }

    /**
     * Walks adList in order and keeps up to `to` ads whose title appears nowhere in `from`. For
     * example, with adList [A, B, C, D], `from` holding B's title and to = 2, the result is [A,
     * C].
     */
    fun getUniqueData(from: List<NativeAd>, to: Int): List<NativeAd> {
        val list=ArrayList<NativeAd>()
        if(to<=0)
            return list
        if(adList.isEmpty())
            return list

        for (i in adList){
            var found=false
            for(j in from){
                if(j.adTitle==i.adTitle){
                    found=true
                    break
                }
            }
            if(!found){
                list.add(i)
            }
            // The size is checked after adding, so the loop stops exactly when `to` ads are
            // collected.
            if(list.size==to)
                break
        }
        return list
    }


}
