/*
 * Turns a received broadcast into an automatic notification-dismissed event.
 */
package com.quadarix.super_app_module.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quadarix.bobblesdk.core.utils.BLog

class SuperAppNotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent == null) return
        BLog.d("DISMISSED ")
        val url = intent.getStringExtra("url_to_share")
        // A missing campaign_id becomes -1 and is logged as superapp_id.
        val campaignId = intent.getIntExtra("campaign_id", -1)
        SuperAppEventLogger.logNotificationDismissed(url, "auto", campaignId)
    }
}
