/*
 * Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer), which AppsFlyer's SDK calls when
 * present and which no registry serves here: the referrer service is not available on this machine.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
