package com.quadarix.bobbleapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the taps and dismissals of the app's notifications (NotificationHelper) and hands
 * them on to NotificationServices, which routes each action.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationServices.scheduleNotification(context, intent);
    }
}
