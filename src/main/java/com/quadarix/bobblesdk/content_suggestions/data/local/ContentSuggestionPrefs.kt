/*
 * Keeps the API debounce interval and the load count in a private preferences file. When nothing
 * is stored, the getters return 200 and 10.
 */
package com.quadarix.bobblesdk.content_suggestions.data.local

import android.content.Context
import com.quadarix.bobblesdk.core.BobbleCoreSDK

object ContentSuggestionPrefs {

    private var prefs = BobbleCoreSDK.getDefaultSharedPreferences(
        "bobble_content_suggestion",
        Context.MODE_PRIVATE
    )
    /**
     * The setters only stage values on this single shared editor. Until applyChanges is called,
     * nothing is saved and the getters do not see the new values.
     */
    private var editor = prefs.edit()

    private const val API_DEBOUNCE = "content_load_api_debounce"
    private const val LOAD_COUNT = "content_load_count"

    fun applyChanges() {
        editor?.apply()
    }

    fun getApiDebounce(): Long {
        return prefs.getLong(API_DEBOUNCE, 200L)
    }

    fun getLoadCount(): Int {
        return prefs.getInt(LOAD_COUNT, 10)
    }


    fun setApiDebounce(debounceInterval: Long) {
        editor?.putLong(
            API_DEBOUNCE,
            debounceInterval
        )
    }

    fun setLoadCount(count: Int) {
        editor?.putInt(
            LOAD_COUNT,
            count
        )
    }
}
