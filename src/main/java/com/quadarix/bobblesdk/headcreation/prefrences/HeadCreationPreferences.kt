/*
 * Stores the head-creation flow's settings in the private "head_creation" SharedPreferences file:
 * selected and per-gender default heads, the default head type, timeouts, view heights and several
 * flags. Every setter writes through one editor shared by the whole object and commits with
 * apply(). The head setters also tell HeadChangeNotifier when the stored head id actually changes.
 * The prefs are opened on first access to the object, so BobbleHeadSDK.applicationContext must be
 * ready before any call.
 */
package com.quadarix.bobblesdk.headcreation.prefrences

import android.content.Context
import android.content.SharedPreferences
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.headcreation.listenable.HeadChangeNotifier
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils

object HeadCreationPreferences {

    private val prefs: SharedPreferences = BobbleHeadSDK.applicationContext.getSharedPreferences(
        "head_creation",
        Context.MODE_PRIVATE
    )

    /**
     * One editor is created once and reused by every setter, so each put is followed by apply() to
     * commit it.
     */
    private val editor = prefs.edit()

    // ---------- LAST HEAD ----------

    @JvmStatic
    fun getLastSelectedHead(): Long {
        // A result of -1 means no head has been selected yet.
        return prefs.getLong("last_selected_head", -1L)
    }

    @JvmStatic
    fun setLastSelectedHead(headId: Long) {
        // A write and a notification happen only when the id differs from the stored one, so
        // setting the current id again does nothing.
        if (getLastSelectedHead() != headId) {
            editor.putLong("last_selected_head", headId)
            editor.apply()
            HeadChangeNotifier.emit(headId = headId)
        }
    }
    // ------ LAST GENDER SELECTED -------

    @JvmStatic
    fun setLastSelectedGender(gender: Gender) {
        editor.putString("last_selected_gender_head", gender.value).apply()
    }

    @JvmStatic
    fun getLastSelectedGender(): Gender {
        // A missing key falls back to the MALE value, so a fresh install reads as MALE.
        return Gender.from(
            prefs.getString(
                "last_selected_gender_head",
                Gender.MALE.value
            )!!
        )
    }

    // ---------- DEFAULT HEAD ----------

    @JvmStatic
    fun getDefaultHeadCharacterId(gender: Gender): Long {
        // The key ends with the enum constant name, so each gender keeps its own default head; -1
        // means none.
        return prefs.getLong("default_head_character_id_${gender.name}", -1L)
    }

    @JvmStatic
    fun setDefaultHead(gender: Gender, headId: Long) {
        // The old id is read before the write so the later check can compare against it.
        val oldId = getDefaultHeadCharacterId(gender)
        editor.putLong("default_head_character_id_${gender.name}", headId)
        editor.apply()
        // The id is always written, but the notifier and uploadHeadById run only when it changed.
        if (headId != oldId) {
            HeadChangeNotifier.emit(gender, headId)
            HeadCharacterUtils.uploadHeadById(headId)
        }
    }

    fun getDefaultHeadType(): Int {
        // When nothing is stored, the default comes from the SDK head config, then from 2101 if
        // that config or its value is null.
        return prefs.getInt(
            "default_head_type",
            BobbleCoreSDK.config.headConfig?.defaultBobbleHeadType ?: 2101
        )
    }

    fun setDefaultHeadType(type: Int) {
        editor.putInt("default_head_type", type).apply()
    }

    // ---------- LOADING SCREEN TIMEOUT ----------

    @JvmStatic
    fun setLoadingScreenTimeout(seconds: Long) {
        // The timeout is given in seconds but stored in milliseconds, e.g. 15 becomes 15000; the
        // getter's default of 10000 is ten seconds.
        editor.putLong("loading_screen_timeout", seconds * 1000).apply()
    }

    @JvmStatic
    fun getLoadingScreenTimeout(): Long {
        return prefs.getLong("loading_screen_timeout", 10000L)
    }

    fun getHeadCreationViewHeightApp(): Float {
        return prefs.getFloat("head_creation_view_height_app", 0.9f)
    }

    fun setHeadCreationViewHeightApp(percent: Int) {
        // Only 1 to 100 is accepted and stored as a fraction, e.g. 90 becomes 0.9; other values
        // are ignored and the old value stays.
        if (percent in 1..100)
            editor.putFloat("head_creation_view_height_app", percent / 100f).apply()
    }

    fun getHeadCreationViewHeightKeyboard(): Float {
        return prefs.getFloat("head_creation_view_height_keyboard", 0.6f)
    }

    fun setHeadCreationViewHeightKeyboard(percent: Int) {
        if (percent in 1..100)
            editor.putFloat("head_creation_view_height_keyboard", percent / 100f).apply()
    }

    // --- IS ANY HEAD CREATED -----

    fun setAnyHeadCreated(value: Boolean) {
        editor.putBoolean("is_any_head_created", value).apply()
    }

    fun isAnyHeadCreated(): Boolean {
        return prefs.getBoolean("is_any_head_created", false)
    }

    // ---------- KILL SWITCH ----------

    fun getKillSwitch(): Boolean {
        // Defaults to true when never set.
        return prefs.getBoolean("kill_switch", true)
    }

    fun setKillSwitch(value: Boolean) {
        editor.putBoolean("kill_switch", value).apply()
    }

    // ---------- MASCOT HEAD SEEDED ----------

    fun isMascotHeadSeeded(): Boolean {
        return prefs.getBoolean("is_mascot_head_seeded", false)
    }

    fun setMascotHeadSeeded(value: Boolean) {
        editor.putBoolean("is_mascot_head_seeded", value).apply()
    }

    // ---------- MASCOT HEAD API INTERVAL ----------

    fun getMascotHeadApiInterval(): Long {
        // The default is 24 hours in milliseconds, 86,400,000.
        return prefs.getLong("mascot_head_api_interval", 24 * 60 * 60 * 1000L)
    }

    fun setMascotHeadApiInterval(seconds: Long) {
        // The setter takes seconds and stores milliseconds, matching the getter's unit.
        editor.putLong("mascot_head_api_interval", seconds * 1000).apply()
    }

    // ---------- LAST SYNCED FROM SERVER ----------

    fun isLastSyncedFromServer(): Boolean {
        return prefs.getBoolean("last_synced_from_server", false)
    }

    fun setLastSyncedFromServer(value: Boolean) {
        editor.putBoolean("last_synced_from_server", value).apply()
    }
}
