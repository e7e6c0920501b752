/*
 * Collects GIF analytics events into per-language batches and hands them to AnalyticsLogger,
 * either five at a time or all at once when flushAll is called. Each public log method derives the
 * same fields from a BobbleAnimation: translation state, pack flag, head details looked up in
 * HeadStore, OTF text and package. It then passes them to one of four queue methods, each owning
 * its own map and screen key, while logGifShared skips batching and logs a single event
 * immediately. Batches are keyed by the active layout locale while the keyboard is open in another
 * package, and by the stored language preference otherwise. Two session-id accessors read the same
 * two sources in opposite priority and share one cached value, which they return when neither
 * source is usable.
 */
package analytics2

import app.analytics.AnalyticsLogger
import app.head.HeadStore
import app.language.ActiveLanguages
import com.android.inputmethod.latin.utils.LocaleUtils
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.database.BobbleAnimation
import com.quadarix.bobbleapp.model.ImpressionTracker
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobbleapp.services.BrireRa
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.util.ConditionUtils
import app.util.Constants
import app.util.ImpressionTrackerParser

/**
 * A process-wide singleton: the four batch maps and the cached session id are shared by every
 * caller, so events queued from different screens accumulate in the same pending lists until a
 * threshold or flushAll sends them.
 */
object GifEventLogger {

    // Each map holds per-language batches: key = language locale, value = pending events.
    private val viewBatches = HashMap<String, ArrayList<JSONObject>>()
    /**
     * Together with viewBatches above, this map is filled by queueSendEvent, which logGifSent
     * calls, and emptied by flushSendEvents; its batches are logged under kbGifScreen with the
     * gifViewed action key.
     */
    private val sendBatches = HashMap<String, ArrayList<JSONObject>>()

    /**
     * Queues a GIF event into the per-language batch of [app.util.AnalyticsKeys.kbGifScreen] and logs
     * the batch once it holds 5 events, deriving context (head, pack, language, translation)
     * from the provided [gif]. Also fires impression trackers for the GIF.
     */
    fun logGifSent(gif: BobbleAnimation?, packId: Long?, otfText: String?, packageName: String?, renderingTime: Long?) {
        // A null animation produces no event and fires no trackers; every other path below assumes
        // a non-null gif.
        if (gif == null) return
        val isTranslated = getTranslatedFlag(gif)
        val isRecent: Int = getPackFlag(packId)
        val translatedLanguage = getTranslatedLanguage(gif)
        val gifId = getGifId(gif)
        // Head detection runs once and gates each head getter below, so a GIF without placed heads
        // gets null or empty head fields without any HeadStore lookup.
        val isHeadUsed = hasAnimatedHeads(gif)
        val headType = getBobbleType(gif, isHeadUsed)
        val headGender = getHeadGender(gif, isHeadUsed)
        val headId = getHeadId(gif, isHeadUsed)
        val headSource = getHeadSourceLabel(gif, isHeadUsed)
        val headRelation = getHeadRelation(gif, isHeadUsed)
        val viewedPackage = getPackageOrDefault(packageName)
        // A null or blank otfText falls back to getOtfTextOrDefault, which yields the app session
        // token when the GIF is not translated. Example: otfText "" with isTranslated 0 logs the
        // session token.
        val resolvedOtf = if (otfText.isNullOrBlank()) getOtfTextOrDefault(gif, packId, isTranslated) else otfText
        // A translated GIF always logs empty OTF text, even when the caller passed non-blank text,
        // because this line overrides resolvedOtf whenever isTranslated is 1.
        val otfForEvent = if (isTranslated == 1) "" else resolvedOtf
        // The event joins sendBatches and is logged under kbGifScreen only when this call brings
        // its language batch to five, or later through flushAll.
        queueSendEvent(gifId, headType, headSource, headRelation, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfForEvent, renderingTime, viewedPackage)
        // Impression trackers fire on every call, whether or not this call caused the batch to be
        // logged.
        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(gif.impressionTrackers), null)
    }

    /**
     * Queues a GIF event into the per-language batch of [app.util.AnalyticsKeys.kbSuggestionDrawer].
     * Follows the same batching strategy as [logGifSent].
     * Logs the batch once it holds 5 events for the same language. Also fires impression trackers.
     */
    fun logGifSaved(gif: BobbleAnimation?, packId: Long?, otfText: String?, packageName: String?, renderingTime: Long?) {
        // Same derivation as logGifSent; only the destination batch differs.
        if (gif == null) return
        val isTranslated = getTranslatedFlag(gif)
        val isRecent: Int = getPackFlag(packId)
        val translatedLanguage = getTranslatedLanguage(gif)
        val gifId = getGifId(gif)
        val isHeadUsed = hasAnimatedHeads(gif)
        val headType = getBobbleType(gif, isHeadUsed)
        val headGender = getHeadGender(gif, isHeadUsed)
        val headId = getHeadId(gif, isHeadUsed)
        val headSource = getHeadSourceLabel(gif, isHeadUsed)
        val headRelation = getHeadRelation(gif, isHeadUsed)
        val viewedPackage = getPackageOrDefault(packageName)
        val resolvedOtf = if (otfText.isNullOrBlank()) getOtfTextOrDefault(gif, packId, isTranslated) else otfText
        val otfForEvent = if (isTranslated == 1) "" else resolvedOtf
        // Routes into saveBatches, whose full batches and flushes are logged under
        // kbSuggestionDrawer with getUniqueSessionId.
        queueSaveEvent(gifId, headType, headSource, headRelation, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfForEvent, renderingTime, viewedPackage)
        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(gif.impressionTrackers), null)
    }

    /**
     * Immediately flushes all pending GIF event batches (views, sends, saves, and shares) to the
     * analytics backend, regardless of whether they have reached the batch threshold.
     */
    fun flushAll(packageName: String?) {
        // isNotEmpty only checks that some language key exists; a language whose list was emptied
        // by an earlier flush still passes here and is then skipped inside the flush by its length
        // check.
        if (viewBatches.isNotEmpty()) {
            flushViewEvents(packageName)
        }

        // Each flush catches its own exceptions, so a failure while flushing one map does not stop
        // the later maps; within one map, a failure stops the remaining languages of that map
        // only.
        if (sendBatches.isNotEmpty()) {
            flushSendEvents(packageName)
        }

        if (saveBatches.isNotEmpty()) {
            flushSaveEvents(packageName)
        }

        if (shareBatches.isNotEmpty()) {
            flushShareEvents(packageName)
        }
    }

    /**
     * Builds and logs a "gif shared" analytics event for the given screen and bobble animation.
     * Constructs all event parameters (text, gif ID, pack info, language, head details, share context)
     * and dispatches a single screen event. Also fires the GIF's share trackers.
     */
    fun logGifShared(
        screenName: String,
        gif: BobbleAnimation?,
        packId: Long?,
        otfText: String?,
        sharedAs: String?,
        sharedPackage: String?
    ) {
        // Unlike the other entry points, nothing is queued: the event is built and logged
        // immediately through sendScreenEvent under the caller-supplied screenName.
        if (gif == null) return
        val isTranslated = getTranslatedFlag(gif)
        val isRecent: Int = getPackFlag(packId)
        val translatedLanguage = getTranslatedLanguage(gif)
        val gifId = getGifId(gif)
        val isHeadUsed = hasAnimatedHeads(gif)
        val headType = getBobbleType(gif, isHeadUsed)
        val headGender = getHeadGender(gif, isHeadUsed)
        val headId = getHeadId(gif, isHeadUsed)
        val headSource = getHeadSourceLabel(gif, isHeadUsed)
        val headRelation = getHeadRelation(gif, isHeadUsed)
        val resolvedOtf = if (otfText.isNullOrBlank()) getOtfTextOrDefault(gif, packId, isTranslated) else otfText
        val otfForEvent = if (isTranslated == 1) "" else resolvedOtf
        // sharedAs and sharedPackage pass through unchanged, and no package default from
        // getPackageOrDefault is applied on this path, unlike the batched ones.
        sendScreenEvent(screenName, otfForEvent, gifId, packId, isRecent, isTranslated, translatedLanguage, sharedAs, sharedPackage, headType, headGender, headId, headSource, headRelation)
        // Fires the GIF's shareTrackers rather than the impressionTrackers used by the batched
        // paths.
        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(gif.shareTrackers), null)
    }

    /**
     * Queues a "gif viewed" analytics event for the given bobble animation and sends the batch
     * to the analytics backend once it reaches the batch threshold.
     * Also fires impression trackers for the GIF.
     */
    fun logGifViewed(gif: BobbleAnimation?, packId: Long?, otfText: String?, packageName: String?, renderingTime: Long) {
        // renderingTime is non-nullable here, so view events always carry a numeric rendering
        // time.
        if (gif == null) return
        val isTranslated = getTranslatedFlag(gif)
        val isRecent: Int = getPackFlag(packId)
        val translatedLanguage = getTranslatedLanguage(gif)
        val gifId = getGifId(gif)
        val isHeadUsed = hasAnimatedHeads(gif)
        val headType = getBobbleType(gif, isHeadUsed)
        val headGender = getHeadGender(gif, isHeadUsed)
        val headId = getHeadId(gif, isHeadUsed)
        val headSource = getHeadSourceLabel(gif, isHeadUsed)
        val headRelation = getHeadRelation(gif, isHeadUsed)
        val resolvedOtf = if (otfText.isNullOrBlank()) getOtfTextOrDefault(gif, packId, isTranslated) else otfText
        val otfForEvent = if (isTranslated == 1) "" else resolvedOtf
        val viewedPackage = getPackageOrDefault(packageName)
        // Routes into viewBatches, which is logged under appGifScreen and, unlike the other three
        // batches, stamps its payload with getSessionId, preferring the app session id.
        queueViewEvent(gifId, headType, headSource, headRelation, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfForEvent, renderingTime, viewedPackage)
        ImpressionTracker.logMultiple(ImpressionTrackerParser.parseImpressionTrackers(gif.impressionTrackers), null)
    }

    /**
     * Flushes a map of accumulated GIF event batches for a given screen to the analytics backend.
     * Iterates each language batch and sends its events in chunks of 5, then the remainder.
     */
    fun flushMapForScreen(screenName: String, packageName: String?, gifMap: ConcurrentHashMap<String, ArrayList<JSONObject>>?) {
        // A null map does nothing. The map is owned by the caller, and this method resets each
        // language key in it to an empty list after reading, so the caller's map keeps its keys
        // but loses its events.
        gifMap?.let {
            try {
                // Each language is sent in chunks of five. Example: 12 events log two chunks of
                // five inside the loop and a final chunk of two after it; exactly 10 events log
                // two chunks and no remainder.
                for (entry in it.entries) {
                    val renderingKey = entry.key
                    val gifs = entry.value

                    var gifList = JSONArray()

                    // A null list for a key iterates nothing; null entries inside a list are
                    // skipped but still advance the index.
                    for (index in gifs?.indices ?: emptyList<Int>()) {
                        val gifEvent = gifs?.get(index)
                        gifEvent?.let {
                            gifList.put(it)
                        }

                        // Checked after every index, so a chunk is logged as soon as its fifth
                        // non-null event has been added.
                        if (gifList.length() == 5) {
                            val eventParams = JSONObject()
                            // Every chunk from this method uses getSessionId, whichever screenName
                            // is passed, and the action key is always gifViewed.
                            eventParams.put(app.util.AnalyticsKeys.sessionId, getSessionId())
                            eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                            eventParams.put(app.util.AnalyticsKeys.gifs, gifList)
                            AnalyticsLogger.getInstance().logEvent(
                                screenName,
                                app.util.AnalyticsKeys.featureKey,
                                app.util.AnalyticsKeys.gifViewed,
                                eventParams.toString(),
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE
                            )
                            // A fresh array starts the next chunk; continuing to append to the
                            // logged array would repeat its five events in the following chunk.
                            gifList = JSONArray()
                        }
                    }

                    // ConcurrentHashMap allows replacing a value during iteration over its
                    // entries, so the reset does not interrupt the loop; it happens before the
                    // remainder is logged.
                    gifMap[renderingKey] = arrayListOf()

                    // An empty remainder is not logged, so no payload with an empty gifs array
                    // goes out.
                    if (gifList.length() < 1) continue
                    val eventParams = JSONObject()
                    eventParams.put(app.util.AnalyticsKeys.sessionId, getSessionId())
                    eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                    eventParams.put(app.util.AnalyticsKeys.gifs, gifList)
                    AnalyticsLogger.getInstance().logEvent(
                        screenName,
                        app.util.AnalyticsKeys.featureKey,
                        app.util.AnalyticsKeys.gifViewed,
                        eventParams.toString(),
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE
                    )
                }
            } catch (e: Exception) {
                // Any exception ends processing of the remaining languages; chunks already logged
                // stay logged, and keys already reset stay empty.
                e.printStackTrace()
            }
        }
    }
    /**
     * Queues a GIF event into the per-language batch of [app.util.AnalyticsKeys.kbEmojiSuggestionEvent].
     * Fires no impression trackers.
     */
    fun logGifRendered(gif: BobbleAnimation?, packId: Long?, otfText: String?, packageName: String?, renderingTime: Long?) {
        // Despite the name, this path feeds queueShareEvent, so rendered events share shareBatches
        // and are logged under kbEmojiSuggestionEvent; it is the only queued path that fires no
        // trackers.
        if (gif == null) return
        val isTranslated = getTranslatedFlag(gif)
        val isRecent: Int = getPackFlag(packId)
        val translatedLanguage = getTranslatedLanguage(gif)
        val gifId = getGifId(gif)
        val isHeadUsed = hasAnimatedHeads(gif)
        val headType = getBobbleType(gif, isHeadUsed)
        val headGender = getHeadGender(gif, isHeadUsed)
        val headId = getHeadId(gif, isHeadUsed)
        val headSource = getHeadSourceLabel(gif, isHeadUsed)
        val headRelation = getHeadRelation(gif, isHeadUsed)
        val viewedPackage = getPackageOrDefault(packageName)
        val resolvedOtf = if (otfText.isNullOrBlank()) getOtfTextOrDefault(gif, packId, isTranslated) else otfText
        val otfForEvent = if (isTranslated == 1) "" else resolvedOtf
        queueShareEvent(
            gifId,
            headType,
            headSource,
            headRelation,
            headId,
            headGender,
            packId,
            isRecent,
            isTranslated,
            translatedLanguage,
            otfForEvent,
            renderingTime,
            viewedPackage
        )
    }

    /**
     * Constructs a JSON object containing all GIF event fields for a single bobble animation,
     * derived from the provided [gif] metadata. Returns null if [gif] is null.
     * Useful for building event payloads without queuing or sending them immediately.
     */
    fun buildGifEventJson(
        gif: BobbleAnimation?,
        packId: Long?,
        otfText: String?,
        packageName: String?,
        renderingTime: Long
    ): JSONObject? {
        // Returns null for a null gif; otherwise it builds the same per-GIF object the queue
        // methods store, without session id or package, and touches no batch map.
        if (gif == null) return null
        val isTranslated = getTranslatedFlag(gif)
        val isRecent: Int = getPackFlag(packId)
        val translatedLanguage = getTranslatedLanguage(gif)
        val gifId = getGifId(gif)
        val isHeadUsed = hasAnimatedHeads(gif)
        val headType = getBobbleType(gif, isHeadUsed)
        val headGender = getHeadGender(gif, isHeadUsed)
        val headId = getHeadId(gif, isHeadUsed)
        val headSource = getHeadSourceLabel(gif, isHeadUsed)
        val headRelation = getHeadRelation(gif, isHeadUsed)
        val resolvedOtf = if (otfText.isNullOrBlank()) getOtfTextOrDefault(gif, packId, isTranslated) else otfText
        val otfForEvent = if (isTranslated == 1) "" else resolvedOtf
        getPackageOrDefault(packageName)

        // The returned object is new on each call and is not added to any batch.
        return buildGifEvent(gifId, headType, headSource, headRelation, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfForEvent, renderingTime)
    }
    /**
     * Fed by queueShareEvent, which logGifRendered calls; full batches and flushes are logged
     * under kbEmojiSuggestionEvent with getUniqueSessionId.
     */
    private val shareBatches = HashMap<String, ArrayList<JSONObject>>()

    /** Last valid session ID found by [getSessionId] or [getUniqueSessionId]. */
    private var cachedSessionId = ""
    /**
     * Fed by queueSaveEvent from logGifSaved and emptied by flushSaveEvents; its batches are
     * logged under kbSuggestionDrawer.
     */
    private val saveBatches = HashMap<String, ArrayList<JSONObject>>()

    /**
     * Queues an event into the per-language batch and logs it to [app.util.AnalyticsKeys.kbGifScreen]
     * when 5 events accumulate for that language.
     */
    private fun queueSendEvent(gifId: Long?, headType: Int?, headSourceLabel: String?, headRelationLabel: String?, headId: String?, headGender: String?, packId: Long?, isRecent: Int, isTranslated: Int?, translatedLanguage: String?, otfTextToLog: String, renderingTime: Long?, packageName: String?) {
        // Any exception from the locale lookup, JSON building or logging is printed and swallowed,
        // so callers never see a failure from queuing.
        try {
            // The batch key is the current layout's locale only while the keyboard is open and its
            // package is not the hard-coded package name, compared case-insensitively; otherwise
            // it is the stored language preference.
            val languageLocale = if (KeyboardSwitcher.getInstance()
                    .isKeyboardOpen() && !KeyboardSwitcher.getInstance().packageName.equals(
                    "marathi.keyboard.marathi.stickers.app",
                    true
                )
            ) {
                ActiveLanguages.getInstance().currentLayout.languageLocale
            } else {
                BobbleApp.getInstance().prefs.languagePref.get()
            }

            // The first event for a language creates the list and is never compared with the
            // threshold; later events take the else branch, including after a flush has left an
            // empty list under the key.
            if (!sendBatches.containsKey(languageLocale)) {
                val gifList = ArrayList<JSONObject>()
                gifList.add(buildGifEvent(gifId, headType, headSourceLabel, headRelationLabel, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfTextToLog, renderingTime))
                sendBatches[languageLocale] = gifList
            } else {
                val gif = buildGifEvent(gifId, headType, headSourceLabel, headRelationLabel, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfTextToLog, renderingTime)
                val gifList = sendBatches[languageLocale]
                gifList?.add(gif)

                // Example: events one to five for one language bring the list to sizes 1 to 5; the
                // fifth logs all five and resets the list, and the sixth starts a new list of one.
                if (gifList != null && gifList.size == 5) {
                    val gifArray = JSONArray()
                    for (index in 0 until gifList.size) {
                        gifArray.put(gifList[index])
                    }

                    // The list is replaced rather than cleared, after its events have been copied
                    // into gifArray.
                    sendBatches[languageLocale] = arrayListOf()
                    val eventParams = JSONObject()
                    // Send batches use getUniqueSessionId, which prefers the keyboard-side unique
                    // id over the app session id.
                    eventParams.put(app.util.AnalyticsKeys.sessionId, getUniqueSessionId())
                    eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                    eventParams.put(app.util.AnalyticsKeys.gifs, gifArray)
                    // The timestamp is whole seconds since the epoch, from integer division of the
                    // millisecond clock.
                    AnalyticsLogger.getInstance().logEvent(app.util.AnalyticsKeys.kbGifScreen, app.util.AnalyticsKeys.featureKey, app.util.AnalyticsKeys.gifViewed, eventParams.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Flushes all pending [queueSendEvent] batches for every language immediately,
     * regardless of whether they have reached 5 events.
     */
    private fun flushSendEvents(packageName: String?) {
        try {
            for (entry in sendBatches.entries) {
                val key = entry.key
                val value = entry.value
                val gifArr = JSONArray()

                // Copies the pending events of one language into a JSON array in their queued
                // order.
                for (index in 0 until value.size) {
                    gifArr.put(value[index])
                }

                // Languages with empty lists are skipped, so no event with an empty gifs array is
                // logged.
                if (gifArr.length() < 1) continue

                // Writing a new value for a key that already exists does not change the map's
                // structure, so iteration over the entries continues.
                sendBatches[key] = arrayListOf()
                val eventParams = JSONObject()
                eventParams.put(app.util.AnalyticsKeys.sessionId, getUniqueSessionId())
                eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                // Flushed batches use the same screen and action keys as threshold batches, so the
                // backend sees no difference between the two.
                AnalyticsLogger.getInstance().logEvent(app.util.AnalyticsKeys.kbGifScreen, app.util.AnalyticsKeys.featureKey, app.util.AnalyticsKeys.gifViewed, eventParams.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /** Mirrors [queueSendEvent] but logs to [app.util.AnalyticsKeys.kbSuggestionDrawer]. */
    private fun queueSaveEvent(
        gifId: Long?,
        headType: Int?,
        headSourceLabel: String?,
        headRelationLabel: String?,
        headId: String?,
        headGender: String?,
        packId: Long?,
        isRecent: Int,
        isTranslated: Int?,
        translatedLanguage: String?,
        otfTextToLog: String,
        renderingTime: Long?,
        packageName: String?
    ) {
        try {
            val languageLocale = if (KeyboardSwitcher.getInstance()
                    .isKeyboardOpen() && !KeyboardSwitcher.getInstance().packageName.equals(
                    "marathi.keyboard.marathi.stickers.app",
                    true
                )
            ) {
                ActiveLanguages.getInstance().currentLayout.languageLocale
            } else {
                BobbleApp.getInstance().prefs.languagePref.get()
            }

            // Same structure as queueSendEvent: the first event for a language only creates its
            // list.
            if (!saveBatches.containsKey(languageLocale)) {
                val gifList = ArrayList<JSONObject>()
                gifList.add(
                    buildGifEvent(
                        gifId,
                        headType,
                        headSourceLabel,
                        headRelationLabel,
                        headId,
                        headGender,
                        packId,
                        isRecent,
                        isTranslated,
                        translatedLanguage,
                        otfTextToLog,
                        renderingTime
                    )
                )
                saveBatches[languageLocale] = gifList
            } else {
                val gif = buildGifEvent(
                    gifId,
                    headType,
                    headSourceLabel,
                    headRelationLabel,
                    headId,
                    headGender,
                    packId,
                    isRecent,
                    isTranslated,
                    translatedLanguage,
                    otfTextToLog,
                    renderingTime
                )
                val gifList = saveBatches[languageLocale]
                gifList?.add(gif)

                // Same five-event threshold as queueSendEvent; only the screen key differs.
                if (gifList != null && gifList.size == 5) {
                    val gifArr = JSONArray()
                    for (index in 0 until gifList.size) {
                        gifArr.put(gifList[index])
                    }

                    saveBatches[languageLocale] = arrayListOf()
                    val eventParams = JSONObject()
                    // Save batches take the session id from getUniqueSessionId, like send and
                    // share batches.
                    eventParams.put(app.util.AnalyticsKeys.sessionId, getUniqueSessionId())
                    eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                    eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                    AnalyticsLogger.getInstance().logEvent(
                        app.util.AnalyticsKeys.kbSuggestionDrawer,
                        app.util.AnalyticsKeys.featureKey,
                        app.util.AnalyticsKeys.gifViewed,
                        eventParams.toString(),
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** Flushes all pending "save" batches for every language. Mirrors [flushSendEvents]. */
    private fun flushSaveEvents(packageName: String?) {
        try {
            for (entry in saveBatches.entries) {
                val key = entry.key
                val value = entry.value
                val gifArr = JSONArray()

                for (index in 0 until value.size) {
                    gifArr.put(value[index])
                }

                // Empty languages are skipped, matching flushSendEvents.
                if (gifArr.length() < 1) continue

                saveBatches[key] = arrayListOf()
                val eventParams = JSONObject()
                eventParams.put(app.util.AnalyticsKeys.sessionId, getUniqueSessionId())
                eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                AnalyticsLogger.getInstance().logEvent(
                    app.util.AnalyticsKeys.kbSuggestionDrawer,
                    app.util.AnalyticsKeys.featureKey,
                    app.util.AnalyticsKeys.gifViewed,
                    eventParams.toString(),
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Builds the common analytics event parameter map shared by screen-event logging
     * ([sendScreenEvent]). Includes session ID, text, gif ID, pack info, language, head details, and share context.
     */
    private fun buildEventParams(
        otfText: String?,
        gifId: Long?,
        packId: Long?,
        isRecent: Int,
        isTranslated: Int?,
        translatedLanguage: String?,
        sharedAs: String?,
        sharedPackage: String?,
        headType: Int?,
        headGender: String?,
        headId: String?,
        headSourceLabel: String?,
        headRelationLabel: String?
    ): JSONObject {
        // Every nullable field becomes "" so the payload always carries each key; isRecent is
        // always 0 or 1 from getPackFlag.
        val bobbleMessageMap = JSONObject()
        // This session id comes from getUniqueSessionId; sendScreenEvent may overwrite it for one
        // screen.
        val sessionId = getUniqueSessionId()
        bobbleMessageMap.put(app.util.AnalyticsKeys.sessionId, sessionId)
        bobbleMessageMap.put(app.util.AnalyticsKeys.otfText, otfText ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.gifId, gifId ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.packIdAlt, packId ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.isRecent, isRecent)
        bobbleMessageMap.put(app.util.AnalyticsKeys.isTranslated, isTranslated ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.translationLocale, translatedLanguage ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.sharedAs, sharedAs ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.sharedPackage, sharedPackage ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.headType, headType ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.headGender, headGender ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.headId, headId ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.headSource, headSourceLabel ?: "")
        bobbleMessageMap.put(app.util.AnalyticsKeys.headRelation, headRelationLabel ?: "")
        return bobbleMessageMap
    }

    /**
     * Builds a JSONObject representing a single GIF event entry that is embedded
     * inside the "gifs" JSONArray of a batch event payload.
     */
    private fun buildGifEvent(gifId: Long?, headType: Int?, headSourceLabel: String?, headRelationLabel: String?, headId: String?, headGender: String?, packId: Long?, isRecent: Int?, isTranslated: Int?, translatedLanguage: String?, otfTextToLog: String?, renderingTime: Long?): JSONObject {
        // Nulls are stored as "" rather than passed through, because org.json's put with a null
        // value removes the key; this keeps every key present in each GIF entry.
        val gif = JSONObject()

        gif.put(app.util.AnalyticsKeys.gifId, gifId ?: "")
        gif.put(app.util.AnalyticsKeys.headType, headType ?: "")
        gif.put(app.util.AnalyticsKeys.headSource, headSourceLabel ?: "")
        gif.put(app.util.AnalyticsKeys.headRelation, headRelationLabel ?: "")
        gif.put(app.util.AnalyticsKeys.headId, headId ?: "")
        gif.put(app.util.AnalyticsKeys.headGender, headGender ?: "")
        gif.put(app.util.AnalyticsKeys.packIdAlt, packId ?: "")
        gif.put(app.util.AnalyticsKeys.isRecent, isRecent ?: "")
        gif.put(app.util.AnalyticsKeys.isTranslated, isTranslated ?: "")
        gif.put(app.util.AnalyticsKeys.translationLocale, translatedLanguage ?: "")
        gif.put(app.util.AnalyticsKeys.otfText, otfTextToLog ?: "")
        // renderingTime is stored as a number when present, and as "" otherwise.
        gif.put(app.util.AnalyticsKeys.renderingTime, renderingTime ?: "")

        return gif
    }
    /** Sends a single immediate (non-batched) screen event to the analytics backend. */
    private fun sendScreenEvent(screenName: String, otfText: String?, gifId: Long?, packId: Long?, isRecent: Int, isTranslated: Int?, translatedLanguage: String?, sharedAs: String?, sharedPackage: String?, headType: Int?, headGender: String?, headId: String?, headSourceLabel: String?, headRelationLabel: String?) {
        try {
            val eventParams = buildEventParams(otfText, gifId, packId, isRecent, isTranslated, translatedLanguage, sharedAs, sharedPackage, headType, headGender, headId, headSourceLabel, headRelationLabel)
            // Case-insensitive match on the app GIF screen: there the session id is replaced with
            // getSessionId, which prefers the app session id, so this screen uses the opposite
            // source priority to every other screen.
            if (screenName.equals(app.util.AnalyticsKeys.appGifScreen, true)) {
                eventParams.put(app.util.AnalyticsKeys.sessionId, getSessionId())
            }
            // Shared events use the gifShared action key, unlike every batched event, which uses
            // gifViewed.
            AnalyticsLogger.getInstance().logEvent(screenName, app.util.AnalyticsKeys.featureKey, app.util.AnalyticsKeys.gifShared, eventParams.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE)
        } catch (e: JSONException) {
            // Only JSONException is caught here; any other exception from building or logging
            // reaches the caller.
            e.printStackTrace()
        }
    }
    /** Mirrors [queueSendEvent] but logs to [app.util.AnalyticsKeys.appGifScreen] with [getSessionId]. */
    private fun queueViewEvent(gifId: Long?, headType: Int?, headSourceLabel: String?, headRelationLabel: String?, headId: String?, headGender: String?, packId: Long?, isRecent: Int?, isTranslated: Int?, translatedLanguage: String?, otfTextToLog: String, renderingTime: Long?, packageName: String?) {
        try {
            val languageLocale = if (KeyboardSwitcher.getInstance()
                    .isKeyboardOpen() && !KeyboardSwitcher.getInstance().packageName.equals(
                    "marathi.keyboard.marathi.stickers.app",
                    true
                )
            ) {
                ActiveLanguages.getInstance().currentLayout.languageLocale
            } else {
                BobbleApp.getInstance().prefs.languagePref.get()
            }

            // Same batching structure as queueSendEvent, applied to viewBatches.
            if (!viewBatches.containsKey(languageLocale)) {
                val gifList = ArrayList<JSONObject>()
                gifList.add(buildGifEvent(gifId, headType, headSourceLabel, headRelationLabel, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfTextToLog, renderingTime))
                viewBatches[languageLocale] = gifList
            } else {
                val gif = buildGifEvent(gifId, headType, headSourceLabel, headRelationLabel, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfTextToLog, renderingTime)
                val gifList = viewBatches[languageLocale]
                gifList?.add(gif)

                // Five events for one language trigger the log, as in the other queue methods.
                if (gifList != null && gifList.size == 5) {
                    val gifArr = JSONArray()
                    for (index in 0 until gifList.size) {
                        gifArr.put(gifList[index])
                    }

                    viewBatches[languageLocale] = arrayListOf()
                    val eventParams = JSONObject()
                    // View batches use getSessionId, unlike the send, save and share batches.
                    eventParams.put(app.util.AnalyticsKeys.sessionId, getSessionId())
                    eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                    eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                    AnalyticsLogger.getInstance().logEvent(
                        app.util.AnalyticsKeys.appGifScreen,
                        app.util.AnalyticsKeys.featureKey,
                        app.util.AnalyticsKeys.gifViewed,
                        eventParams.toString(),
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /** Flushes all pending "view" batches for every language. Mirrors [flushSendEvents]. */
    private fun flushViewEvents(packageName: String?) {
        try {
            for (entry in viewBatches.entries) {
                val key = entry.key
                val value = entry.value
                val gifArr = JSONArray()

                for (index in 0 until value.size) {
                    gifArr.put(value[index])
                }

                // Empty languages are skipped, as in flushSendEvents.
                if (gifArr.length() < 1) continue

                viewBatches[key] = arrayListOf()
                val eventParams = JSONObject()
                // Flushed view batches keep the same session-id source as threshold view batches.
                eventParams.put(app.util.AnalyticsKeys.sessionId, getSessionId())
                eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                AnalyticsLogger.getInstance().logEvent(
                    app.util.AnalyticsKeys.appGifScreen,
                    app.util.AnalyticsKeys.featureKey,
                    app.util.AnalyticsKeys.gifViewed,
                    eventParams.toString(),
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /** Mirrors [queueSendEvent] but logs to [app.util.AnalyticsKeys.kbEmojiSuggestionEvent]. */
    private fun queueShareEvent(gifId: Long?, headType: Int?, headSourceLabel: String?, headRelationLabel: String?, headId: String?, headGender: String?, packId: Long?, isRecent: Int, isTranslated: Int?, translatedLanguage: String?, otfTextToLog: String, renderingTime: Long?, packageName: String?) {
        try {
            val languageLocale = if (KeyboardSwitcher.getInstance()
                    .isKeyboardOpen() && !KeyboardSwitcher.getInstance().packageName.equals(
                    "marathi.keyboard.marathi.stickers.app",
                    true
                )
            ) {
                ActiveLanguages.getInstance().currentLayout.languageLocale
            } else {
                BobbleApp.getInstance().prefs.languagePref.get()
            }

            // Same batching structure as queueSendEvent, applied to shareBatches.
            if (!shareBatches.containsKey(languageLocale)) {
                val gifList = ArrayList<JSONObject>()
                gifList.add(buildGifEvent(gifId, headType, headSourceLabel, headRelationLabel, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfTextToLog, renderingTime))
                shareBatches[languageLocale] = gifList
            } else {
                val gif = buildGifEvent(gifId, headType, headSourceLabel, headRelationLabel, headId, headGender, packId, isRecent, isTranslated, translatedLanguage, otfTextToLog, renderingTime)
                val gifList = shareBatches[languageLocale]
                gifList?.add(gif)

                // Five events for one language trigger the log under kbEmojiSuggestionEvent.
                if (gifList != null && gifList.size == 5) {
                    val gifArr = JSONArray()
                    for (index in 0 until gifList.size) {
                        gifArr.put(gifList[index])
                    }

                    shareBatches[languageLocale] = arrayListOf()
                    val eventParams = JSONObject()
                    // Share batches use getUniqueSessionId.
                    eventParams.put(app.util.AnalyticsKeys.sessionId, getUniqueSessionId())
                    eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                    eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                    AnalyticsLogger.getInstance().logEvent(
                        app.util.AnalyticsKeys.kbEmojiSuggestionEvent,
                        app.util.AnalyticsKeys.featureKey,
                        app.util.AnalyticsKeys.gifViewed,
                        eventParams.toString(),
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /** Flushes all pending "share" batches for every language. Mirrors [flushSendEvents]. */
    private fun flushShareEvents(packageName: String?) {
        try {
            for (entry in shareBatches.entries) {
                val key = entry.key
                val value = entry.value
                val gifArr = JSONArray()

                for (index in 0 until value.size) {
                    gifArr.put(value[index])
                }

                // Empty languages are skipped, as in flushSendEvents.
                if (gifArr.length() < 1) continue

                shareBatches[key] = arrayListOf()
                val eventParams = JSONObject()
                eventParams.put(app.util.AnalyticsKeys.sessionId, getUniqueSessionId())
                eventParams.put(app.util.AnalyticsKeys.viewedPackage, packageName)
                eventParams.put(app.util.AnalyticsKeys.gifs, gifArr)
                AnalyticsLogger.getInstance().logEvent(
                    app.util.AnalyticsKeys.kbEmojiSuggestionEvent,
                    app.util.AnalyticsKeys.featureKey,
                    app.util.AnalyticsKeys.gifViewed,
                    eventParams.toString(),
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Extracts the bobble animationId/GIF ID from the GIF object.
     */
    private fun getGifId(gif: BobbleAnimation): Long? {
        return gif.bobbleAnimationId
    }

    /**
     * Checks whether the GIF's animation places heads: true when a head timeline has more than one
     * entry or a positive chin position is found. Parse errors also count as true.
     */
    fun hasAnimatedHeads(gif: BobbleAnimation?): Boolean {
        // Returns false when either top-level key is missing, when heads_assets is empty, or when
        // the foreground character has no heads array; these checks all run before any head
        // timeline is read.
        return try {
            // info that does not parse as a JSON object throws into the catch below, which returns
            // true.
            val json = JSONObject(gif?.info ?: "")
            if (!json.has("heads_assets") || !json.has("animation_foreground_character")) return false

            val headsAssets = json.getJSONArray("heads_assets")
            val animationForeground = json.getJSONObject("animation_foreground_character")
            if (headsAssets.length() <= 0 || !animationForeground.has("heads")) return false

            val headsObject = animationForeground.getJSONArray("heads")

            for (i in 0 until headsObject.length()) {
                val headScript = headsObject.getJSONObject(i)

                if (headScript.has("timeline")) {
                    val headTimeline = headScript.getJSONArray("timeline")

                    // If multiple head positions → animation
                    if (headTimeline.length() > 1) return true

                    // With a single timeline entry, a head counts as placed only when both chin
                    // coordinates are present and strictly positive. Example: chin_x 0.4 with
                    // chin_y 0.6 returns true; chin_x 0 with chin_y 0.6 leaves this head
                    // unqualified, and the loop moves on to the next head.
                    for (k in 0 until headTimeline.length()) {
                        val animation = headTimeline.getJSONObject(k)
                        if (animation.has("chin_x") && animation.has("chin_y")) {
                            val chinX = animation.getDouble("chin_x")
                            val chinY = animation.getDouble("chin_y")

                            if (chinX > 0 && chinY > 0) return true
                        }
                    }
                }
            }

            // Reached only when no head had a multi-entry timeline or a positive chin pair,
            // including when heads have no timeline at all.
            false
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as a non-numeric chin value or a heads entry that is not an
            // object, counts as heads used, so the head getters then run their HeadStore lookups.
            true
        }
    }

    /**
     * Returns the bobble type of the head used by the GIF, or null if no head is used or found.
     */
    fun getBobbleType(gif: BobbleAnimation?, isHeadUsed: Boolean): Int? {
        // HeadStore is queried with the GIF's gender and its bobbleType converted to Int; the
        // value returned is the found head record's type, not the GIF's own.
        if (isHeadUsed && gif != null) {
            val gender = gif.gender
            val originalBobbleType = gif.bobbleType
            val headRecord = HeadStore.findHead(gender, originalBobbleType?.toInt())
            return headRecord?.bobbleType
        }
        return null
    }

    /**
     * Returns 1 when the pack ID is 1, otherwise 0.
     */
    fun getPackFlag(packId: Long?): Int {
        // Exact match on 1L; null and every other id give 0.
        return if (packId == 1L) 1 else 0
    }

    /** Determines whether the GIF has translated text (isTranslated) for the current language. */
    fun getTranslatedFlag(gif: BobbleAnimation?): Int {
        // With no translations, 0 is returned without any locale lookup.
        val translations = gif?.otfTextTranslations
        if (ConditionUtils.isNotEmpty(translations)) {
            // Locale selection follows the same open-keyboard and package rule as the queue
            // methods, so the flag is evaluated against the same language the event is batched
            // under.
            val currentLanguage =
                if (KeyboardSwitcher.getInstance()?.isKeyboardOpen() == true && !KeyboardSwitcher.getInstance()?.packageName.equals(
                        "marathi.keyboard.marathi.stickers.app",
                        true
                    )
                ) {
                    ActiveLanguages.getInstance()?.currentLayout?.languageLocale
                } else {
                    BobbleApp.getInstance()?.prefs?.languagePref?.get()
                }

            // The locale string is parsed so its language part can also be matched. Example:
            // current locale hi_IN with translations keyed "hi" fails the full-locale check and
            // passes the language check, returning 1.
            val languageLocale = LocaleUtils.constructLocaleFromString(currentLanguage)
            val language = languageLocale?.language ?: ""

            // A locale that yields no language code counts as untranslated.
            if (language.isNullOrBlank()) {
                return 0
            }

            // Keys are compared exactly, so a translation keyed with a different spelling of the
            // locale matches neither the full locale nor the language code.
            val otfJson = JSONObject(translations)

            if (otfJson.has(currentLanguage)) {
                return 1
            }

            if (otfJson.has(language)) {
                return 1
            }
        }

        return 0
    }

    /**
     * Returns the OTF text to log.
     * If the GIF was translated, returns an empty string.
     * Otherwise, returns the session token if present, or an empty string.
     */
    fun getOtfTextOrDefault(gif: BobbleAnimation?, packId: Long?, isTranslated: Int): String {
        // A translated GIF always logs empty OTF text.
        if (isTranslated == 1) {
            return ""
        }

        // When not translated, the logged OTF text is the app's session token, or "" when the
        // token is null or blank.
        val sessionToken = BobbleApp.sessionToken
        return if (!sessionToken.isNullOrBlank()) sessionToken else ""
    }

    /**
     * Retrieves the session ID to use for analytics events.
     * Checks the app session ID first, then the keyboard's unique session ID, caching for reuse.
     */
    fun getSessionId(): String {
        // 1. App session ID
        val appSessionId = BobbleApp.getInstance().sessionId
        // A value counts as valid only when it is non-blank and not the literal "id_"; a valid app
        // session id wins and is cached.
        if (!appSessionId.isNullOrBlank() && appSessionId != "id_") {
            cachedSessionId = appSessionId
            return cachedSessionId
        }

        // 2. Unique session ID from BrireRa
        val sdkSessionId = BrireRa.sUniqueSessionId
        // A valid fallback id is cached, and the last line returns the cache in every remaining
        // case, so when neither source is valid the id last cached by either accessor is reused.
        if (!sdkSessionId.isNullOrBlank() && sdkSessionId != "id_") {
            cachedSessionId = sdkSessionId
        }

        return cachedSessionId
    }

    /** Retrieves the keyboard's unique session ID, falling back to the app session ID, caching the result. */
    fun getUniqueSessionId(): String {
        // Same validity rule as getSessionId with the two sources in the opposite order; both
        // accessors write the same cachedSessionId, so one can return a value cached by the other.
        val sdkSessionId = BrireRa.sUniqueSessionId
        if (!sdkSessionId.isNullOrBlank() && sdkSessionId != "id_") {
            cachedSessionId = sdkSessionId
            return cachedSessionId
        }

        val sessionId = BobbleApp.getInstance().sessionId
        if (!sessionId.isNullOrBlank() && sessionId != "id_") {
            cachedSessionId = sessionId
        }

        return cachedSessionId
    }

    /**
     * Returns the current locale, or its language code, when the GIF's OTF text translations
     * contain it. Otherwise returns an empty string.
     */
    fun getTranslatedLanguage(gif: BobbleAnimation?): String {
        // Returns the full locale string when it is a translation key, otherwise the language
        // code, in the same order as getTranslatedFlag. Example: locale hi_IN with translations
        // keyed "hi" returns "hi".
        val translations = gif?.otfTextTranslations
        if (ConditionUtils.isNotEmpty(translations)) {
            val currentLanguage =
                if (KeyboardSwitcher.getInstance()?.isKeyboardOpen() == true && !KeyboardSwitcher.getInstance()?.packageName.equals(
                        "marathi.keyboard.marathi.stickers.app",
                        true
                    )
                ) {
                    ActiveLanguages.getInstance()?.currentLayout?.languageLocale
                } else {
                    BobbleApp.getInstance()?.prefs?.languagePref?.get()
                }

            val languageLocale = LocaleUtils.constructLocaleFromString(currentLanguage)
            val language = languageLocale?.language ?: ""

            // A locale without a language code yields "", matching the 0 flag for the same case.
            if (language.isNullOrBlank()) {
                return ""
            }

            val otfJson = JSONObject(translations)

            if (otfJson.has(currentLanguage)) {
                return currentLanguage ?: ""
            }

            if (otfJson.has(language)) {
                return language
            }
        }

        return ""
    }

    /**
     * Returns the label for the head source (Mascot or User) of the head used by the GIF.
     */
    fun getHeadSourceLabel(gif: BobbleAnimation, isHeadUsed: Boolean): String? {
        // Without a head the result is "", while a head that HeadStore cannot find gives null; the
        // JSON builders store both as "". Every HeadSource other than MASCOT maps to the user
        // label.
        if (!isHeadUsed) return ""
        val gender = gif.gender
        val originalBobbleType = gif.bobbleType
        val headRecord = HeadStore.findHead(gender, originalBobbleType?.toInt())
        val bobbleSource = headRecord?.headSource ?: return null

        return when (bobbleSource) {
            HeadSource.MASCOT -> app.util.AnalyticsKeys.mascot
            else -> app.util.AnalyticsKeys.user
        }
    }

    /** Returns the gender of the head used by the GIF, or null if the head is not found. */
    fun getHeadGender(gif: BobbleAnimation, isHeadUsed: Boolean): String? {
        // Returns the found head record's gender, not the GIF's gender used for the lookup.
        if (!isHeadUsed) return ""
        val gender = gif.gender
        val originalBobbleType = gif.bobbleType
        val headRecord = HeadStore.findHead(gender, originalBobbleType?.toInt())
        return headRecord?.gender
    }
    /**
     * Returns the relation label of the head used by the GIF, or null if the head is not found.
     */
    fun getHeadRelation(gif: BobbleAnimation, isHeadUsed: Boolean): String? {
        // A missing head record gives null, while a GIF without a head gives "".
        if (!isHeadUsed) return ""
        val gender = gif.gender
        val originalBobbleType = gif.bobbleType
        val headRecord = HeadStore.findHead(gender, originalBobbleType?.toInt())
        val relation = headRecord?.relation ?: return null

        return relation
    }

    /**
     * Returns the package name if non-null; otherwise the default sticker app package when the
     * keyboard is not open, or an empty string.
     */
    fun getPackageOrDefault(packageName: String?): String {
        // An explicit packageName is returned unchanged, even when empty. Otherwise a missing
        // switcher instance or a closed keyboard yields the hard-coded package name, and an open
        // keyboard yields "".
        val viewedPackage = packageName
            ?: if (KeyboardSwitcher.getInstance() == null || !KeyboardSwitcher.getInstance().isKeyboardOpen()) {
                "marathi.keyboard.marathi.stickers.app"
            } else {
                ""
            }
        return viewedPackage
    }
    /** Returns the ID of the head used by the GIF, or null if no head is used or found. */
    fun getHeadId(gif: BobbleAnimation, isHeadUsed: Boolean): String? {
        // Unlike the gender, source and relation getters, a GIF without a head gives null here
        // rather than ""; the JSON builders store either value as "".
        if (!isHeadUsed) return null
        val gender = gif.gender
        val originalBobbleType = gif.bobbleType
        val headRecord = HeadStore.findHead(gender, originalBobbleType?.toInt())
        return headRecord?.headId
    }
}
