/*
 * Stores typing-prompt settings and counters in one private preferences file, which it gets
 * through BobbleApp's getProtectedPrefs. Global values such as the last API call time, the API
 * interval and the enable flag use fixed keys. Per-prompt counters, limits, the last-shown day and
 * the keywords use keys built as "<promptID>-<NAME>", so each prompt id gets its own set of
 * entries. The PROMPT_IDS string set lists the known ids, and callers iterate it to reach each
 * id's per-prompt keys. Every setter writes through one shared editor and then calls apply, so the
 * disk write is asynchronous.
 */
package com.quadarix.bobbleapp.typingprompt

import android.content.Context
import android.content.SharedPreferences
import com.quadarix.bobbleapp.BobbleApp

object TypingPromptPref {

    private const val PREF_NAME = "typing_prompt_prefs"
    /**
     * Created once, when the object is first touched, so BobbleApp.getInstance() must already work
     * at that point.
     */
    private val sharedPreferences: SharedPreferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is shared by all setters and handed out by getEditor, so edits staged by any
     * caller are persisted by whichever apply runs next.
     */
    private val prefsEditor: SharedPreferences.Editor = sharedPreferences.edit()
    private const val LAST_API_HIT_TIME = "LAST_API_HIT_TIME"
    private const val API_HIT_INTERVAL = "API_HIT_INTERVAL"
    private const val KB_TYPING_PROMPT_KILL_SWITCH = "KB_TYPING_PROMPT_KILL_SWITCH"
    private const val PROMPT_SESSION_COUNT = "PROMPT_SESSION_COUNT"
    private const val PROMPT_REPEAT_SESSION_COUNT = "PROMPT_REPEAT_SESSION_COUNT"
    private const val PROMPT_SHOWN_COUNT = "PROMPT_SHOWN_COUNT"
    private const val PROMPT_SHOWN_MAX_COUNT = "PROMPT_SHOWN_MAX_COUNT"
    private const val PROMPT_SHOWN_DAILY_COUNT = "PROMPT_SHOWN_DAILY_COUNT"
    private const val PROMPT_SHOWN_DAILY_MAX_COUNT = "PROMPT_SHOWN_DAILY_MAX_COUNT"
    private const val PROMPT_LAST_SHOWN_DATE = "PROMPT_LAST_SHOWN_DATE"
    private const val PROMPT_TRIGGER_KEYWORDS = "PROMPT_TRIGGER_KEYWORDS"
    private const val PROMPT_IDS = "PROMPT_IDS"

    /**
     * Anything a caller puts on this editor is written by the next apply, whether the caller makes
     * it or a setter here does.
     */
    fun getEditor(): SharedPreferences.Editor {
        return prefsEditor
    }

    fun setLastApiCallInMillis(currentTime: Long) {
        prefsEditor.putLong(LAST_API_HIT_TIME, currentTime)
        prefsEditor.apply()
    }

    fun getLastApiCallInMillis(): Long =
        sharedPreferences.getLong(LAST_API_HIT_TIME, 0)

    fun setApiExecutionIntervalInSec(currentTime: Long) {
        prefsEditor.putLong(API_HIT_INTERVAL, currentTime)
        prefsEditor.apply()
    }

    /**
     * Returns 21600 when no value has been stored yet.
     */
    fun getApiExecutionIntervalInSec(): Long =
        sharedPreferences.getLong(API_HIT_INTERVAL, 21600)

    fun setKeyboardTypingPromptEnable(isEnabled: Boolean) {
        prefsEditor.putBoolean(KB_TYPING_PROMPT_KILL_SWITCH, isEnabled)
        prefsEditor.apply()
    }

    /**
     * The enable flag is read from the KILL_SWITCH key and is false when never set, so prompts
     * stay off until a setter stores true.
     */
    fun isKeyboardTypingPromptEnable(): Boolean =
        sharedPreferences.getBoolean(KB_TYPING_PROMPT_KILL_SWITCH, false)


    /**
     * Per-prompt keys join the id and the name; for example, id "p1" stores its value under
     * "p1-PROMPT_SESSION_COUNT".
     */
    fun setPromptSessionCount(promptID: String, newCount: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_SESSION_COUNT}", newCount)
        prefsEditor.apply()
    }

    fun getPromptSessionCount(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_SESSION_COUNT}", 0)

    fun setPromptRepeatSessionCount(promptID: String, newCount: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_REPEAT_SESSION_COUNT}", newCount)
        prefsEditor.apply()
    }

    /**
     * Returns 2 when no value is stored for this prompt.
     */
    fun getPromptRepeatSessionCount(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_REPEAT_SESSION_COUNT}", 2)

    fun setPromptShownCount(promptID: String, newCount: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_SHOWN_COUNT}", newCount)
        prefsEditor.apply()
    }

    fun getPromptShownCount(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_SHOWN_COUNT}", 0)

    fun setPromptShownMaxCount(promptID: String, newCount: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_SHOWN_MAX_COUNT}", newCount)
        prefsEditor.apply()
    }

    /**
     * Returns 20 when no limit is stored for this prompt.
     */
    fun getPromptShownMaxCount(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_SHOWN_MAX_COUNT}", 20)

    fun setPromptShownDailyCount(promptID: String, newCount: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_SHOWN_DAILY_COUNT}", newCount)
        prefsEditor.apply()
    }

    fun getPromptShownDailyCount(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_SHOWN_DAILY_COUNT}", 0)

    fun setPromptShownDailyMaxCount(promptID: String, newCount: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_SHOWN_DAILY_MAX_COUNT}", newCount)
        prefsEditor.apply()
    }

    /**
     * Returns 5 when no daily limit is stored.
     */
    fun getPromptShownDailyMaxCount(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_SHOWN_DAILY_MAX_COUNT}", 5)

    /**
     * Holds a Calendar day-of-year value, which runs from 1 to 366. The default of 0 never equals
     * a real day, so the first check resets the daily count.
     */
    fun setPromptLastShownDate(promptID: String, newDate: Int) {
        prefsEditor.putInt("${promptID}-${PROMPT_LAST_SHOWN_DATE}", newDate)
        prefsEditor.apply()
    }

    fun getPromptLastShownDate(promptID: String): Int =
        sharedPreferences.getInt("${promptID}-${PROMPT_LAST_SHOWN_DATE}", 0)

    fun setPromptTypingKeywords(promptID: String, keywords: Set<String>) {
        prefsEditor.putStringSet("${promptID}-${PROMPT_TRIGGER_KEYWORDS}", keywords)
        prefsEditor.apply()
    }

    /**
     * Returns null when no keywords were stored; the processor drops prompts whose keywords are
     * null or empty.
     */
    fun getPromptTypingKeywords(promptID: String): MutableSet<String>? =
        sharedPreferences.getStringSet("${promptID}-${PROMPT_TRIGGER_KEYWORDS}", null)

    fun setPromptId(promptID: String) {
        // copy: the set returned by SharedPreferences must not be modified
        val set = getPromptId()?.toMutableSet() ?: HashSet<String>().toMutableSet()
        // The set holds each id once, so adding an id that is already present changes nothing.
        set.add(promptID)
        prefsEditor.putStringSet(PROMPT_IDS, set)
        prefsEditor.apply()
    }

    fun removePromptId(promptID: String) {
        // copy: the set returned by SharedPreferences must not be modified
        val set = getPromptId()?.toMutableSet() ?: return
        set.remove(promptID)
        prefsEditor.putStringSet(PROMPT_IDS, set)
        prefsEditor.apply()
    }

    /**
     * Returns null until setPromptId has stored at least one id.
     */
    fun getPromptId(): MutableSet<String>? =
        sharedPreferences.getStringSet(PROMPT_IDS, null)

}
