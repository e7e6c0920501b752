/*
 * Persists four integer counters for the campaign prompt in a protected private preferences file.
 * Each getter falls back to 0 when its key is absent. Each setter writes through one shared editor
 * and calls apply, so the value is visible in memory at once and reaches disk asynchronously.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import com.quadarix.bobbleapp.BobbleApp

object CampaignPromptPrefs {

    private val prefs: SharedPreferences = BobbleApp.getInstance().getProtectedPrefs(
        BobbleApp.getInstance(),
        "campaign_prompt_prefs",
        Context.MODE_PRIVATE
    )

    /**
     * The editor is created once and reused by every setter; each setter applies right after its
     * own put.
     */
    private val editor: SharedPreferences.Editor = prefs.edit()

    var shownCount: Int
        get() = prefs.getInt("campaign_prompt_shown_count", 0)
        set(i) {
            editor.putInt("campaign_prompt_shown_count", i)
            editor.apply()
        }

    var shownTodayCount: Int
        get() = prefs.getInt("campaign_prompt_shown_today_count", 0)
        set(i) {
            editor.putInt("campaign_prompt_shown_today_count", i)
            editor.apply()
        }

    var lastShownSessionCount: Int
        get() = prefs.getInt("campaign_prompt_last_shown_session_count", 0)
        set(i) {
            editor.putInt("campaign_prompt_last_shown_session_count", i)
            editor.apply()
        }

    var lastDate: Int
        get() = prefs.getInt("campaign_prompt_last_date", 0)
        set(i) {
            editor.putInt("campaign_prompt_last_date", i)
            editor.apply()
        }
}
