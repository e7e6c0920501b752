/*
 * Runs a screen-filling, undimmed activity that asks for the permissions passed in its PERMISSION
 * extra and follows up when contacts access is denied. onCreate issues the system request with
 * code 1. onRequestPermissionsResult finishes on a READ_CONTACTS grant; on denial it shows a
 * ContactPermissionDialog that either asks again or opens the app's settings page. Prompts and
 * user choices are logged to a tracker. When the activity is destroyed, onDestroy logs a grant if
 * one happened and asks the core SDK to reopen the keyboard with the launching intent.
 */
package com.quadarix.smart_suggestions.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import ads.AdsEvents
import app.suggest.ContactPermissionDialog
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.R
import contacts.fetch.AdProviderFactory

class ContactPermissionActivity : AppCompatActivity() {
    private var permissionDialog: ContactPermissionDialog? = null
    private lateinit var permission: Array<String>
    /**
     * Set only on a READ_CONTACTS grant and read in onDestroy to log the grant event.
     */
    private var permissionGranted: Boolean = false
    /**
     * Set true when the dialog is cancelled and false on confirm.
     */
    var denied: Boolean = false

    private fun setupWindow() {
        try {
            // Fills the screen and turns off dimming; a failure here is printed and ignored so the
            // permission flow still runs.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setDimAmount(0.0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun sendKeyboardIntentOnExit() {
        if (permissionGranted) {
            AdsEvents.tracker.logEvent("contact_permission_granted")
        }
        intent?.let {
            BobbleCoreSDK.appController.sendOpenKeyboardIntent(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.smart_suggeston_activity_contact_permission)
        setupWindow()
        intent?.apply {
            permission = getStringArrayExtra("PERMISSION") as Array<String>
        } ?: finish()

        // Request code 1 is what onRequestPermissionsResult checks; an empty array asks for
        // nothing and leaves the screen open.
        if(permission.isNotEmpty()) {
            AdProviderFactory.createTracker("kb_smart_suggestions").logShown("system")
            ActivityCompat.requestPermissions(this, permission, 1)
        }
    }

    private fun showPermissionDialog(goToSettings: Boolean) {
        AdProviderFactory.createTracker("kb_smart_suggestions").logShown("exampleco")
        // Any earlier dialog is dismissed first so at most one is shown.
        permissionDialog?.dismiss()
        try {
            permissionDialog = ContactPermissionDialog(this, goToSettings).apply {
                setCanceledOnTouchOutside(true)
                setListener(object : ContactPermissionDialog.ContactDialogListener {
                    override fun onCancel() {
                        AdProviderFactory.createTracker("kb_smart_suggestions").logAction("exampleco",
                            "deny")
                        permissionDialog?.dismiss()
                        denied = true
                    }

                    override fun onConfirm() {
                        denied = false
                        // goToSettings picks the confirm action: open the settings page, or ask
                        // the system again with the same array and request code.
                        if (goToSettings) {
                            AdProviderFactory.createTracker("kb_smart_suggestions").logAction("exampleco",
                                "open_settings")
                            openAppSettings()
                        } else {
                            AdProviderFactory.createTracker("kb_smart_suggestions").logAction("exampleco",
                                "continue")
                            AdProviderFactory.createTracker("kb_smart_suggestions").logShown("system")
                            ActivityCompat.requestPermissions(this@ContactPermissionActivity, permission, 1)
                        }
                    }
                })
            }
            // Dismissal ends the activity unless the dialog's done flag is set, so cancelling or
            // tapping outside closes this screen too.
            permissionDialog?.setOnDismissListener {
                val dialog = permissionDialog
                if (dialog != null && !dialog.done) {
                    finish()
                    dialog.done = false
                }
            }
            permissionDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:$packageName")
        intent.data = uri

        // Finishing before starting settings keeps this screen off the back stack; onDestroy still
        // sends the keyboard intent.
        finish()
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        sendKeyboardIntentOnExit()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // Only READ_CONTACTS entries are acted on; if the system returns empty arrays, as
            // after an interrupted request, nothing happens.
            for ((index, permission) in permissions.withIndex()) {
                if (permission == Manifest.permission.READ_CONTACTS) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        AdProviderFactory.createTracker("kb_smart_suggestions").logAction(
                            "system",
                            "allow")
                        permissionGranted = true
                        finish()
                    } else if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        AdProviderFactory.createTracker("kb_smart_suggestions").logAction(
                            "system",
                            "deny")
                        // After a denial, a false rationale answer means the system will no longer
                        // show its prompt, so the dialog offers settings instead of a retry.
                        showPermissionDialog(
                            goToSettings = !ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.READ_CONTACTS
                            )
                        )
                    }
                }
            }
        }
    }
    override fun attachBaseContext(newBase: Context?) {
        // The base context passes through the ads SDK's wrapContext before attaching; a null base
        // stays null.
        super.attachBaseContext(newBase?.let { DirectAdsSDK.adsAppInterface.wrapContext(it) })
    }
}
