package analytics2

import app.analytics.AnalyticsLogger
import app.util.AnalyticsKeys
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.services.BrireRa
import rl.StringUtils2

/**
 * Holds no state. Callers create an instance only to log.
 */
class PrivacyAnalytics {
    /**
     * Falls back to the keyboard's id when the app id is missing, and returns empty if both are
     * null, blank or a bare "id_".
     */
    fun getSessionId(): String {
        val appSessionId = BobbleApp.getInstance().sessionId
        return when {
            appSessionId != null && !StringUtils2.isBlank(appSessionId) && appSessionId != "id_" -> appSessionId
            else -> {
                val uniqueSessionId = BrireRa.sUniqueSessionId
                if (uniqueSessionId != null && !StringUtils2.isBlank(uniqueSessionId) && uniqueSessionId != "id_") {
                    uniqueSessionId
                } else {
                    ""
                }
            }
        }
    }

    fun logPrivacySettingSaved(
        safeMode: Boolean,
        improveKeyboardExperience: Boolean,
        termsOfServiceViewCount: Int,
        privacyPolicyViewCount: Int,
        deleteLearnedWordsCount: Int,
        downloadMyDataCount: Int,
        deleteMyDataCount: Int,
        withdrawalOfConsentCount: Int,
        viewedTerms: Boolean,
        viewedPrivacyPolicy: Boolean,
        clickedWordDeletion: Boolean,
        clickedDownloadData: Boolean,
        clickedDelete: Boolean,
        clickedWithdrawal: Boolean
    ) {
        // Booleans are sent as "1" or "0" strings, while the counts are sent as ints.
        AnalyticsLogger.newBuilder()
            .setEvent("privacy_setting_saved")
            .setScreen("app_privacy_setting")
            .setCategory("setting")
            .addParam(AnalyticsKeys.sessionId, getSessionId())
            .addParam(AnalyticsKeys.SAFE_MODE, if (safeMode) "1" else "0")
            .addParam(AnalyticsKeys.IMPROVE_KEYBOARD_EXPERIENCE, if (improveKeyboardExperience) "1" else "0")
            .addIntParam(AnalyticsKeys.TERMS_OF_SERVICE_VIEW_COUNT, termsOfServiceViewCount)
            .addIntParam(AnalyticsKeys.PRIVACY_POLICY_VIEW_COUNT, privacyPolicyViewCount)
            .addIntParam(AnalyticsKeys.DELETE_LEARNED_WORDS_COUNT, deleteLearnedWordsCount)
            .addIntParam(AnalyticsKeys.DOWNLOAD_MY_DATA_COUNT, downloadMyDataCount)
            .addIntParam(AnalyticsKeys.DELETE_MY_DATA_COUNT, deleteMyDataCount)
            .addIntParam(AnalyticsKeys.WITHDRAWAL_OF_CONSENT_COUNT, withdrawalOfConsentCount)
            .addParam(AnalyticsKeys.TERMS_OF_SERVICE_VIEWED, if (viewedTerms) "1" else "0")
            .addParam(AnalyticsKeys.PRIVACY_POLICY_VIEWED, if (viewedPrivacyPolicy) "1" else "0")
            .addParam(AnalyticsKeys.DELETE_LEARNED_WORDS, if (clickedWordDeletion) "1" else "0")
            .addParam(AnalyticsKeys.DOWNLOAD_MY_DATA, if (clickedDownloadData) "1" else "0")
            .addParam(AnalyticsKeys.DELETE_MY_DATA, if (clickedDelete) "1" else "0")
            .addParam(AnalyticsKeys.WITHDRAWAL_OF_CONSENT, if (clickedWithdrawal) "1" else "0")
            .send()
    }

    /**
     * Sends the same counts as the saved event but none of the viewed or clicked flags.
     */
    fun logPrivacySettingViewed(
        safeMode: Boolean,
        improveKeyboardExperience: Boolean,
        termsOfServiceViewCount: Int,
        privacyPolicyViewCount: Int,
        deleteLearnedWordsCount: Int,
        downloadMyDataCount: Int,
        deleteMyDataCount: Int,
        withdrawalOfConsentCount: Int
    ) {
        AnalyticsLogger.newBuilder()
            .setEvent("privacy_setting_viewed")
            .setScreen("app_privacy_setting")
            .setCategory("setting")
            .addParam(AnalyticsKeys.sessionId, getSessionId())
            .addParam(AnalyticsKeys.SAFE_MODE, if (safeMode) "1" else "0")
            .addParam(AnalyticsKeys.IMPROVE_KEYBOARD_EXPERIENCE, if (improveKeyboardExperience) "1" else "0")
            .addIntParam(AnalyticsKeys.TERMS_OF_SERVICE_VIEW_COUNT, termsOfServiceViewCount)
            .addIntParam(AnalyticsKeys.PRIVACY_POLICY_VIEW_COUNT, privacyPolicyViewCount)
            .addIntParam(AnalyticsKeys.DELETE_LEARNED_WORDS_COUNT, deleteLearnedWordsCount)
            .addIntParam(AnalyticsKeys.DOWNLOAD_MY_DATA_COUNT, downloadMyDataCount)
            .addIntParam(AnalyticsKeys.DELETE_MY_DATA_COUNT, deleteMyDataCount)
            .addIntParam(AnalyticsKeys.WITHDRAWAL_OF_CONSENT_COUNT, withdrawalOfConsentCount)
            .send()
    }

    /**
     * Uses screen app_setting, unlike the other two events, which use app_privacy_setting.
     */
    fun logPrivacySettingClicked() {
        AnalyticsLogger.newBuilder()
            .setEvent("privacy_setting_clicked")
            .setScreen("app_setting")
            .setCategory("setting")
            .addParam(AnalyticsKeys.sessionId, getSessionId())
            .send()
    }
}
