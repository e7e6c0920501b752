/*
 * Builds sticker analytics events and sends them through AnalyticsLogger. Each public log call
 * reads the sticker's translation match, recents flag, head details from HeadStore and on-the-fly
 * text, then turns them into JSON. Shown stickers are sent at once as a single event. Viewed and
 * rendered stickers are queued in per-locale lists and sent as a group when a list reaches five.
 * flushAll sends whatever is still queued. The cached sessionId field is shared by getSessionId
 * and getUniqueSessionId, so each call of either can change what the other returns.
 */
package analytics2

import app.analytics.AnalyticsLogger
import app.head.HeadStore
import app.language.ActiveLanguages
import app.util.AnalyticsKeys
import app.util.ConditionUtils
import app.util.Constants
import app.util.ImpressionTrackerParser
import com.android.inputmethod.latin.utils.LocaleUtils
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.database.Sticker
import com.quadarix.bobbleapp.model.ImpressionTracker
import com.quadarix.bobbleapp.services.BrireRa
import com.quadarix.bobblesdk.core.model.HeadSource
import org.greenrobot.greendao.DaoException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A process-wide singleton. The batch maps are plain HashMaps and live as long as the process, so
 * every caller of this object shares the same queued items.
 */
object StickerAnalytics {
    /**
     * Keyed by locale. In this object it is only read and emptied by flushHistoryBatches, which
     * sends it under the app sticker screen name with getSessionId.
     */
    private val historyBatches = HashMap<String, ArrayList<JSONObject>>()
    private val shareBatches = HashMap<String, ArrayList<JSONObject>>()
    /**
     * Keyed by the locale current when each sticker is queued. queueRenderBatch fills it, and it
     * is emptied when a list reaches five or when flushRenderBatches runs.
     */
    private val renderBatches = HashMap<String, ArrayList<JSONObject>>()
    /**
     * Keyed by the locale current when each sticker is queued. queueViewBatch fills it, and it is
     * emptied when a list reaches five or when flushViewBatches runs.
     */
    private val viewBatches = HashMap<String, ArrayList<JSONObject>>()
    /**
     * Holds the last usable id seen by either session getter and starts as "". It is returned
     * unchanged when neither source has a usable id.
     */
    private var sessionId = ""

    /**
     * Returns the key in the sticker's translation JSON that matches the current locale, trying
     * the full locale before the language. For example, with locale "hi_IN" and language "hi",
     * translations {"hi": ...} give "hi" and {"hi_IN": ...} give "hi_IN". No translations, a blank
     * language or no matching key all give "".
     */
    fun getMatchedLocale(sticker: Sticker?): String {
        val otfTextTranslations = sticker?.otfTextTranslations
        if (ConditionUtils.isNotBlank(otfTextTranslations)) {
            val keyboardOpen = KeyboardSwitcher.getInstance().isKeyboardOpen()
            val isMarathi = keyboardOpen && KeyboardSwitcher.getInstance().packageName.equals("marathi.keyboard.marathi.stickers.app", ignoreCase = true)
            // The locale comes from the app locale preference when the keyboard is closed or its
            // package name equals the hard-coded one. Otherwise it comes from the active keyboard
            // layout.
            val currentPackageLocale = if (!keyboardOpen || isMarathi) {
                BobbleApp.getInstance()?.prefs?.appLocale?.get()
            } else {
                ActiveLanguages.getInstance()?.currentLayout?.languageLocale
            }
            // A locale string that cannot be parsed, or a null one, gives a blank language, which
            // ends the search with no match.
            val currentPackageLanguage = LocaleUtils.constructLocaleFromString(currentPackageLocale)?.language ?: ""
            if (currentPackageLanguage.isBlank()) return ""
            // A malformed translations string throws JSONException here, and the method then
            // returns "".
            val jsonObject = try { JSONObject(otfTextTranslations) } catch (e: JSONException) { return "" }
            if (jsonObject.has(currentPackageLocale)) return currentPackageLocale ?: ""
            if (jsonObject.has(currentPackageLanguage)) return currentPackageLanguage
        }
        return ""
    }

    /**
     * Uses the same locale choice and matching steps as getMatchedLocale but returns a 1/0 flag,
     * and it reaches KeyboardSwitcher through null-safe calls. Callers pass this flag as
     * isTranslated, so it also decides whether getOtfText returns "".
     */
    fun getLocaleMatch(sticker: Sticker?): Int {
        val otfTextTranslations = sticker?.otfTextTranslations
        if (ConditionUtils.isNotBlank(otfTextTranslations)) {
            val keyboardOpen = KeyboardSwitcher.getInstance()?.isKeyboardOpen() ?: false
            val isMarathi = keyboardOpen && (KeyboardSwitcher.getInstance()?.packageName?.equals("marathi.keyboard.marathi.stickers.app", ignoreCase = true) ?: false)
            val currentPackageLocale = if (!keyboardOpen || isMarathi) {
                BobbleApp.getInstance()?.prefs?.appLocale?.get()
            } else {
                ActiveLanguages.getInstance()?.currentLayout?.languageLocale
            }
            val currentPackageLanguage = LocaleUtils.constructLocaleFromString(currentPackageLocale)?.language ?: ""
            if (currentPackageLanguage.isBlank()) return 0
            val jsonObject = try { JSONObject(otfTextTranslations) } catch (e: JSONException) { return 0 }
            if (jsonObject.has(currentPackageLocale)) return 1
            if (jsonObject.has(currentPackageLanguage)) return 1
        }
        return 0
    }

    /**
     * Prefers the app's session id and falls back to BrireRa.sUniqueSessionId. Both a blank id and
     * "id_" count as unset. For example, an app id of "id_" with a unique id of "abc" returns
     * "abc" and caches it.
     */
    fun getSessionId(): String {
        val appSessionId = BobbleApp.getInstance().sessionId
        if (appSessionId.isNullOrBlank() || appSessionId == "id_") {
            val sUniqueSessionId = BrireRa.sUniqueSessionId
            if (sUniqueSessionId != null && !sUniqueSessionId.isBlank() && sUniqueSessionId != "id_") {
                sessionId = sUniqueSessionId
            }
        } else {
            sessionId = appSessionId
        }
        return sessionId
    }

    /**
     * Uses the opposite order to getSessionId: BrireRa.sUniqueSessionId first, then the app's
     * session id. Because both getters write sessionId, the value cached by one is returned by the
     * other when both sources are unset.
     */
    fun getUniqueSessionId(): String {
        val sUniqueSessionId = BrireRa.sUniqueSessionId
        if (sUniqueSessionId.isNullOrBlank() || sUniqueSessionId == "id_") {
            val appSessionId = BobbleApp.getInstance().sessionId
            if (appSessionId != null && !appSessionId.isBlank() && appSessionId != "id_") {
                sessionId = appSessionId
            }
        } else {
            sessionId = sUniqueSessionId
        }
        return sessionId
    }

    /**
     * Never returns null. A given name is returned as is. A null name returns the hard-coded
     * package while the keyboard is closed and "" while it is open.
     */
    fun getViewedPackage(packageName: String?): String? {
        var viewedFromPackage = packageName
        if (viewedFromPackage != null) {
            return viewedFromPackage
        } else if (!KeyboardSwitcher.getInstance().isKeyboardOpen()) {
            viewedFromPackage = "marathi.keyboard.marathi.stickers.app"
            return viewedFromPackage
        }
        viewedFromPackage = ""
        return viewedFromPackage
    }

    /**
     * Returns 1 only for pack id 1, which marks the recents pack. A null or any other id gives 0.
     */
    fun getRecentPackFlag(packID: Long?): Int {
        return if (packID != null && packID == 1L) 1 else 0
    }

    /**
     * Order of precedence: a translated sticker gets "". A sticker of the recents pack gets its own
     * textContent. Next comes the app-wide onTheFlyText. Last, text is cut out of the sticker key.
     */
    fun getOtfText(sticker: Sticker?, packID: Long?, isTranslated: Int): String {
        if (sticker != null) {
            try {
                // A sticker with no text style has no OTF text. If reading the style throws DaoException,
                // the trace is printed and the method goes on as if a style were present.
                if (sticker.textStyle == null) return ""
            } catch (d: DaoException) {
                d.printStackTrace()
            }
        } else {
            return ""
        }
        // The branches are tried in order. A translated sticker (isTranslated == 1) gets "" even
        // when it belongs to the recents pack or when app-wide on-the-fly text is set.
        return when {
            isTranslated == 1 -> ""
            getRecentPackFlag(packID) == 1 -> sticker.textContent ?: ""
            !BobbleApp.onTheFlyText.isNullOrBlank() -> BobbleApp.onTheFlyText
            else -> {
                val stickerKey = sticker.stickerKey
                if (stickerKey.isNullOrBlank()) return ""
                var onTheFly = ""
                if (stickerKey.contains("onTheFly", ignoreCase = true)) {
                    // Adding 8, the length of "onTheFly", moves the index to just after the
                    // marker. For example, key "x_onTheFlyHello_y" finds the marker at 2, starts
                    // at 10, finds the next "_" at 15 and yields "Hello".
                    val indexOfOnTheFly = stickerKey.indexOf("onTheFly", ignoreCase = true) + 8
                    val indexOfNextUnderscore = stickerKey.indexOf("_", indexOfOnTheFly)
                    try {
                        // indexOf returns -1 when there is no underscore after the marker, and
                        // that case takes the other branch.
                        onTheFly = if (indexOfNextUnderscore > 0) {
                            stickerKey.substring(indexOfOnTheFly, indexOfNextUnderscore)
                        } else {
                            stickerKey.substring(indexOfOnTheFly, stickerKey.length - 1)
                        }
                    } catch (_: IndexOutOfBoundsException) {
                    }
                }
                onTheFly
            }
        }
    }

    /**
     * Returns the sticker's isVisible flag, and true for a null sticker. The head getters below
     * take this value as their isHeadUsed argument.
     */
    fun isHeadUsed(sticker: Sticker?): Boolean {
        return sticker?.isVisible ?: true
    }

    /**
     * Looks up the head by the sticker's gender and bobbleType. It returns null when the head is
     * not used, the sticker is null or no head is found.
     */
    fun getBobbleType(sticker: Sticker?, isHeadUsed: Boolean): Int? {
        var bobbleType: Int? = null
        if (isHeadUsed && sticker != null) {
            val head = HeadStore.findHead(sticker.gender, sticker.bobbleType?.toInt())
            if (head != null) {
                bobbleType = head.bobbleType
            }
        }
        return bobbleType
    }

    /**
     * Returns "" when the head is not used or the sticker is null, but null when the lookup finds
     * no head. Both values reach the JSON as "".
     */
    fun getHeadGender(sticker: Sticker?, isHeadUsed: Boolean): String? {
        if (isHeadUsed && sticker != null) {
            val head = HeadStore.findHead(sticker.gender, sticker.bobbleType?.toInt())
            return head?.gender
        }
        return ""
    }

    /**
     * Returns null both when the head is not used and when no head matches the sticker's gender
     * and bobbleType.
     */
    fun getHeadId(sticker: Sticker, isHeadUsed: Boolean): String? {
        if (!isHeadUsed) return null
        val head = HeadStore.findHead(sticker.gender, sticker.bobbleType?.toInt())
        return head?.headId
    }

    /**
     * A MASCOT head source maps to the mascot key and any other non-null source to the user key. A
     * missing head or source gives "".
     */
    fun getHeadSourceLabel(sticker: Sticker, isHeadUsed: Boolean): String {
        if (!isHeadUsed) return ""
        if (isHeadUsed) {
            val head = HeadStore.findHead(sticker.gender, sticker.bobbleType?.toInt())
            if (head != null) {
                val source = head.headSource
                if (source != null) {
                    return when (source) {
                        HeadSource.MASCOT -> AnalyticsKeys.mascot
                        else -> AnalyticsKeys.user
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns the matched head's relation, or "" when the head is not used, the sticker is null,
     * no head is found or the relation is null.
     */
    fun getHeadRelation(sticker: Sticker?, isHeadUsed: Boolean): String {
        if (isHeadUsed && sticker != null) {
            val head = HeadStore.findHead(sticker.gender, sticker.bobbleType?.toInt())
            return head?.relation ?: ""
        }
        return ""
    }

    /**
     * Every branch yields sticker.stickerId or null, so template and non-template stickers are
     * reported the same way.
     */
    private fun resolveStickerId(sticker: Sticker): Long? {
        return when {
            sticker.isTemplate -> sticker.stickerId
            sticker.stickerId != null -> sticker.stickerId
            else -> null
        }
    }

    /**
     * Each null argument is written as "", so every key is always present in the event. The
     * session id comes from getUniqueSessionId, and sendStickerEvent may replace it.
     */
    private fun buildStickerJson(otfText: String?, stickerId: Long?, packID: Long?, isRecent: Int?, isTranslated: Int?, translationLocale: String?, sharedAs: String?, sharedPackage: String?, headType: Int?, headGender: String?, headID: String?, headSource: String?, headRelation: String?): JSONObject {
        val result = JSONObject()
        result.put(AnalyticsKeys.sessionId, getUniqueSessionId())
        result.put(AnalyticsKeys.otfText, otfText ?: "")
        result.put(AnalyticsKeys.stickerId, stickerId ?: "")
        result.put(AnalyticsKeys.packId, packID ?: "")
        result.put(AnalyticsKeys.isRecent, isRecent ?: "")
        result.put(AnalyticsKeys.isTranslated, isTranslated ?: "")
        result.put(AnalyticsKeys.translationLocale, translationLocale ?: "")
        result.put(AnalyticsKeys.sharedAs, sharedAs ?: "")
        result.put(AnalyticsKeys.sharedPackage, sharedPackage ?: "")
        result.put(AnalyticsKeys.headType, headType ?: "")
        result.put(AnalyticsKeys.headGender, headGender ?: "")
        result.put(AnalyticsKeys.headId, headID ?: "")
        result.put(AnalyticsKeys.headSource, headSource ?: "")
        result.put(AnalyticsKeys.headRelation, headRelation ?: "")
        return result
    }

    /**
     * Builds one entry of a batched event. Unlike buildStickerJson it has no session or share
     * fields, because those sit on the enclosing event, and it adds the rendering time.
     */
    private fun buildBatchItem(stickerId: Long?, headType: Int?, headSource: String?, headRelation: String?, headID: String?, headGender: String?, packID: Long?, isRecent: Int?, isTranslated: Int?, translationLocale: String?, otfText: String?, renderingTime: Long?): JSONObject {
        val item = JSONObject()
        item.put(AnalyticsKeys.stickerId, stickerId ?: "")
        item.put(AnalyticsKeys.headType, headType ?: "")
        item.put(AnalyticsKeys.headSource, headSource ?: "")
        item.put(AnalyticsKeys.headRelation, headRelation ?: "")
        item.put(AnalyticsKeys.headId, headID ?: "")
        item.put(AnalyticsKeys.headGender, headGender ?: "")
        item.put(AnalyticsKeys.packId, packID ?: "")
        item.put(AnalyticsKeys.isRecent, isRecent ?: "")
        item.put(AnalyticsKeys.isTranslated, isTranslated ?: "")
        item.put(AnalyticsKeys.translationLocale, translationLocale ?: "")
        item.put(AnalyticsKeys.otfText, otfText ?: "")
        item.put(AnalyticsKeys.renderingTime, renderingTime ?: "")
        return item
    }

    /**
     * Sends one event at once, without batching, with a timestamp in whole seconds. A
     * JSONException is printed and that event is dropped.
     */
    private fun sendStickerEvent(screenName: String, otfText: String?, stickerId: Long?, packID: Long?, isRecent: Int?, isTranslated: Int?, translationLocale: String?, sharedAs: String?, sharedPackage: String?, headType: Int?, headGender: String?, headID: String?, headSource: String?, headRelation: String?) {
        try {
            val json = buildStickerJson(otfText, stickerId, packID, isRecent, isTranslated, translationLocale, sharedAs, sharedPackage, headType, headGender, headID, headSource, headRelation)
            // For the app sticker screen the session id is rewritten with getSessionId, which
            // prefers the app's id over the unique id used by buildStickerJson.
            if (screenName.equals(AnalyticsKeys.appStickerScreen, ignoreCase = true)) {
                json.put(AnalyticsKeys.sessionId, getSessionId())
            }
            AnalyticsLogger.getInstance().logEvent(screenName, AnalyticsKeys.featureKey, AnalyticsKeys.stickerShared, json.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The locale is chosen as in getMatchedLocale, but without null-safe calls. Any exception, a
     * null pointer included, is printed and the sticker is dropped from the batch.
     */
    private fun queueViewBatch(stickerId: Long?, headType: Int?, headSource: String?, headRelation: String?, headID: String?, headGender: String?, packID: Long?, isRecent: Int?, isTranslated: Int?, translationLocale: String?, otfText: String?, renderingTime: Long?, viewedPackage: String?) {
        try {
            val keyboardOpen = KeyboardSwitcher.getInstance().isKeyboardOpen()
            val isMarathi = keyboardOpen && KeyboardSwitcher.getInstance().packageName.equals("marathi.keyboard.marathi.stickers.app", ignoreCase = true)
            val languageLocale = if (!keyboardOpen || isMarathi) {
                BobbleApp.getInstance().prefs.appLocale.get()
            } else {
                ActiveLanguages.getInstance().currentLayout.languageLocale
            }
            // The first sticker for a locale creates its list and is never sent on this path. The
            // send check runs only on later additions. After a send the key stays with an empty
            // list, so later stickers take the else branch. For example, the fifth sticker queued
            // for a locale triggers the send.
            if (!viewBatches.containsKey(languageLocale)) {
                val batch = ArrayList<JSONObject>()
                batch.add(buildBatchItem(stickerId, headType, headSource, headRelation, headID, headGender, packID, isRecent, isTranslated, translationLocale, otfText, renderingTime))
                viewBatches[languageLocale] = batch
            } else {
                val currentBatch = viewBatches[languageLocale]
                val item = buildBatchItem(stickerId, headType, headSource, headRelation, headID, headGender, packID, isRecent, isTranslated, translationLocale, otfText, renderingTime)
                currentBatch?.add(item)
                // A locale's batch is sent once it holds five stickers
                if (currentBatch != null && currentBatch.size == 5) {
                    val stickersArray = JSONArray()
                    for (batchItem in currentBatch) stickersArray.put(batchItem)
                    // The stickers are already copied into stickersArray, so replacing the list
                    // here does not affect the event being built.
                    viewBatches[languageLocale] = ArrayList()
                    val event = JSONObject()
                    event.put(AnalyticsKeys.sessionId, getUniqueSessionId())
                    // The viewedPackage of the call that filled the batch is used for all five
                    // stickers in it.
                    event.put(AnalyticsKeys.viewedPackage, viewedPackage)
                    event.put(AnalyticsKeys.stickers, stickersArray)
                    AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbEmojiSuggestionEvent, AnalyticsKeys.featureKey, AnalyticsKeys.stickerViewed, event.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same locale choice, five-item threshold and reset as queueViewBatch, but uses
     * renderBatches and the suggestion drawer screen name. Changes to one of these two methods may
     * need the same change in the other.
     */
    private fun queueRenderBatch(stickerId: Long?, headType: Int?, headSource: String?, headRelation: String?, headID: String?, headGender: String?, packID: Long?, isRecent: Int?, isTranslated: Int?, translationLocale: String?, otfText: String?, renderingTime: Long?, viewedPackage: String?) {
        try {
            val keyboardOpen = KeyboardSwitcher.getInstance().isKeyboardOpen()
            val isMarathi = keyboardOpen && KeyboardSwitcher.getInstance().packageName.equals("marathi.keyboard.marathi.stickers.app", ignoreCase = true)
            val languageLocale = if (!keyboardOpen || isMarathi) {
                BobbleApp.getInstance().prefs.appLocale.get()
            } else {
                ActiveLanguages.getInstance().currentLayout.languageLocale
            }
            if (!renderBatches.containsKey(languageLocale)) {
                val batch = ArrayList<JSONObject>()
                batch.add(buildBatchItem(stickerId, headType, headSource, headRelation, headID, headGender, packID, isRecent, isTranslated, translationLocale, otfText, renderingTime))
                renderBatches[languageLocale] = batch
            } else {
                val currentBatch = renderBatches[languageLocale]
                val item = buildBatchItem(stickerId, headType, headSource, headRelation, headID, headGender, packID, isRecent, isTranslated, translationLocale, otfText, renderingTime)
                currentBatch?.add(item)
                // A locale's batch is sent once it holds five stickers
                if (currentBatch != null && currentBatch.size == 5) {
                    val stickersArray = JSONArray()
                    for (batchItem in currentBatch) stickersArray.put(batchItem)
                    renderBatches[languageLocale] = ArrayList()
                    val event = JSONObject()
                    event.put(AnalyticsKeys.sessionId, getUniqueSessionId())
                    event.put(AnalyticsKeys.viewedPackage, viewedPackage)
                    event.put(AnalyticsKeys.stickers, stickersArray)
                    AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbSuggestionDrawer, AnalyticsKeys.featureKey, AnalyticsKeys.stickerViewed, event.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends every non-empty locale list, in the order history, view, render, share. Each flush
     * catches its own exceptions, so a failure in one does not stop the later ones. isNotEmpty
     * checks for keys, and empty lists are skipped inside each flush.
     */
    fun flushAll(viewedPackage: String?) {
        if (historyBatches.isNotEmpty()) flushHistoryBatches(viewedPackage)
        if (viewBatches.isNotEmpty()) flushViewBatches(viewedPackage)
        if (renderBatches.isNotEmpty()) flushRenderBatches(viewedPackage)
        if (shareBatches.isNotEmpty()) flushShareBatches(viewedPackage)
    }

    private fun flushHistoryBatches(viewedPackage: String?) {
        try {
            // Assigning a new list to an existing key is not a structural change to a HashMap, so
            // replacing values inside this loop does not break the iteration.
            for ((locale, batch) in historyBatches) {
                val stickersArray = JSONArray()
                for (item in batch) stickersArray.put(item)
                // Skips empty lists, so a locale whose batch was just sent, or was already
                // flushed, produces no event.
                if (stickersArray.length() < 1) continue
                historyBatches[locale] = ArrayList()
                val event = JSONObject()
                // History and view flushes use getSessionId, while render and share flushes use
                // getUniqueSessionId, and that difference is kept here.
                event.put(AnalyticsKeys.sessionId, getSessionId())
                event.put(AnalyticsKeys.viewedPackage, viewedPackage)
                event.put(AnalyticsKeys.stickers, stickersArray)
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.appStickerScreen, AnalyticsKeys.featureKey, AnalyticsKeys.stickerViewed, event.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun flushRenderBatches(viewedPackage: String?) {
        try {
            for ((locale, batch) in renderBatches) {
                val stickersArray = JSONArray()
                for (item in batch) stickersArray.put(item)
                if (stickersArray.length() < 1) continue
                renderBatches[locale] = ArrayList()
                val event = JSONObject()
                // Uses getUniqueSessionId, matching the id that queueRenderBatch puts on batches
                // sent at five.
                event.put(AnalyticsKeys.sessionId, getUniqueSessionId())
                event.put(AnalyticsKeys.viewedPackage, viewedPackage)
                event.put(AnalyticsKeys.stickers, stickersArray)
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbSuggestionDrawer, AnalyticsKeys.featureKey, AnalyticsKeys.stickerViewed, event.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun flushViewBatches(viewedPackage: String?) {
        try {
            for ((locale, batch) in viewBatches) {
                val stickersArray = JSONArray()
                for (item in batch) stickersArray.put(item)
                if (stickersArray.length() < 1) continue
                viewBatches[locale] = ArrayList()
                val event = JSONObject()
                // Uses getSessionId, while a view batch sent at five by queueViewBatch carries
                // getUniqueSessionId.
                event.put(AnalyticsKeys.sessionId, getSessionId())
                event.put(AnalyticsKeys.viewedPackage, viewedPackage)
                event.put(AnalyticsKeys.stickers, stickersArray)
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbEmojiSuggestionEvent, AnalyticsKeys.featureKey, AnalyticsKeys.stickerViewed, event.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun flushShareBatches(viewedPackage: String?) {
        try {
            for ((locale, batch) in shareBatches) {
                val stickersArray = JSONArray()
                for (item in batch) stickersArray.put(item)
                if (stickersArray.length() < 1) continue
                shareBatches[locale] = ArrayList()
                val event = JSONObject()
                event.put(AnalyticsKeys.sessionId, getUniqueSessionId())
                event.put(AnalyticsKeys.viewedPackage, viewedPackage)
                event.put(AnalyticsKeys.stickers, stickersArray)
                AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.kbStickerScreen, AnalyticsKeys.featureKey, AnalyticsKeys.stickerViewed, event.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null sticker is ignored. All fields are computed and then sent at once through
     * sendStickerEvent, and afterwards the sticker's share trackers are logged.
     */
    fun logStickerShown(screenName: String, sticker: Sticker?, packID: Long?, otf: String?, sharedAs: String?, sharedPackage: String?) {
        sticker ?: return
        val isTranslated = getLocaleMatch(sticker)
        val isRecent = getRecentPackFlag(packID)
        val matchedLocale = getMatchedLocale(sticker)
        val stickerId = resolveStickerId(sticker)
        val isHeadUsed = isHeadUsed(sticker)
        val bobbleType = getBobbleType(sticker, isHeadUsed)
        val headGender = getHeadGender(sticker, isHeadUsed)
        val headId = getHeadId(sticker, isHeadUsed)
        val headSource = getHeadSourceLabel(sticker, isHeadUsed)
        val headRelation = getHeadRelation(sticker, isHeadUsed)
        // Non-blank otf from the caller wins. Otherwise getOtfText runs, which returns "" for a
        // sticker whose translation matched.
        val otfText = if (otf != null && !otf.isBlank()) otf else getOtfText(sticker, packID, isTranslated)
        sendStickerEvent(screenName, otfText, stickerId, packID, isRecent, isTranslated, matchedLocale, sharedAs, sharedPackage, bobbleType, headGender, headId, headSource, headRelation)
        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(sticker.shareTrackers), null)
    }

    @Suppress("NAME_SHADOWING")
    fun logStickerViewed(sticker: Sticker?, packID: Long?, otf: String?, viewedPackage: String?, renderingTime: Long?) {
        sticker ?: return
        val isTranslated = getLocaleMatch(sticker)
        val isRecent = getRecentPackFlag(packID)
        val matchedLocale = getMatchedLocale(sticker)
        val stickerId = resolveStickerId(sticker)
        val isHeadUsed = isHeadUsed(sticker)
        val bobbleType = getBobbleType(sticker, isHeadUsed)
        val headGender = getHeadGender(sticker, isHeadUsed)
        val headId = getHeadId(sticker, isHeadUsed)
        val headSource = getHeadSourceLabel(sticker, isHeadUsed)
        val headRelation = getHeadRelation(sticker, isHeadUsed)
        // Replaces the parameter, so a null package becomes the hard-coded package or "" before it
        // is queued.
        val viewedPackage = getViewedPackage(viewedPackage)
        val otfText = if (otf != null && !otf.isBlank()) otf else getOtfText(sticker, packID, isTranslated)
        queueViewBatch(stickerId, bobbleType, headSource, headRelation, headId, headGender, packID, isRecent, isTranslated, matchedLocale, otfText, renderingTime, viewedPackage)
    }

    @Suppress("NAME_SHADOWING")
    fun logStickerRendered(sticker: Sticker?, packID: Long?, otf: String?, viewedPackage: String?, renderingTime: Long?) {
        sticker ?: return
        val isTranslated = getLocaleMatch(sticker)
        val isRecent = getRecentPackFlag(packID)
        val matchedLocale = getMatchedLocale(sticker)
        val stickerId = resolveStickerId(sticker)
        val isHeadUsed = isHeadUsed(sticker)
        val bobbleType = getBobbleType(sticker, isHeadUsed)
        val headGender = getHeadGender(sticker, isHeadUsed)
        val headId = getHeadId(sticker, isHeadUsed)
        val headSource = getHeadSourceLabel(sticker, isHeadUsed)
        val headRelation = getHeadRelation(sticker, isHeadUsed)
        val viewedPackage = getViewedPackage(viewedPackage)
        val otfText = if (otf != null && !otf.isBlank()) otf else getOtfText(sticker, packID, isTranslated)
        queueRenderBatch(stickerId, bobbleType, headSource, headRelation, headId, headGender, packID, isRecent, isTranslated, matchedLocale, otfText, renderingTime, viewedPackage)
        // Impression trackers are logged on every render call, while the render event itself may
        // wait in its batch until five stickers are queued or flushAll runs.
        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(sticker.impressionTrackers), null)
    }
}
