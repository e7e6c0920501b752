/*
 * Stores privacy state in a protected private preferences file: a Gson-parsed JSON blob of
 * PrivacySettingsDetails, two toggles that default to true, policy and terms URLs with built-in
 * defaults, and counters that default to 0. Every setter writes through one shared editor and
 * applies at once. Consent is read from the JSON blob and falls back to true whenever that blob
 * can't be read.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.privacy.PrivacySettingsDetails

object PrivacyPrefs {

    private val prefs: SharedPreferences = BobbleApp.getInstance().getProtectedPrefs(
        BobbleApp.getInstance(),
        "bobble_privacy_prefs",
        Context.MODE_PRIVATE
    )

    private val editor: SharedPreferences.Editor = prefs.edit()

    /**
     * component4 is positional, so this reads whatever property is fourth in
     * PrivacySettingsDetails and depends on that type's property order.
     */
    val isPrivacyConsentGiven: Boolean
        get() {
            var consentGiven = true
            try {
                // With nothing stored, getString yields "" and Gson returns null for empty input,
                // so the component4 call throws and the catch keeps true; malformed JSON ends the
                // same way.
                consentGiven = Gson().fromJson(
                    prefs.getString("privacy_settings_details", ""),
                    PrivacySettingsDetails::class.java
                ).component4()
            } catch (e: Exception) {
                // Missing or unreadable details leave the default of true
            }
            return consentGiven
        }

    var isSafeModeEnabled: Boolean
        get() = prefs.getBoolean("is_safe_mode_enabled", true)
        set(bool) {
            editor.putBoolean("is_safe_mode_enabled", bool)
            editor.apply()
        }

    var isImproveUserExperienceEnabled: Boolean
        get() = prefs.getBoolean("is_improve_user_experience_enabled", true)
        set(bool) {
            editor.putBoolean("is_improve_user_experience_enabled", bool)
            editor.apply()
        }

    /**
     * The default is returned only while the key is absent; passing null to the setter removes the
     * key, which brings the default back.
     */
    var privacyPolicyUrl: String?
        get() {
            return prefs.getString("privacy_policy_url", "https://www.keyboard-maker.example/en/privacy")
        }
        set(value) {
            editor.putString("privacy_policy_url", value)
            editor.apply()
        }

    var termsOfServiceUrl: String?
        get() {
            return prefs.getString(
                "terms_of_service_url",

                "https://www.keyboard-maker.example/en/terms"
            )
        }
        set(value) {
            editor.putString("terms_of_service_url", value)
            editor.apply()
        }

    var privacyPolicyViewCount: Int
        get() = prefs.getInt("privacy_policy_view_count", 0)
        set(i) {
            editor.putInt("privacy_policy_view_count", i)
            editor.apply()
        }

    var termsOfServiceViewCount: Int
        get() = prefs.getInt("terms_of_service_view_count", 0)
        set(i) {
            editor.putInt("terms_of_service_view_count", i)
            editor.apply()
        }

    var withdrawalConsentCount: Int
        get() = prefs.getInt("withdrawal_consent_count", 0)
        set(i) {
            editor.putInt("withdrawal_consent_count", i)
            editor.apply()
        }

    var downloadMyDataCount: Int
        get() = prefs.getInt("download_my_data_count", 0)
        set(i) {
            editor.putInt("download_my_data_count", i)
            editor.apply()
        }

    var deleteMyDataCount: Int
        get() = prefs.getInt("delete_my_data_count", 0)
        set(i) {
            editor.putInt("delete_my_data_count", i)
            editor.apply()
        }

    var deleteMyLearnedWordsCount: Int
        get() = prefs.getInt("delete_my_learned_words_count", 0)
        set(i) {
            editor.putInt("delete_my_learned_words_count", i)
            editor.apply()
        }

    /**
     * Returns null both when nothing is stored (Gson gives null for "") and when the JSON fails to
     * parse, so callers can't tell the two apart.
     */
    fun getPrivacySettingsDetails(): PrivacySettingsDetails? {
        try {
            return Gson().fromJson(
                prefs.getString("privacy_settings_details", ""),
                PrivacySettingsDetails::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The raw string is stored unchecked; a malformed value later makes getPrivacySettingsDetails
     * return null and isPrivacyConsentGiven return true.
     */
    fun setPrivacySettingsDetails(details: String) {
        editor.putString("privacy_settings_details", details)
        editor.apply()
    }
}
