/*
 * Stand-in for the Appnext ads SDK (com.appnext.sdk), which no registry serves here: the members the
 * project calls, written from its callers. No ad is served: each load reports an AppnextError.
 */
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextError;

public final class AdLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdLoader() {
    }

    public static void load(Context context, String placementId, NativeAdRequest request,
                            NativeAdListener listener, int limit) {
        noAd(placementId, listener);
    }

    public static void getAdsByPackage(Context context, String placementId, String packageName,
                                       NativeAdRequest request, NativeAdListener listener, int limit) {
        noAd(placementId, listener);
    }

    private static void noAd(final String placementId, final NativeAdListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(new NativeAd(placementId), new AppnextError(AppnextError.NO_ADS)));
        }
    }
}
