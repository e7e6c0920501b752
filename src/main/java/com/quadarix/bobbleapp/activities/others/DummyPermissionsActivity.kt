package com.quadarix.bobbleapp.activities.others

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import app.util.Constants

/**
 * Asks for the runtime permissions that the keyboard passes under Constants.permissionKey, then
 * asks the keyboard to open again with the outcome when the screen is destroyed.
 */
class DummyPermissionsActivity : Activity() {
    private val broadcastIntent = Intent()
    private val requestCode = 112

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent?.getStringArrayExtra(Constants.permissionKey)
        if (permissions.isNullOrEmpty()) {
            finish()
            return
        }
        requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            for (i in permissions.indices) {
                broadcastIntent.putExtra(permissions[i], grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastIntent.action = "com.quadarix.bobbleapp.Action.openKeyboard"
        broadcastIntent.setPackage("com.quadarix.bobbleapp")
        if (intent != null) {
            broadcastIntent.putExtra("field_id", intent.getIntExtra("field_id", -1))
        }
        sendBroadcast(broadcastIntent)
    }
}
