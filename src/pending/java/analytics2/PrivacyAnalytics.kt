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
            .withName("privacy_setting_saved")
            .withScreen("app_privacy_setting")
            .withAction("setting")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString(AnalyticsKeys.SAFE_MODE, if (safeMode) "1" else "0")
            .putString(AnalyticsKeys.IMPROVE_KEYBOARD_EXPERIENCE, if (improveKeyboardExperience) "1" else "0")
            .putInt(AnalyticsKeys.TERMS_OF_SERVICE_VIEW_COUNT, termsOfServiceViewCount)
            .putInt(AnalyticsKeys.PRIVACY_POLICY_VIEW_COUNT, privacyPolicyViewCount)
            .putInt(AnalyticsKeys.DELETE_LEARNED_WORDS_COUNT, deleteLearnedWordsCount)
            .putInt(AnalyticsKeys.DOWNLOAD_MY_DATA_COUNT, downloadMyDataCount)
            .putInt(AnalyticsKeys.DELETE_MY_DATA_COUNT, deleteMyDataCount)
            .putInt(AnalyticsKeys.WITHDRAWAL_OF_CONSENT_COUNT, withdrawalOfConsentCount)
            .putString(AnalyticsKeys.TERMS_OF_SERVICE_VIEWED, if (viewedTerms) "1" else "0")
            .putString(AnalyticsKeys.PRIVACY_POLICY_VIEWED, if (viewedPrivacyPolicy) "1" else "0")
            .putString(AnalyticsKeys.DELETE_LEARNED_WORDS, if (clickedWordDeletion) "1" else "0")
            .putString(AnalyticsKeys.DOWNLOAD_MY_DATA, if (clickedDownloadData) "1" else "0")
            .putString(AnalyticsKeys.DELETE_MY_DATA, if (clickedDelete) "1" else "0")
            .putString(AnalyticsKeys.WITHDRAWAL_OF_CONSENT, if (clickedWithdrawal) "1" else "0")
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
            .withName("privacy_setting_viewed")
            .withScreen("app_privacy_setting")
            .withAction("setting")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString(AnalyticsKeys.SAFE_MODE, if (safeMode) "1" else "0")
            .putString(AnalyticsKeys.IMPROVE_KEYBOARD_EXPERIENCE, if (improveKeyboardExperience) "1" else "0")
            .putInt(AnalyticsKeys.TERMS_OF_SERVICE_VIEW_COUNT, termsOfServiceViewCount)
            .putInt(AnalyticsKeys.PRIVACY_POLICY_VIEW_COUNT, privacyPolicyViewCount)
            .putInt(AnalyticsKeys.DELETE_LEARNED_WORDS_COUNT, deleteLearnedWordsCount)
            .putInt(AnalyticsKeys.DOWNLOAD_MY_DATA_COUNT, downloadMyDataCount)
            .putInt(AnalyticsKeys.DELETE_MY_DATA_COUNT, deleteMyDataCount)
            .putInt(AnalyticsKeys.WITHDRAWAL_OF_CONSENT_COUNT, withdrawalOfConsentCount)
            .send()
    }

    /**
     * Uses screen app_setting, unlike the other two events, which use app_privacy_setting.
     */
    fun logPrivacySettingClicked() {
        AnalyticsLogger.newBuilder()
            .withName("privacy_setting_clicked")
            .withScreen("app_setting")
            .withAction("setting")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .send()
    }
}
