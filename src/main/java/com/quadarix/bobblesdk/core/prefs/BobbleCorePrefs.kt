/*
 * Persists one Long time value per caller-supplied id in the private "core_prefs" preferences
 * file, sharing one editor across writes.
 */
package com.quadarix.bobblesdk.core.prefs

import android.content.Context
import android.content.SharedPreferences
import com.quadarix.bobblesdk.core.BobbleCoreSDK

/**
 * Manage shared preference for BobbleCore SDK
 */
object BobbleCorePrefs {

    /**
     * Initialised on first use of this object, so BobbleCoreSDK.applicationContext must already be
     * set before any call.
     */
    private val sharedPreferences: SharedPreferences =
        BobbleCoreSDK.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    private const val PREF_NAME = "core_prefs"
    private const val LAST_TIME_API_CALLED = "lat_api_"

    fun getLastCalledTime(id: String): Long {
        // Key gains an extra underscore, e.g. id "abc" gives "lat_api__abc"; returns 0 if nothing
        // stored.
        return sharedPreferences.getLong(LAST_TIME_API_CALLED + "_" + id, 0)
    }

    fun putLastCalledTime(id: String, time: Long) {
        editor.putLong(LAST_TIME_API_CALLED + "_" + id, time).apply()
    }

}
