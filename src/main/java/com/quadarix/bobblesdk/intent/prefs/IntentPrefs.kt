/*
 * Stores an API interval and an enabled flag in a private preferences file, and mirrors the flag
 * into a BehaviorSubject so subscribers get the current value at once and every later change.
 * Setters stage writes on one shared editor, and nothing is saved until flush applies them.
 */
package com.quadarix.bobblesdk.intent.prefs

import io.reactivex.subjects.BehaviorSubject
import android.content.SharedPreferences
import com.quadarix.bobblesdk.core.BobbleCoreSDK

internal object IntentPrefs {

    private var preferences: SharedPreferences = BobbleCoreSDK.getDefaultSharedPreferences(
        "bobble_intent_prefs",
        0
    )
    private var editor: SharedPreferences.Editor = preferences.edit()

    private const val PREF_API_INTERVAL = "api_interval"
    private const val PREF_IS_ENABLED = "is_enabled"

    /**
     * This must stay below preferences, because its starting value reads isEnabled from that file
     * while the object initialises.
     */
    private val enabledSubject = BehaviorSubject.createDefault(isEnabled)

    val apiInterval: Long
        get() = preferences.getLong(
            PREF_API_INTERVAL, 86400L
        )

    val isEnabled: Boolean
        get() = preferences.getBoolean(PREF_IS_ENABLED, true)

     fun getEnabledSubject(): BehaviorSubject<Boolean> = enabledSubject

    fun setApiInterval(interval: Long) {
        editor.putLong(PREF_API_INTERVAL, interval)
    }

    fun setEnabled(enabled: Boolean) {
        enabledSubject.onNext(enabled)
        editor.putBoolean(PREF_IS_ENABLED, enabled)
    }

    fun flush() {
        editor.apply()
    }
}
