/*
 * Handles SMS Retriever broadcasts: when a message arrives with a successful status, it takes the
 * text between an optional "<#>" prefix and the verification phrase. If that text is all digits,
 * it posts it in a StringHolder on the default EventBus.
 */
package com.quadarix.bobbleapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import de.greenrobot.event.EventBus;

import analytics2.StringHolder;

import app.util.ConditionUtils;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = null;
            if (null != extras)
                status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

            // status code 0 means the SMS was retrieved successfully
            if (null != status && status.getStatusCode() == 0) {
                String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                if(ConditionUtils.isBlank(message))
                    return;
                int endIndex = message.indexOf("is your verification code for Bobble App");
                // indexOf gives -1 when the marker is absent, so such a message is read from its
                // first character.
                int markerIndex = message.indexOf("<#>");
                // Adding 3 skips the three characters of "<#>", so "<#> 4821 is your..." gives
                // startIndex 3 and, after trim, "4821".
                int startIndex = markerIndex >= 0 ? markerIndex + 3 : 0;
                // Requires the phrase to be present and not before the start, so substring cannot
                // throw.
                if (endIndex >= 0 && endIndex>=startIndex) {
                    String verificationcode = message.substring(startIndex, endIndex).trim();
                    // The pattern also matches an empty string, so a message with nothing before
                    // the phrase posts an empty value.
                    if (verificationcode.matches("^[0-9]*$")) {
                        StringHolder holder = new StringHolder();
                        holder.setValue(verificationcode);
                        EventBus.getDefault().post(holder);
                    }
                }
            }
        }
    }
}
