package com.quadarix.bobblesdk.poptext.utils

import android.content.SharedPreferences
import androidx.annotation.Keep
import com.google.gson.Gson
import com.quadarix.bobblesdk.poptext.model.PopTextModel
import com.quadarix.bobblesdk.poptext.model.PopTextModelItem
import com.quadarix.bobblesdk.poptext.storage.database.FontEntity
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference

/**
 * Holds pop text state loaded once from preferences in init. Fields change only through the update
 * functions, not when preferences change.
 */
@Keep
object PopTextData {
    val pref: SharedPreferences = PopTextPreference.pref
    var isPopTextEnable:Boolean
    var isPopTextKillSwitchEnable:Boolean
    val popTextStyleWithMapping:List<PopTextModelItem>?
        get() = popTextListWithWordMapping

    var popTextMaxChar: Int
    var popTextWidthPercent: Int
    var popTextSize: Int
    var isPopWatermarkEnable: Boolean
    var popTextWatermarkUrl:String
    var fonts: HashMap<String, FontEntity>
    /**
     * The server list wins unless it is null or empty. In that case the seeded list is used, which
     * may itself be null.
     */
    val popTextWhiteListedWord: List<String>?
        get() = if (popTextWhiteListedWordServer.isNullOrEmpty())
            popTextWhiteListedWordSeed else popTextWhiteListedWordServer



    var popTextEnableSession = false
    private val popTextModelItemSeed: PopTextModel
    private val popTextWhiteListedWordSeed : List<String>?

    val sessionCountWithoutShare:Int get() = PopTextPreference.getPopTextSessionCount(pref)
    /**
     * Decay applies only while the kill switch is on and the user has not changed the setting by
     * hand.
     */
    val isDecayLogicEnable:Boolean get() = isPopTextKillSwitchEnable && !PopTextPreference.isPopTextSettingChangeManually(pref)

    private var popTextModelItemCloud : PopTextModel
    private var popTextWhiteListedWordServer : List<String>?

    private var defaultStyleList : List<PopTextModelItem>? = null
    private var popTextStyleLanguageSupport : List<PopTextModelItem>? = null
    private var popTextListWithWordMapping : List<PopTextModelItem>? = null

    init {
        popTextMaxChar = PopTextPreference.getPopTextMaxLimit(pref)
        popTextWidthPercent = PopTextPreference.getPopTextWidthPercent(pref)
        popTextSize = PopTextPreference.getFontSizePopText(pref)
        isPopWatermarkEnable = PopTextPreference.isPopWatermarkEnable(pref)
        // A missing watermark URL is kept as an empty string rather than null.
        popTextWatermarkUrl = PopTextPreference.getPopTextShareWatermarkUrl(pref) ?: ""
        fonts = hashMapOf()
        // The seed is parsed without a fallback. The cloud data and the server word list fall back
        // to it when they fail to parse.
        popTextModelItemSeed = Gson().fromJson(
            PopTextPreference.getSeededPopTextValue(pref),
            PopTextModel::class.java
        )
        // Any parse failure leaves the seeded word list null.
        popTextWhiteListedWordSeed = try{
            Gson().fromJson(PopTextPreference.getSeedWhiteListedWordPopText(pref), Array<String>::class.java)
                .toList()
        }catch (e: Exception){
            null
        }

        popTextModelItemCloud = try{
            Gson().fromJson(
                PopTextPreference.getCloudPopTextValue(pref),
                PopTextModel::class.java
            )
        }catch (e: Exception){
            popTextModelItemSeed
        }
        popTextWhiteListedWordServer = try{
            Gson().fromJson(PopTextPreference.getServerWhiteListedWordPopText(pref), Array<String>::class.java)
                .toList()
        }catch (e: Exception){
            popTextWhiteListedWordSeed
        }

        isPopTextEnable = PopTextPreference.isPopTextEnable(pref)
        isPopTextKillSwitchEnable = PopTextPreference.getPopTextKillSwitchEnable(pref)

        // Default styles are the cloud styles with neither keywords nor language codes. If the
        // cloud has no styles, or none of them is generic, the seeded styles are used.
        if (popTextModelItemCloud.getKeyboardPopTextStyles().isNullOrEmpty()){
            defaultStyleList = popTextModelItemSeed.getKeyboardPopTextStyles()
        }else {
            defaultStyleList = popTextModelItemCloud.getKeyboardPopTextStyles()
                ?.filter { it.getKeywords().isNullOrEmpty() && it.getSupportedLanguageCodeList().isNullOrEmpty() }

            if (defaultStyleList.isNullOrEmpty())
                defaultStyleList = popTextModelItemSeed.getKeyboardPopTextStyles()
        }
        // Language-specific styles come only from the cloud data, never from the seed.
        popTextStyleLanguageSupport = popTextModelItemCloud.getKeyboardPopTextStyles()
            .filter { !it.getSupportedLanguageCodeList().isNullOrEmpty() }

        popTextListWithWordMapping = popTextModelItemCloud.getKeyboardPopTextStyles().filter {
            !it.getKeywords().isNullOrEmpty()
        }

    }

    /**
     * Returns the styles that list langCode. It returns the default list when langCode is null or
     * empty, when no language styles exist, or when none matches. For example, "hi" against styles
     * listing only "en" gives the defaults.
     */
    fun getPopTextStyle(langCode : String?) : List<PopTextModelItem>? {
        if (!langCode.isNullOrEmpty() && !popTextStyleLanguageSupport.isNullOrEmpty()){
            return popTextStyleLanguageSupport?.filter {
                !it.getSupportedLanguageCodeList().isNullOrEmpty() && it.getSupportedLanguageCodeList()!!.contains(langCode)
            }.let {
                if (it.isNullOrEmpty()) defaultStyleList else it
            }
        }

        return defaultStyleList

    }

    /**
     * Unlike init, parse errors are not caught here. If parsing throws, every field keeps its
     * previous value.
     */
    fun updateCloudData(){
        popTextModelItemCloud =  Gson().fromJson(PopTextPreference.getCloudPopTextValue(pref),
            PopTextModel::class.java)

        popTextListWithWordMapping =
            popTextModelItemCloud.getKeyboardPopTextStyles()?.filter {
                !it.getKeywords().isNullOrEmpty()
            } ?: arrayListOf()

        defaultStyleList = popTextModelItemCloud.getKeyboardPopTextStyles()
            ?.filter { it.getKeywords().isNullOrEmpty() && it.getSupportedLanguageCodeList().isNullOrEmpty() }

        if (defaultStyleList.isNullOrEmpty())
            defaultStyleList = popTextModelItemSeed.getKeyboardPopTextStyles()

        // If the cloud style list is null, the language styles fall back to the default list.
        popTextStyleLanguageSupport = popTextModelItemCloud.getKeyboardPopTextStyles()
            ?.filter { !it.getSupportedLanguageCodeList().isNullOrEmpty() } ?: defaultStyleList

    }

    fun updatePopTextCurrentSession(appId : String?){
        popTextEnableSession = !appId.isNullOrEmpty() && isPopTextKillSwitchEnable

    }

    var isPopTextVisibleInCurrentSession: Boolean = false

    /**
     * When a visible session ends, the session count goes up. With a maximum of 3, a count of 2
     * becomes 3, and pop text is turned off. A state change turns it back on and restarts the
     * count at 1.
     */
    fun updatePopTextSessionCount(changeStateData:Boolean){
        // Update data according to decay logic
        if (PopTextPreference.isPopTextSettingChangeManually(pref))
            return

        if (isPopTextVisibleInCurrentSession && !changeStateData) {
            if (PopTextPreference.getPopTextSessionCount(pref) <=
                PopTextPreference.getPopTextMaxShownCount(pref)
            ) {
                PopTextPreference.setPopTextSessionCount(
                    pref,
                    PopTextPreference.getPopTextSessionCount(pref) + 1
                )
                if (isMaxVisibilitySessionOver()) {
                    PopTextPreference.setPopTextEnable(pref, false)
                    // The preference changed, so the cached flags must be read again.
                    updateVisibilityScope()
                }
            }
        }else if (changeStateData){
            PopTextPreference.setPopTextEnable(pref, true)
            PopTextPreference.setPopTextSessionCount(pref, 1)
            updateVisibilityScope()
        }
    }

    fun updateVisibilityScope(){
        isPopTextEnable = PopTextPreference.isPopTextEnable(pref)
        isPopTextKillSwitchEnable = PopTextPreference.getPopTextKillSwitchEnable(pref)
    }

    /**
     * Parse errors are not caught here; if parsing throws, the old list is kept.
     */
    fun updateWhiteListedWord(){
        popTextWhiteListedWordServer = Gson().fromJson(
            PopTextPreference.getServerWhiteListedWordPopText(pref),
            Array<String>::class.java
        ).toList()
    }

    private fun isMaxVisibilitySessionOver():Boolean{
        return PopTextPreference.getPopTextSessionCount(pref) >=
                PopTextPreference.getPopTextMaxShownCount(pref)
    }

    fun updateCharLimit() {
        popTextMaxChar = PopTextPreference.getPopTextMaxLimit(pref)
    }

    fun updateFontSize() {
        popTextSize = PopTextPreference.getFontSizePopText(pref)
    }

    fun updateMaxWidthPercent() {
        popTextWidthPercent = PopTextPreference.getPopTextWidthPercent(pref)
    }

    fun updateWaterMarkVisibility() {
        isPopWatermarkEnable = PopTextPreference.isPopWatermarkEnable(pref)
    }

    fun updateWatermarkUrl(){
        popTextWatermarkUrl = PopTextPreference.getPopTextShareWatermarkUrl(pref) ?: ""
    }

}
