package com.quadarix.bobbleapp.privacy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.prefs.PrivacyPrefs
import com.quadarix.bobbleapp.R

/**
 * The privacy screen's outward actions: opening the terms of service and the privacy policy
 * (URLs kept in PrivacyPrefs) and writing the data requests as e-mails.
 */
class UserPrivacyUtils(private val context: Context) {

    fun showTermsOfService() {
        openUrl(PrivacyPrefs.termsOfServiceUrl)
    }

    fun showPrivacyPolicy() {
        openUrl(PrivacyPrefs.privacyPolicyUrl)
    }

    fun sendEmail(subject: String, recipients: Array<String>, message: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, recipients)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, message)
        start(intent)
    }

    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show()
        }
    }
}
