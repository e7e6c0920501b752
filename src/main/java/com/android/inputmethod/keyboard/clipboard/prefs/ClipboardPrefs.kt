/*
 * Stores clipboard and quick-reply settings in one private preferences file and reads them back,
 * with defaults when a key is unset. Access goes through the lazily created singleton `instance`.
 * Its constructor loads the preferences and a single editor into companion fields that every
 * instance method shares. Getters read the preferences directly, while setters only stage values
 * on the shared editor. Nothing is persisted until `apply()` is called, and until then getters
 * still return the old values.
 */
package com.android.inputmethod.keyboard.clipboard.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.quadarix.bobbleapp.BobbleApp

import app.util.DebugLog

/**
 * The constructor is private, so callers go through `instance`, and the preferences and editor are
 * created at most once.
 */
class ClipboardPrefs @SuppressLint("CommitPrefEdits") private constructor() {
    init {
        mSharedPreferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), PREF_NAME, Context.MODE_PRIVATE)
        // One editor is kept for the object's lifetime, so staged puts from different setters pile
        // up and are written together by the next `apply()`.
        mEditor = mSharedPreferences.edit()
    }

    /**
     * Writes every change staged since the last call in the background; setters have no effect on
     * storage without this.
     */
    fun apply() {
        if (mEditor != null) {
            DebugLog.logDebug(TAG, "ClipboardPrefs apply")
            mEditor?.apply()
        }
    }

    fun isSwipedOnceClipboard(): Boolean {
        return mSharedPreferences.getBoolean(IS_SWIPED_ONCE_CLIP, false)
    }

    fun putSwiped(isSwipedOnce: Boolean?) {
        // A null argument throws NullPointerException at the `!!`, before anything is staged.
        mEditor?.putBoolean(IS_SWIPED_ONCE_CLIP, isSwipedOnce!!)
    }

    /**
     * Falls back to 2 when no count has been stored.
     */
    val maxShownCount: Int
        get() = mSharedPreferences.getInt(MAX_SHOWN_COUNT, 2)

    fun setMaxShownCount(maxShownCount: Int) {
        mEditor?.putInt(MAX_SHOWN_COUNT, maxShownCount)
    }

    fun getKeyboardUnpinnedClipsExpiryTime(): Int {
        // Falls back to 3600 when no expiry has been stored.
        return mSharedPreferences.getInt(keyboardUnpinnedClipsExpiryTime, 3600)
    }

    fun setKeyboardUnpinnedClipExpiryTime(expiryTime: Int) {
        mEditor?.putInt(keyboardUnpinnedClipsExpiryTime, expiryTime)
    }

    fun isSwipedOnceDefaultPhrase(): Boolean {
        return mSharedPreferences.getBoolean(IS_SWIPED_ONCE_REPLY, false)
    }

    fun putSwipedDefaultPhrase(isSwipedOnce: Boolean?) {
        mEditor?.putBoolean(IS_SWIPED_ONCE_REPLY, isSwipedOnce!!)
    }

    fun isSwipedOnceCreatePhrase(): Boolean {
        return mSharedPreferences.getBoolean(IS_SWIPED_ONCE_REPLY_CREATED, false)
    }

    fun putSwipedCreatedPhrase(isSwipedOnce: Boolean?) {
        mEditor?.putBoolean(IS_SWIPED_ONCE_REPLY_CREATED, isSwipedOnce!!)
    }

    fun isClipboardEnabled(): Boolean {
        // Clipboard counts as enabled until it is explicitly set to false.
        return mSharedPreferences.getBoolean(CLIPBOARD_ENABlE_SETTING, true)
    }

    fun putClipboardEnabled(isClipboardEnable: Boolean?) {
        mEditor?.putBoolean(CLIPBOARD_ENABlE_SETTING, isClipboardEnable!!)
    }

    fun setKeyboardClipboardScreenLandingTab(clips: String?) {
        mEditor?.putString(KEYBOARD_CLIPBOARD_SCREEN_LANDING_TAB, clips)
    }

    val keyboardClipboardScreenLandingTab: String?
        get() = mSharedPreferences.getString(
            KEYBOARD_CLIPBOARD_SCREEN_LANDING_TAB,
            "clips"
        )

    // The stored text ends with a one-character mark: IS_ENABLED_MARK or IS_DELETED_MARK
    fun putClipboard(clipboardText: String) {
        // For example, "hello" is stored as "hello0", so the last character is always the mark and
        // not part of the text.
        mEditor?.putString(RECENT_CLIPBOARD, clipboardText + IS_ENABLED_MARK)
    }

    fun getClipboard(): String? {
        return mSharedPreferences.getString(RECENT_CLIPBOARD, "")
    }

    fun deleteClipboard() {
        // Reads the committed value, so a `putClipboard` that has not been applied yet is not seen
        // here.
        val clipBoard = mSharedPreferences.getString(RECENT_CLIPBOARD, "")
        var markedClipBoardText: String? = null
        if (clipBoard != null) {
            // Replace the trailing mark character with the deleted mark
            val clipboardText = clipBoard.dropLast(1)
            // For example, a stored "hello0" drops its last character and becomes "hello1", which
            // keeps the text and flips only the mark.
            markedClipBoardText = clipboardText + IS_DELETED_MARK
        }
        mEditor?.putString(RECENT_CLIPBOARD, markedClipBoardText)
    }

    companion object {
        private const val PREF_NAME = "ai_clipboard_prefs"
        private const val TAG = "ClipboardPrefs"
        private const val CLIPBOARD_ENABlE_SETTING = "clipboard_enabled"
        private const val RECENT_CLIPBOARD = "recent_clipboard"
        private const val MAX_SHOWN_COUNT = "max_shown_count"
        private const val IS_SWIPED_ONCE_CLIP = "is_swiped_once_clipboard"
        private const val IS_SWIPED_ONCE_REPLY = "is_swiped_once_phrase"
        private const val IS_SWIPED_ONCE_REPLY_CREATED = "is_swiped_once_phrase_created"
        private const val IS_ENABLED_MARK = "0"
        /**
         * This mark is public and a `var`, so `deleteClipboard` appends whatever value it holds at
         * call time.
         */
        var IS_DELETED_MARK = "1"
        private const val KEYBOARD_CLIPBOARD_SCREEN_LANDING_TAB = "keyboardClipboardScreenLandingTab"
        private const val keyboardUnpinnedClipsExpiryTime = "keyboardUnpinnedClipsExpiryTime"
        private lateinit var mSharedPreferences: SharedPreferences
        private var mEditor: SharedPreferences.Editor? = null
        private var sInstance: ClipboardPrefs? = null
        /**
         * The synchronized getter keeps two threads that call it first at the same time from
         * building two instances.
         */
        @get:Synchronized
        val instance: ClipboardPrefs
            get() {
                if (sInstance == null) {
                    sInstance = ClipboardPrefs()
                }
                return sInstance as ClipboardPrefs
            }
    }
}
