/*
 * Stand-in for the Appnext ads SDK (com.appnext.sdk), which no registry serves here: the members the
 * project calls, written from its callers. No ad is served: each load reports an AppnextError.
 */
package com.appnext.nativeads;

public class NativeAd {
    private final String placementId;

    public NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementID() {
        return placementId;
    }

    public String getAdTitle() {
        return "";
    }

    public String getAppPackageName() {
        return "";
    }

    public String getCategories() {
        return "";
    }
}
