/*
 * Runs a screen with no layout that checks the device location settings through the Play services
 * settings client and, when they can be fixed, shows the system dialog to turn them on. onCreate
 * reads the caller's "from" extra, logs that the screen was shown and starts the check, and
 * onActivityResult logs the answer and finishes. On destroy, the shared broadcastIntent, which may
 * have gained a location flag, is completed and sent to reopen the keyboard.
 */
package com.quadarix.bobbleapp.activities.others

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View

import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse

import app.util.ViewUtils

class DummyGPSEnableActivity : Activity() {
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Caller tag from the "from" extra, set in onCreate and read in onDestroy to choose between
     * the quick-reply extras and a plain source extra.
     */
    private var from: String? = null
    /**
     * Built up across the lifecycle: onActivityResult may add PERMISSION_LOCATION, and onDestroy
     * adds the rest and sends it, so it must not be sent earlier.
     */
    private val broadcastIntent = Intent()
    /**
     * Passed to startResolutionForResult and matched in onActivityResult, so results for other
     * request codes are ignored.
     */
    private val requestCode = 111

    fun requestLocationSettings() {
        // The interval is 10000 ms (10 s) and the expiration is 60 * 1000 * 15 = 900000 ms (15
        // minutes); here the request only describes which settings are needed and does not start
        // any updates.
        val mLocationRequest =
            LocationRequest.create().setInterval(10000).setExpirationDuration((60 * 1000 * 15).toLong()).setPriority(100)
        val builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
        // Both listeners are registered with this activity, so the Tasks API drops them once the
        // activity stops.
        LocationServices.getSettingsClient(this)
            .checkLocationSettings(builder.build())
            .addOnSuccessListener(this) {
                onLocationSettingsSuccess(it)
            }
            .addOnFailureListener(this) {
                onLocationSettingsFailure(it)
            }
    }

    private fun onLocationSettingsSuccess(result: LocationSettingsResponse) {
    }

    private fun onLocationSettingsFailure(ex: Exception) {
        // Only a resolvable failure leads to the dialog; any other exception gets no handling
        // here.
        if (ex is ResolvableApiException) {
            try {
                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                ex.startResolutionForResult(this, requestCode)
            } catch (sendEx: IntentSender.SendIntentException) {
                // If the dialog intent cannot be sent there is no result to wait for, so the
                // screen closes and onDestroy still sends the broadcast.
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                QuickReplyEventUtil.onAddLocationClick("gps_enable", "OK")
                // Only an OK answer sets this flag; a refusal leaves the extra absent rather than
                // setting it to false.
                broadcastIntent.putExtra("PERMISSION_LOCATION", true)
            } else {
                QuickReplyEventUtil.onAddLocationClick("gps_enable", "NO")
            }
            // Finishing leads to onDestroy, which sends the broadcast.
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        QuickReplyEventUtil.onAddLocationClick("gps_enable", "back_press")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.hideKeyboard(this)
        val intent = intent
        from = intent?.getStringExtra("from")
        QuickReplyEventUtil.onAddLocationClick("gps_enable", "displayed")
        requestLocationSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the keyboard to open again, passing on the outcome of this screen.
        broadcastIntent.action = "com.quadarix.bobbleapp.Action.openKeyboard"
        broadcastIntent.setPackage("com.quadarix.bobbleapp")
        if (intent != null) {
            broadcastIntent.putExtra("field_id", intent.getIntExtra("field_id", -1))
            // The match ignores case, so "Quick_Reply" also takes this branch; QuickReplyTab falls
            // back to 1 and field_id to -1 when they are absent.
            if (from != null && from?.equals("quick_reply", true) == true) {
                broadcastIntent.putExtra("quick_reply", true)
                broadcastIntent.putExtra("QuickReplyTab", intent.getIntExtra("QuickReplyTab", 1))
            } else {
                broadcastIntent.putExtra("source", from)
            }
        }
        // Sent even when the activity has no intent, in which case it carries only the action, the
        // package and possibly the location flag.
        sendBroadcast(broadcastIntent)
    }
}
