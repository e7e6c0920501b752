/*
 * Builds and sends the privacy-settings analytics events, each tagged with the session id that
 * getSessionId picks. The saved and viewed events use screen "app_privacy_setting", the clicked
 * event uses "app_setting", and all three use action "setting". Booleans go out as the strings "1"
 * or "0" and counts as ints. The class keeps no fields, so every instance sends the same data for
 * the same arguments.
 */
package analytics2

import app.analytics.AnalyticsLogger
import app.util.AnalyticsKeys
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.services.BrireRa
import app.util.ConditionUtils

class PrivacyAnalytics {
    /**
     * Takes the app-level session id when it is non-null, not blank and not the bare prefix "id_".
     * Otherwise it runs the same test on BrireRa.sUniqueSessionId, and if that fails too it
     * returns an empty string. Example: an app id of "id_" and a unique id of "id_42" give
     * "id_42".
     */
    fun getSessionId(): String {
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
     * Sends the same toggle states and counts as the viewed event, plus six flags for which
     * actions were used. Each flag is sent as the string "1" or "0" rather than as a Boolean,
     * matching how safeMode is encoded.
     */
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
        AnalyticsLogger.newBuilder()
            .withName("privacy_setting_saved")
            .withScreen("app_privacy_setting")
            .withAction("setting")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString(AnalyticsKeys.safeMode, if (safeMode) "1" else "0")
            .putString(AnalyticsKeys.improveKeyboardExperience, if (improveKeyboardExperience) "1" else "0")
            .putInt(AnalyticsKeys.termsOfServiceViewCount, termsOfServiceViewCount)
            .putInt(AnalyticsKeys.privacyPolicyViewCount, privacyPolicyViewCount)
            .putInt(AnalyticsKeys.deleteLearnedWordsCount, deleteLearnedWordsCount)
            .putInt(AnalyticsKeys.downloadMyDataCount, downloadMyDataCount)
            .putInt(AnalyticsKeys.deleteMyDataCount, deleteMyDataCount)
            .putInt(AnalyticsKeys.withdrawalOfConsentCount, withdrawalOfConsentCount)
            .putString(AnalyticsKeys.termsOfServiceViewed, if (viewedTerms) "1" else "0")
            .putString(AnalyticsKeys.privacyPolicyViewed, if (viewedPrivacyPolicy) "1" else "0")
            .putString(AnalyticsKeys.deleteLearnedWords, if (clickedWordDeletion) "1" else "0")
            .putString(AnalyticsKeys.downloadMyData, if (clickedDownloadData) "1" else "0")
            .putString(AnalyticsKeys.deleteMyData, if (clickedDelete) "1" else "0")
            .putString(AnalyticsKeys.withdrawalOfConsent, if (clickedWithdrawal) "1" else "0")
            .send()
    }

    /**
     * Sends the toggle states and per-action counts without the six action flags that the saved
     * event adds.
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
            .putString(AnalyticsKeys.safeMode, if (safeMode) "1" else "0")
            .putString(AnalyticsKeys.improveKeyboardExperience, if (improveKeyboardExperience) "1" else "0")
            .putInt(AnalyticsKeys.termsOfServiceViewCount, termsOfServiceViewCount)
            .putInt(AnalyticsKeys.privacyPolicyViewCount, privacyPolicyViewCount)
            .putInt(AnalyticsKeys.deleteLearnedWordsCount, deleteLearnedWordsCount)
            .putInt(AnalyticsKeys.downloadMyDataCount, downloadMyDataCount)
            .putInt(AnalyticsKeys.deleteMyDataCount, deleteMyDataCount)
            .putInt(AnalyticsKeys.withdrawalOfConsentCount, withdrawalOfConsentCount)
            .send()
    }

    /**
     * Carries only the session id, on screen "app_setting" rather than the privacy screen.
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
