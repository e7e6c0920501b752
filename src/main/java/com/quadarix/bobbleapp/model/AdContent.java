package com.quadarix.bobbleapp.model;

import app.ads.AdManager;

/**
 * A native ad placed among suggested content: the AdManager that loaded it, and the ad itself.
 */
public class AdContent {
    private final AdManager adManager;

    public AdContent(AdManager adManager) {
        this.adManager = adManager;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    /** The loaded native ad; null until the manager has one. */
    public NativeRecommendationAd getBobbleNativeAd() {
        return adManager != null ? adManager.getNativeAd() : null;
    }
}
