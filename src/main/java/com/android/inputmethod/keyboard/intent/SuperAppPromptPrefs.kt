/*
 * Keeps prompt settings and per-type display counts in a named preferences file. Prompt configs
 * are stored as raw JSON strings and parsed back into SuperAppPromptModel on every read. All
 * writes go through one shared editor: the two setters only stage values, and nothing is committed
 * until apply() or incPromptShownCount runs.
 */
package com.android.inputmethod.keyboard.intent

import android.content.SharedPreferences

import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog

import app.icons.InvitePromptType

internal object SuperAppPromptPrefs {
    private const val PROMPT_SHOWN_COUNT = "prompt_shown_count_"
    private const val PREF_NAME = "bobble_super_app_prefs"

    private val sharedPreferences = BobbleApp.getInstance()
        .getProtectedPrefs(BobbleApp.getInstance(),PREF_NAME, 0)
    /**
     * One editor is shared by every write method, so values staged by the setters are committed by
     * whichever apply comes next, including the one inside incPromptShownCount.
     */
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()


    private const val SMART_SHORTCUT_PROMPT = "smart_shortcut_prompt"
    private const val SUPER_APP_PROMPT = "super_app_prompt"


    fun getPromptShownCount(promptType: InvitePromptType): Int {
        // The key is the prefix plus the enum constant's name, and a type never recorded reads as
        // 0.
        return sharedPreferences.getInt(PROMPT_SHOWN_COUNT + promptType.name, 0)
    }

    fun getSmartShortcutPrompt(): SuperAppPromptModel? {
        // Returns null when nothing is stored, and also when parsing fails, for example for a
        // stored object without promptText, after logging the error.
        return runCatching {
            sharedPreferences.getString(SMART_SHORTCUT_PROMPT, null)?.let {
                    BobbleCoreSDK.moshi.adapter(SuperAppPromptModel::class.java).fromJson(it)
            }
        }.onFailure {
            BLog.w("SuperAppPromptPrefs", "getSuperAppPrompt", it)
        }.getOrNull()
    }

    fun getSuperAppPrompt(): SuperAppPromptModel? {
        return runCatching {
            sharedPreferences.getString(SUPER_APP_PROMPT, null)?.let {
                BobbleCoreSDK.moshi.adapter(SuperAppPromptModel::class.java).fromJson(it)
            }
        }.onFailure {
            BLog.w("SuperAppPromptPrefs", "getSuperAppPrompt", it)
        }.getOrNull()
    }

    fun apply() {
        editor.apply()
    }

    fun incPromptShownCount(promptType: InvitePromptType) {
        // This reads and then writes with no locking, so two threads incrementing at once can both
        // read the same count and store the same value.
        editor.putInt(
            PROMPT_SHOWN_COUNT + promptType.name,
            getPromptShownCount(promptType) + 1
        ).apply()
    }

    fun setSmartShortcutPrompt(prompt: String) {
        editor.putString(SMART_SHORTCUT_PROMPT, prompt)
    }

    fun setSuperAppPrompt(prompt: String) {
        editor.putString(SUPER_APP_PROMPT, prompt)
    }
}
