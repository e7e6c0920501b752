/*
 * Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer), which AppsFlyer's SDK calls when
 * present and which no registry serves here: the client never connects, and says so to its listener.
 */
package com.miui.referrer.api;

import android.content.Context;

public class GetAppsReferrerClient {
    /** The response code for a device without the GetApps referrer service. */
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("GetApps referrer service not connected");
    }

    public void endConnection() {
    }
}
