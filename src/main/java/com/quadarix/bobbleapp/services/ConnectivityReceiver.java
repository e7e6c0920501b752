package com.quadarix.bobbleapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

/**
 * Tells the screens that wait for the network that connectivity changed: they check the
 * network again on the "connectivityReceiver" event.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post("connectivityReceiver");
    }
}
