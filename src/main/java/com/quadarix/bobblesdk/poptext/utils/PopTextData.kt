/*
 * Keeps the pop-text feature's runtime settings and style lists in one process-wide object, which
 * loads them from PopTextPreference the first time it is accessed. The init block parses the seed
 * and cloud JSON with Gson. It then splits the cloud styles into default styles (no keywords and
 * no language codes), language-specific styles and keyword-mapped styles, with the seed styles as
 * the fallback. Each update method rereads one preference into its cached field, so a caller must
 * write the preference before calling the matching update. updatePopTextSessionCount runs a decay
 * counter that switches the feature off once the shown-session count reaches its maximum, unless
 * the user changed the setting by hand.
 */
package com.quadarix.bobblesdk.poptext.utils

import android.content.SharedPreferences
import androidx.annotation.Keep
import com.google.gson.Gson
import com.quadarix.bobblesdk.poptext.model.PopTextModel
import com.quadarix.bobblesdk.poptext.model.PopTextModelItem
import com.quadarix.bobblesdk.poptext.storage.database.FontEntity
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference

@Keep
object PopTextData {
    val pref: SharedPreferences = PopTextPreference.pref
    var isPopTextEnable:Boolean
    var isPopTextKillSwitchEnable:Boolean
    /**
     * Exposes the keyword-mapped styles, which are rebuilt whenever updateCloudData re-parses the
     * cloud JSON.
     */
    val popTextStyleWithMapping:List<PopTextModelItem>?
        get() = popTextListWithWordMapping

    var popTextMaxChar: Int
    var popTextWidthPercent: Int
    var popTextSize: Int
    var isPopWatermarkEnable: Boolean
    var popTextWatermarkUrl:String
    var fonts: HashMap<String, FontEntity>
    /**
     * The server list wins when it holds at least one word; a null or empty server list falls back
     * to the seed list, which can itself be null.
     */
    val popTextWhiteListedWord: List<String>?
        get() = if (popTextWhiteListedWordServer.isNullOrEmpty())
            popTextWhiteListedWordSeed else popTextWhiteListedWordServer



    var popTextEnableSession = false
    private val popTextModelItemSeed: PopTextModel
    private val popTextWhiteListedWordSeed : List<String>?

    val sessionCountWithoutShare:Int get() = with(PopTextPreference) { pref.popTextSessionCount }
    /**
     * True only when the kill switch flag is on and the user has not changed the pop-text setting
     * by hand.
     */
    val isDecayLogicEnable:Boolean get() = isPopTextKillSwitchEnable && !with(PopTextPreference) { pref.isPopTextSettingChangeManually }

    private var popTextModelItemCloud : PopTextModel
    private var popTextWhiteListedWordServer : List<String>?

    private var defaultStyleList : List<PopTextModelItem>? = null
    private var popTextStyleLanguageSupport : List<PopTextModelItem>? = null
    private var popTextListWithWordMapping : List<PopTextModelItem>? = null

    init {
        popTextMaxChar = with(PopTextPreference) { pref.popTextMaxLimit }
        popTextWidthPercent = with(PopTextPreference) { pref.popTextWidthPercent }
        popTextSize = with(PopTextPreference) { pref.fontSizePopText }
        isPopWatermarkEnable = with(PopTextPreference) { pref.isPopWatermarkEnable }
        popTextWatermarkUrl = with(PopTextPreference) { pref.popTextShareWatermarkUrl } ?: ""
        fonts = hashMapOf()
        // Parsed without a try, unlike the other three JSON values; this model is the fallback for
        // the cloud model and for the default styles.
        popTextModelItemSeed = Gson().fromJson(
            with(PopTextPreference) { pref.seededPopTextValue },
            PopTextModel::class.java
        )
        popTextWhiteListedWordSeed = try{
            Gson().fromJson(with(PopTextPreference) { pref.seedWhiteListedWordPopText }, Array<String>::class.java)
                .toList()
        }catch (e: Exception){
            null
        }

        // If the cloud JSON cannot be parsed, the seed model is used, so every style list below is
        // then built from seed data.
        popTextModelItemCloud = try{
            Gson().fromJson(
                with(PopTextPreference) { pref.cloudPopTextValue },
                PopTextModel::class.java
            )
        }catch (e: Exception){
            popTextModelItemSeed
        }
        // If parsing fails, the server list becomes the seed list, so popTextWhiteListedWord still
        // returns the seed words.
        popTextWhiteListedWordServer = try{
            Gson().fromJson(with(PopTextPreference) { pref.serverWhiteListedWordPopText }, Array<String>::class.java)
                .toList()
        }catch (e: Exception){
            popTextWhiteListedWordSeed
        }

        isPopTextEnable = with(PopTextPreference) { pref.isPopTextEnable }
        isPopTextKillSwitchEnable = with(PopTextPreference) { pref.popTextKillSwitchEnable }

        // Example: the cloud has style A (keywords), B (language "hi") and C (neither), so
        // defaultStyleList is [C]; with only A and B the filter yields an empty list and the seed
        // styles are used.
        if (popTextModelItemCloud.keyboardPopTextStyles.isNullOrEmpty()){
            defaultStyleList = popTextModelItemSeed.keyboardPopTextStyles
        }else {
            defaultStyleList = popTextModelItemCloud.keyboardPopTextStyles
                ?.filter { it.keywords.isNullOrEmpty() && it.supportedLanguageCodeList.isNullOrEmpty() }

            if (defaultStyleList.isNullOrEmpty())
                defaultStyleList = popTextModelItemSeed.keyboardPopTextStyles
        }
        // A style that has both keywords and language codes ends up in both the language list and
        // the keyword list.
        popTextStyleLanguageSupport = popTextModelItemCloud.keyboardPopTextStyles
            .filter { !it.supportedLanguageCodeList.isNullOrEmpty() }

        popTextListWithWordMapping = popTextModelItemCloud.keyboardPopTextStyles.filter {
            !it.keywords.isNullOrEmpty()
        }

    }

    /**
     * Returns the language styles whose code list contains langCode. It falls back to the default
     * styles when langCode is null or empty, when there are no language styles, or when none
     * match. Example: "hi" against styles listing ["hi","en"] and ["ta"] returns only the first.
     */
    fun getPopTextStyle(langCode : String?) : List<PopTextModelItem>? {
        if (!langCode.isNullOrEmpty() && !popTextStyleLanguageSupport.isNullOrEmpty()){
            return popTextStyleLanguageSupport?.filter {
                !it.supportedLanguageCodeList.isNullOrEmpty() && it.supportedLanguageCodeList!!.contains(langCode)
            }.let {
                if (it.isNullOrEmpty()) defaultStyleList else it
            }
        }

        return defaultStyleList

    }

    /**
     * Call after the cloud preference is rewritten; it rebuilds all three lists from the new JSON
     * and keeps the seed styles as the default fallback.
     */
    fun updateCloudData(){
        popTextModelItemCloud =  Gson().fromJson(with(PopTextPreference) { pref.cloudPopTextValue },
            PopTextModel::class.java)

        popTextListWithWordMapping =
            popTextModelItemCloud.keyboardPopTextStyles?.filter {
                !it.keywords.isNullOrEmpty()
            } ?: arrayListOf()

        defaultStyleList = popTextModelItemCloud.keyboardPopTextStyles
            ?.filter { it.keywords.isNullOrEmpty() && it.supportedLanguageCodeList.isNullOrEmpty() }

        if (defaultStyleList.isNullOrEmpty())
            defaultStyleList = popTextModelItemSeed.keyboardPopTextStyles

        // When the cloud model has no style list at all, the language list becomes the default
        // list.
        popTextStyleLanguageSupport = popTextModelItemCloud.keyboardPopTextStyles
            ?.filter { !it.supportedLanguageCodeList.isNullOrEmpty() } ?: defaultStyleList

    }

    /**
     * Pop text is enabled for this session only when an app id is present and the kill switch flag
     * is on.
     */
    fun updatePopTextCurrentSession(appId : String?){
        popTextEnableSession = !appId.isNullOrEmpty() && isPopTextKillSwitchEnable

    }

    /**
     * Read by updatePopTextSessionCount to decide whether this session counts toward the decay
     * limit.
     */
    var isPopTextVisibleInCurrentSession: Boolean = false

    /**
     * When changeStateData is false, a session in which pop text was visible increments the stored
     * count while that count is at most the max, and reaching the max disables the feature.
     * Example: with max 3, a count of 2 becomes 3, 3 >= 3 holds, and pop text is switched off.
     * When changeStateData is true, the feature is re-enabled and the count restarts at 1.
     */
    fun updatePopTextSessionCount(changeStateData:Boolean){
        // Update data according to decay logic
        if (with(PopTextPreference) { pref.isPopTextSettingChangeManually })
            return

        if (isPopTextVisibleInCurrentSession && !changeStateData) {
            if (with(PopTextPreference) { pref.popTextSessionCount } <=
                with(PopTextPreference) { pref.popTextMaxShownCount }
            ) {
                with(PopTextPreference) { pref.setPopTextSessionCount(with(PopTextPreference) { pref.popTextSessionCount } + 1) }
                if (isMaxVisibilitySessionOver()) {
                    with(PopTextPreference) { pref.setPopTextEnable(false) }
                    // Refresh the cached flags so that isPopTextEnable reflects the value just
                    // written to preferences.
                    updateVisibilityScope()
                }
            }
        }else if (changeStateData){
            with(PopTextPreference) { pref.setPopTextEnable(true) }
            with(PopTextPreference) { pref.setPopTextSessionCount(1) }
            updateVisibilityScope()
        }
    }

    fun updateVisibilityScope(){
        isPopTextEnable = with(PopTextPreference) { pref.isPopTextEnable }
        isPopTextKillSwitchEnable = with(PopTextPreference) { pref.popTextKillSwitchEnable }
    }

    /**
     * Call after the server word list preference changes; popTextWhiteListedWord then prefers this
     * list whenever it is non-empty.
     */
    fun updateWhiteListedWord(){
        popTextWhiteListedWordServer = Gson().fromJson(
            with(PopTextPreference) { pref.serverWhiteListedWordPopText },
            Array<String>::class.java
        ).toList()
    }

    /**
     * Uses >= rather than ==, so a count that is already past the max still reports the limit as
     * reached.
     */
    private fun isMaxVisibilitySessionOver():Boolean{
        return with(PopTextPreference) { pref.popTextSessionCount } >=
                with(PopTextPreference) { pref.popTextMaxShownCount }
    }

    /**
     * This method and each one below copy a single preference into its cached field; without the
     * call, readers keep the old value.
     */
    fun updateCharLimit() {
        popTextMaxChar = with(PopTextPreference) { pref.popTextMaxLimit }
    }

    fun updateFontSize() {
        popTextSize = with(PopTextPreference) { pref.fontSizePopText }
    }

    fun updateMaxWidthPercent() {
        popTextWidthPercent = with(PopTextPreference) { pref.popTextWidthPercent }
    }

    fun updateWaterMarkVisibility() {
        isPopWatermarkEnable = with(PopTextPreference) { pref.isPopWatermarkEnable }
    }

    /**
     * A null URL is stored as an empty string, the same as in init.
     */
    fun updateWatermarkUrl(){
        popTextWatermarkUrl = with(PopTextPreference) { pref.popTextShareWatermarkUrl } ?: ""
    }

}
