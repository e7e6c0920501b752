/*
 * Reports connectivity through the platform ConnectivityManager. One check asks whether any active
 * network is connected; the other asks whether the Wi-Fi network is connected. Both return false
 * when the service is unavailable.
 */
package com.quadarix.bobblesdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utility class for network related tasks
 */
public final class NetworkUtil {

    private NetworkUtil() {
        //Network utils class
    }

    public static boolean isInternetConnected(Context context) {
        // Any exception from the lookup is logged and swallowed, so callers get false instead of
        // an error. isWifiConnected has no such guard, so an exception there reaches the caller.
        try {
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A missing active network, as in airplane mode, gives null here and so returns
                // false.
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns true if phone is connected to wifi
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo != null && networkInfo.isConnected();
        } else {
            return false;
        }
    }
}
