/*
 * Holds super-app settings in a private SharedPreferences file, mostly as get/put pairs where the
 * getter returns a built-in default until a value is stored. Every put goes through one shared
 * editor and applies asynchronously. The top bar flag also feeds a PublishSubject:
 * putIsTopBarEnabled reads the stored value first and emits only when the new value differs. The
 * ads persistence methods treat a stored string set as a list of ids, reading it, changing a copy
 * and writing the whole set back.
 */
package com.quadarix.super_app_module.data.prefs

import android.content.Context
import android.content.SharedPreferences
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import io.reactivex.subjects.PublishSubject

object SuperAppConfigPrefs {
    private const val PREF_NAME = "super_app_prefs"
    private const val TOP_BAR_ENABLED = "top_bar_enabled"
    private const val DEFAULT_CATEGORIES = "default_categories"
    private const val ADS_TO_PERSIST = "ads_to_persist"
    private const val ADS_TITLE = "ads_title"
    private const val ICON_PANEL_ENABLED = "icon_panel_enabled"
    private const val LOADING_TEXT = "loading_text"
    private const val ICON_PANEL_DEFAULT_STATE = "icon_panel_default_state"
    private const val BOTTOM_BAR_TEXT = "bottom_bar_text"
    private const val ADS_ENABLED = "ads_enabled"
    private const val PRODUCT_SEARCH_ENABLED = "product_search_enabled"
    private const val PRODUCT_PANEL_ENABLED = "product_panel_enabled"
    private const val PRODUCT_LIMIT = "product_limit"
    private const val CACHE_DURATION = "cache_duration"

    /**
     * Opened once, when the object is first accessed, and kept for its lifetime.
     */
    private var sharedPreferences: SharedPreferences =
        BobbleCoreSDK.getDefaultSharedPreferences(this.PREF_NAME, Context.MODE_PRIVATE)
    /**
     * All put methods share this editor; each apply writes out whatever edits it holds at that
     * moment.
     */
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()

    //region TopBar
    fun getIsTopBarEnabled(): Boolean {
        // Falls back to the SDK's superAppConfig value, and to true when the config or that field
        // is null.
        return sharedPreferences.getBoolean(TOP_BAR_ENABLED, BobbleCoreSDK.config.superAppConfig?.defaultTopBarIconEnabled ?: true)
    }

    /**
     * Subscribers receive only values emitted after they subscribe; the current state is not
     * replayed.
     */
    private val topBarIconEnabledPublishSubject: PublishSubject<Boolean> = PublishSubject.create()
    fun getIsTopBarEnabledObservable(): PublishSubject<Boolean> = topBarIconEnabledPublishSubject
    fun putIsTopBarEnabled(bookState: Boolean){
        // Example: stored false, putIsTopBarEnabled(true) emits true; a second call with true
        // emits nothing. The emission comes before the write, so a subscriber calling
        // getIsTopBarEnabled inside onNext still reads the old value.
        if(getIsTopBarEnabled() != bookState) {
            topBarIconEnabledPublishSubject.onNext(bookState)
        }
        editor.putBoolean(TOP_BAR_ENABLED, bookState).apply()
    }
    //endregion

    //region Config Default Categories
    fun getDefaultCategories(): String? {
        // When nothing is stored, returns this JSON array of five category entries as a raw
        // string; no parsing happens here.
        return sharedPreferences.getString(
            DEFAULT_CATEGORIES, """[
        {
          "category":"appliances",
          "subCategory":"heating_cooling",
          "keywords":[
            "ac"
          ],
          "brands":[
            "voltas", "lg"
          ]
        },
        {
          "category":"appliances",
          "subCategory":"kitchen_home",
          "keywords":[
            "refrigerator",
            "washing machine"
          ],
          "brands":[
            "voltas"
          ]
        },
        {
          "category":"bags_belts_wallets",
          "subCategory":"bags_belts_wallets",
          "keywords":[
            "bags",
            "wallet"
          ],
          "brands":[
            "nike",
            "adidas",
            "levis"
          ]
        },
        {
          "category":"electronics",
          "subCategory":"audio_wearables",
          "keywords":[
            "earphone",
            "buds"
          ],
          "brands":[
            "redmi",
            "boat",
            "apple"
          ]
        },
        {
          "category":"laptop",
          "subCategory":"main_product",
          "keywords":[
            "desktop",
            "laptop"
          ],
          "brands":[
            "asus",
            "apple"
          ]
        }
      ]"""
        )
    }
    /**
     * Stored as given, with no JSON validation.
     */
    fun putDefaultCategories(default: String) {
        editor.putString(DEFAULT_CATEGORIES, default).apply()
    }
    //endregion

    //region Ads Persistence
    fun retainAdsToPersist(list: List<String>) {
        // Keeps only stored ids that also appear in list. Example: stored {a, b} and list [b, c]
        // leave {b}; c is not added. An empty list clears the set.
        val remainingAds = getAdsToPersist().filter { list.contains(it) }.toSet()
        setAdsToPersist(remainingAds)
    }

    fun addToAdsPersistence(id: String) {
        // Copied into a new mutable set rather than changing the set SharedPreferences returned;
        // adding an id already present leaves the set unchanged.
        val ids = getAdsToPersist().toMutableSet()
        ids.add(id)
        setAdsToPersist(ids)
    }

    fun getAdsToPersist(): Set<String> {
        // The elvis fallback turns a null result into an empty set.
        return sharedPreferences.getStringSet(ADS_TO_PERSIST, setOf()) ?: setOf()
    }
    fun setAdsToPersist(set: Set<String>) {
        editor.putStringSet(ADS_TO_PERSIST, set).apply()
    }
    //endregion

    //region Icon Panel
    fun putAdsTitle(title: String) {
        editor.putString(ADS_TITLE, title).apply()
    }
    fun getAdsTitle(): String? {
        // Returns this default until putAdsTitle is called; the icon panel getters below follow
        // the same pattern with their own defaults.
        return sharedPreferences.getString(ADS_TITLE, "Special offers for you")
    }

    fun putIsIconPanelEnabled(value: Boolean) {
        editor.putBoolean(ICON_PANEL_ENABLED, value).apply()
    }
    fun getIsIconPanelEnabled(): Boolean {
        return sharedPreferences.getBoolean(ICON_PANEL_ENABLED, true)
    }

    fun putLoadingText(text: String) {
        editor.putString(LOADING_TEXT, text).apply()
    }
    fun getLoadingText(): String? {
        return sharedPreferences.getString(LOADING_TEXT, "Loading...")
    }

    fun putIconPanelDefaultState(state: String) {
        editor.putString(ICON_PANEL_DEFAULT_STATE, state).apply()
    }
    fun getIconPanelDefaultState(): String? {
        return sharedPreferences.getString(ICON_PANEL_DEFAULT_STATE, "collapsed")
    }

    fun putBottomBarText(text: String) {
        editor.putString(BOTTOM_BAR_TEXT, text).apply()
    }
    fun getBottomBarText(): String? {
        return sharedPreferences.getString(BOTTOM_BAR_TEXT, "Super Apps")
    }

    fun getIsAdsEnabled(): Boolean {
        return sharedPreferences.getBoolean(ADS_ENABLED, true)
    }
    fun putIsAdsEnabled(value: Boolean) {
        editor.putBoolean(ADS_ENABLED, value).apply()
    }

    fun getIsProductSearchEnabled(): Boolean {
        return sharedPreferences.getBoolean(PRODUCT_SEARCH_ENABLED, true)
    }
    fun putIsProductSearchEnabled(value: Boolean) {
        editor.putBoolean(PRODUCT_SEARCH_ENABLED, value).apply()
    }

    fun getIsProductPanelEnabled(): Boolean {
        return sharedPreferences.getBoolean(PRODUCT_PANEL_ENABLED, true)
    }
    fun putIsProductPanelEnabled(value: Boolean) {
        editor.putBoolean(PRODUCT_PANEL_ENABLED, value).apply()
    }
    //endregion

    //region Product Limit
    fun getProductsPageLimit(): Int {
        // Returns 30 when no limit has been stored.
        return sharedPreferences.getInt(PRODUCT_LIMIT, 30)
    }
    fun putProductsPageLimit(value: Int) {
        editor.putInt(PRODUCT_LIMIT, value).apply()
    }
    //endregion


    //region Cache Duration
    fun getCacheDuration(): Long {
        // The key must be written with putLong, because getLong on a value stored as another type
        // throws ClassCastException.
        return sharedPreferences.getLong(CACHE_DURATION, 86400)
    }
    fun putCacheDuration(duration: Long) {
        editor.putLong(CACHE_DURATION, duration).apply()
    }
    //endregion
}
