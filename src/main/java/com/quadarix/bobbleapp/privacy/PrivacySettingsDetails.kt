/*
 * Combines eight nested setting objects with a top-level enableDisplay flag, all non-null, so
 * construction needs every part; equality compares each nested value by content.
 */
package com.quadarix.bobbleapp.privacy

data class PrivacySettingsDetails(
    val deleteLearnedWords: DeleteLearnedWords,
    val deleteMyData: DeleteMyData,
    val downloadMyData: DownloadMyData,
    val enableDisplay: Boolean,
    val improveKBExperience: ImproveKBExperience,
    val privacyPolicy: PrivacyPolicy,
    val safeMode: SafeMode,
    val termsAndService: TermsAndService,
    val withdrawConsent: WithdrawConsent
)
