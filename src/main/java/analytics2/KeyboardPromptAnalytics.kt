package analytics2

import android.content.res.Resources
import android.os.Build
import app.analytics.AnalyticsLogger
import app.util.AnalyticsKeys
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.services.BrireRa
import app.util.ConditionUtils
import java.util.Locale

/**
 * Analytics helper for keyboard prompt events.
 */
object KeyboardPromptAnalytics {

    /**
     * Get device language code
     * @return Language code
     */
    fun getDeviceLanguage(): String {
        // Configuration.locales needs API 24 (N). Older releases only offer the single deprecated
        // locale field.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0]
        } else {
            Resources.getSystem().configuration.locale
        }
        // Only the language part is returned, for example "en" for en-US.
        return locale.language
    }

    /**
     * Get keyboard package name being used
     * @return Keyboard package name or default value
     */
    fun getKeyboardPackageName(): String {
        // While the keyboard is closed, a fixed package name is reported instead of the one from
        // KeyboardSwitcher.
        return if (KeyboardSwitcher.getInstance().isKeyboardOpen()) {
            KeyboardSwitcher.getInstance().packageName
        } else {
            "marathi.keyboard.marathi.stickers.app"
        }
    }

    /**
     * Get session ID with fallback to the keyboard's unique session id
     * @return Session ID or empty string if not available
     */
    fun getSessionId(): String {
        // Same rules as SessionIdHelper.getSessionId but without a cache. It returns empty when
        // neither source is usable.
        val appSessionId = BobbleApp.getInstance().sessionId
        return when {
            appSessionId != null && !ConditionUtils.isBlank(appSessionId) && appSessionId != "id_" -> appSessionId
            else -> {
                val uniqueSessionId = BrireRa.sUniqueSessionId
                if (uniqueSessionId != null && !ConditionUtils.isBlank(uniqueSessionId) && uniqueSessionId != "id_") {
                    uniqueSessionId
                } else {
                    ""
                }
            }
        }
    }


    /**
     * Log prompt_clicked event
     * @param promptType Type of prompt
     * @param themeId Theme id
     * @param brandCampaignId Brand campaign ID, may be null
     * @param promptShownCount Number of times the prompt was shown
     * @param promptId Prompt id
     * @param messageID Message id
     * @param keyword Keyword
     */
    fun logPromptClicked(
        promptType: String,
        themeId: Int,
        brandCampaignId: Int?,
        promptShownCount: Int,
        promptId: String?,
        messageID: String?,
        keyword: String?
    ) {
        // Package name and device language are read when the event is sent, not when the prompt
        // was shown.
        AnalyticsLogger.newBuilder()
            .withName("prompt_clicked")
            .withScreen("kb_home")
            .withAction("feature")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString(AnalyticsKeys.type, promptType)
            .putInt(AnalyticsKeys.themeId, themeId)
            .putInt(AnalyticsKeys.brandCampaignId, brandCampaignId)
            .putInt(AnalyticsKeys.promptShownCount, promptShownCount)
            .putString(AnalyticsKeys.packageName, getKeyboardPackageName())
            .putString(AnalyticsKeys.languageCode, getDeviceLanguage())
            .putString(AnalyticsKeys.promptId, promptId)
            .putString(AnalyticsKeys.messageId, messageID)
            .putString(AnalyticsKeys.keyword, keyword)
            .send()
    }

    /**
     * Log prompt_displayed event
     * @param promptType Type of prompt
     * @param themeId Theme id
     * @param brandCampaignId Brand campaign ID, may be null
     * @param promptShownCount Number of times the prompt was shown
     * @param promptId Prompt id
     * @param messageID Message id
     * @param keyword Keyword
     */
    fun logPromptDisplayed(
        promptType: String,
        themeId: Int,
        brandCampaignId: Int?,
        promptShownCount: Int,
        promptId: String?,
        messageID: String?,
        keyword: String?
    ) {
        // Same parameters as prompt_clicked, so the two events stay comparable. Only the event
        // name differs.
        AnalyticsLogger.newBuilder()
            .withName("prompt_displayed")
            .withScreen("kb_home")
            .withAction("feature")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString(AnalyticsKeys.type, promptType)
            .putInt(AnalyticsKeys.themeId, themeId)
            .putInt(AnalyticsKeys.brandCampaignId, brandCampaignId)
            .putInt(AnalyticsKeys.promptShownCount, promptShownCount)
            .putString(AnalyticsKeys.packageName, getKeyboardPackageName())
            .putString(AnalyticsKeys.languageCode, getDeviceLanguage())
            .putString(AnalyticsKeys.promptId, promptId)
            .putString(AnalyticsKeys.messageId, messageID)
            .putString(AnalyticsKeys.keyword, keyword)
            .send()
    }
}
