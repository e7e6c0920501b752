/*
 * Persists pop text settings in one private SharedPreferences file and exposes each setting as a
 * pair of SharedPreferences extensions: a setter that writes through a short-lived editor, and a
 * getter that reads the value back with a built-in default. Each setting is a Pair whose first
 * value is the stored key and whose second is the default returned while that key is absent, so a
 * setting's setter and getter share one key. The file is opened lazily the first time pref is
 * used. Every setter commits its own edit, so the settings can be written in any order.
 */
package com.quadarix.bobblesdk.poptext.storage.pref

import android.content.Context
import android.content.SharedPreferences
import com.quadarix.bobblesdk.core.BobbleCoreSDK

/**
 * The extensions are members of this object, so callers need the object in scope, for example
 * inside with(PopTextPreference), or an import of the member. They act on whatever
 * SharedPreferences receiver they are given, not only on pref.
 */
object PopTextPreference {
    private const val prefName: String = "POP_TEXT_PREF"

    /**
     * The lazy block runs on first access through the core SDK's preference factory, and the
     * result is reused for the rest of the process. Kotlin's default lazy is synchronized, so
     * concurrent first reads share one instance.
     */
    val pref: SharedPreferences by lazy {
        BobbleCoreSDK.getDefaultSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /**
     * Opens a fresh editor, runs the caller's puts on it, then calls apply. apply updates the
     * in-memory values at once, writes to disk in the background and reports no failure. Because
     * the function is inline, the lambda is not allocated on each call.
     */
    private inline fun SharedPreferences.prefEditor(block: SharedPreferences.Editor.() -> Unit) {
        val editor: SharedPreferences.Editor = edit()
        block(editor)

        editor.apply()
    }


    /**
     * The key strings are what gets persisted, so renaming one leaves earlier saved values
     * unreachable and its getter falls back to the default. The "[]" defaults mean list readers
     * get an empty-array string rather than null when nothing was stored.
     */
    private val seededWhiteListWord = Pair(first = "SEEDED_WHITE_LISTED_WORD", second = "[]")
    private val serverWhiteListedWord = Pair(first = "SERVER_WHITE_LISTED_WORD", second = "[]")
    private val whiteListedWordUrl = Pair(first = "WHITE_LISTED_WORD_URL", second = "")


    private val seedData = Pair(first = "SEEDED_POP_TEXT_DATA", second = "[]")
    private val cloudPopData = Pair(first = "CLOUD_POP_TEXT_DATA", second = "[]")
    /**
     * A getter must use the same type that was stored under its key. Reading a key written by a
     * different put method throws ClassCastException, so keep one type per key.
     */
    private val isWaterMarkEnable = Pair(first = "IS_WATERMARK_ENABLE", second = false)
    private val isEnable = Pair(first = "IS_ENABLE", second = true)
    private val popTextSettingChange = Pair(first = "POP_TEXT_SETTING_CHANGE", second = false)
    /**
     * This flag and the enable flag above both read as true on a fresh install. The other boolean
     * switches here default to false.
     */
    private val isKillSwitchEnable = Pair(first = "IS_KILL_SWITCH_ENABLE", second = true)
    private val canShowPoptextShadow = Pair(first = "CAN_SHOW_POPTEXT_SHADOW", second = false)
    private val popTextMaxChar = Pair(first = "POP_MAX_CHAR", second = 14)
    private val popTextMaxWidthPercent = Pair(first = "POP_MAX_WIDTH", second = 40)
    /**
     * Reads as 0 until the setter first records a value.
     */
    private val lastSuccessApiCall = Pair(first = "LAST_SUCCESS_API_CALL", second = 0L)
    private val popTextApiFetchInterval = Pair(first = "FETCH_INTERVAL_POP_TEXT", second = 21600L)
    private val fontTextSize = Pair(first = "FONT_TEXT_SIZE", second = 14)
    private val popTextMaxVisibleCount = Pair(first = "POPTEXT_MAX_SHOWN_COUNT", second = 10)
    /**
     * The stored key names a session count while the field name says visibility. Keep the key
     * string unchanged if the field is renamed.
     */
    private val popTextVisibilityCount = Pair(first = "POPTEXT_SESSION_COUNT", second = 1)
    private val watermarkURL = Pair(first = "WATERMARK_URL", second = "")

    /**
     * The default is 300 * 1024 = 307200, already in bytes, which is the same unit the setter
     * stores.
     */
    private val sharePopTextMaxSizeInKb = Pair(first = "MAX_STICKER_WEBP_SHARE_SIZE", second = 300L * 1024)

    /**
     * Passing null to putString removes the key, so the getter then returns the "[]" default
     * instead of null.
     */
    fun SharedPreferences.setSeedWhiteListedWordPopText(value: String?) {
        prefEditor {
            putString(seededWhiteListWord.first, value)
        }
    }

    val SharedPreferences.seedWhiteListedWordPopText: String?
        get() {
            return getString(
                seededWhiteListWord.first,
                seededWhiteListWord.second,
            )
        }


    fun SharedPreferences.setServerWhiteListedWordPopText(value: String?) {
        prefEditor {
            putString(serverWhiteListedWord.first, value)
        }
    }

    val SharedPreferences.serverWhiteListedWordPopText: String?
        get() {
            return getString(
                serverWhiteListedWord.first,
                serverWhiteListedWord.second,
            )
        }


    /**
     * A null value removes the key, and the getter then returns the empty-string default.
     */
    fun SharedPreferences.setServerWhiteListedWordURL(value: String?) {
        prefEditor {
            putString(whiteListedWordUrl.first, value)
        }
    }

    val SharedPreferences.serverWhiteListedWordURL: String?
        get() {
            return getString(
                whiteListedWordUrl.first,
                whiteListedWordUrl.second,
            )
        }


    /**
     * Seeded data and cloud data are kept under separate keys, so writing one never overwrites the
     * other.
     */
    fun SharedPreferences.setSeededPopTextValue(value: String?) {
        prefEditor {
            putString(seedData.first, value)
        }
    }

    val SharedPreferences.seededPopTextValue: String?
        get() {
            return getString(
                seedData.first,
                seedData.second,
            )
        }


    fun SharedPreferences.setCloudPopTextValue(value: String?) {
        prefEditor {
            putString(cloudPopData.first, value)
        }
    }

    val SharedPreferences.cloudPopTextValue: String?
        get() {
            return getString(
                cloudPopData.first,
                cloudPopData.second,
            )
        }

    fun SharedPreferences.setPopWatermarkEnable(value: Boolean) {
        prefEditor {
            putBoolean(isWaterMarkEnable.first, value)
        }
    }

    val SharedPreferences.isPopWatermarkEnable: Boolean
        get() {
            return getBoolean(
                isWaterMarkEnable.first,
                isWaterMarkEnable.second,
            )
        }


    fun SharedPreferences.setPopTextEnable(value: Boolean) {
        prefEditor {
            putBoolean(isEnable.first, value)
        }
    }

    val SharedPreferences.isPopTextEnable: Boolean
        get() {
            return getBoolean(
                isEnable.first,
                isEnable.second,
            )
        }


    fun SharedPreferences.setPopTextSettingChangeManually(value: Boolean) {
        prefEditor {
            putBoolean(popTextSettingChange.first, value)
        }
    }

    val SharedPreferences.isPopTextSettingChangeManually: Boolean
        get() {
            return getBoolean(
                popTextSettingChange.first,
                popTextSettingChange.second,
            )
        }

    fun SharedPreferences.setPopTextKillSwitchEnable(value: Boolean) {
        prefEditor {
            putBoolean(isKillSwitchEnable.first, value)
        }
    }

    val SharedPreferences.popTextKillSwitchEnable: Boolean
        get() {
            return getBoolean(
                isKillSwitchEnable.first,
                isKillSwitchEnable.second,
            )
        }


    fun SharedPreferences.setPoptextShadowPreviewEnable(value: Boolean) {
        prefEditor {
            putBoolean(canShowPoptextShadow.first, value)
        }
    }

    val SharedPreferences.isPoptextShadowPreviewEnable: Boolean
        get() {
            return getBoolean(
                canShowPoptextShadow.first,
                canShowPoptextShadow.second,
            )
        }

    fun SharedPreferences.setPopTextMaxLimit(value: Int) {
        prefEditor {
            putInt(popTextMaxChar.first, value)
        }
    }

    val SharedPreferences.popTextMaxLimit: Int
        get() {
            return getInt(
                popTextMaxChar.first,
                popTextMaxChar.second,
            )
        }


    /**
     * The value is stored without clamping, so a number outside 0 to 100 is kept and returned
     * unchanged.
     */
    fun SharedPreferences.setPopTextWidthPercent(value: Int) {
        prefEditor {
            putInt(popTextMaxWidthPercent.first, value)
        }
    }

    val SharedPreferences.popTextWidthPercent: Int
        get() {
            return getInt(
                popTextMaxWidthPercent.first,
                popTextMaxWidthPercent.second,
            )
        }


    /**
     * Overwrites the previous timestamp as given, with no check that the new value is larger.
     */
    fun SharedPreferences.setLastTimeApiCalledSuccessfully(value: Long) {
        prefEditor {
            putLong(lastSuccessApiCall.first, value)
        }
    }

    val SharedPreferences.lastTimeApiCalledSuccessfully: Long
        get() {
            return getLong(
                lastSuccessApiCall.first,
                lastSuccessApiCall.second,
            )
        }

    fun SharedPreferences.setApiCallInterval(value: Long) {
        prefEditor {
            putLong(popTextApiFetchInterval.first, value)
        }
    }

    val SharedPreferences.apiCallInterval: Long
        get() {
            return getLong(
                popTextApiFetchInterval.first,
                popTextApiFetchInterval.second,
            )
        }


    fun SharedPreferences.setFontSizePopText(value: Int) {
        prefEditor {
            putInt(fontTextSize.first, value)
        }
    }

    val SharedPreferences.fontSizePopText: Int
        get() {
            return getInt(
                fontTextSize.first,
                fontTextSize.second,
            )
        }



    fun SharedPreferences.setPopTextMaxShownCount(value: Int) {
        prefEditor {
            putInt(popTextMaxVisibleCount.first, value)
        }
    }

    val SharedPreferences.popTextMaxShownCount: Int
        get() {
            return getInt(
                popTextMaxVisibleCount.first,
                popTextMaxVisibleCount.second,
            )
        }


    /**
     * Each setter commits on its own. Updating this count and the max count one after the other
     * issues two separate apply calls, not one atomic edit.
     */
    fun SharedPreferences.setPopTextSessionCount(value: Int) {
        prefEditor {
            putInt(popTextVisibilityCount.first, value)
        }
    }

    val SharedPreferences.popTextSessionCount: Int
        get() {
            return getInt(
                popTextVisibilityCount.first,
                popTextVisibilityCount.second,
            )
        }


    /**
     * A null URL removes the key, and the getter then yields the empty-string default.
     */
    fun SharedPreferences.setPopTextShareWatermarkUrl(value: String?) {
        prefEditor {
            putString(watermarkURL.first, value)
        }
    }

    val SharedPreferences.popTextShareWatermarkUrl: String?
        get() {
            return getString(
                watermarkURL.first,
                watermarkURL.second,
            )
        }


    // Stored in bytes; the argument is given in kilobytes
    fun SharedPreferences.setShareablePopTextMaxSizeInKb(value: Long) {
        // For example, an argument of 300 stores 307200. Long multiplication wraps silently, so
        // inputs above Long.MAX_VALUE / 1024 store a wrapped number.
        prefEditor { putLong(sharePopTextMaxSizeInKb.first, value * 1024) }
    }

    /**
     * Returns the stored byte count unchanged, so after setShareablePopTextMaxSizeInKb(300) it
     * yields 307200, the same as the default.
     */
    val SharedPreferences.shareablePopTextMaxSizeInKb: Long
        get() = getLong(sharePopTextMaxSizeInKb.first, sharePopTextMaxSizeInKb.second)


}
