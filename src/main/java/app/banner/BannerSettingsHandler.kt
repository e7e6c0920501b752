/*
 * Copies the head banner settings string from a server response into HeadBannerPrefs, then commits
 * those prefs.
 */
package app.banner

import banner2.HeadBannerPrefs
import com.quadarix.bobblesdk.core.utils.BLog
import org.json.JSONObject

object BannerSettingsHandler {

    fun processBannerSettings(response: JSONObject) {
        if (response.has("createHeadContentPackBannerSettings")) {
            // A failure here is only logged, so setSettingsJson is skipped.
            try {
                val createHeadBannerSettingsJson = response.getString("createHeadContentPackBannerSettings")
                HeadBannerPrefs.getInstance().setSettingsJson(createHeadBannerSettingsJson)
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }
        // Runs even when the key is absent or reading it failed.
        HeadBannerPrefs.getInstance().apply()
    }

}
