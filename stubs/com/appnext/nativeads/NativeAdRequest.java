/*
 * Stand-in for the Appnext ads SDK (com.appnext.sdk), which no registry serves here: the members the
 * project calls, written from its callers. No ad is served: each load reports an AppnextError.
 */
package com.appnext.nativeads;

public class NativeAdRequest {
    private String categories = "";
    private String specificCategories = "";

    public NativeAdRequest setCategories(String categories) {
        this.categories = categories;
        return this;
    }

    public NativeAdRequest setSpecificCategories(String specificCategories) {
        this.specificCategories = specificCategories;
        return this;
    }

    public String getCategories() {
        return categories;
    }

    public String getSpecificCategories() {
        return specificCategories;
    }
}
