package app.ads;

import app.util.Constants;

/** Receives the steps of an AdManager's load, for each ad type it loads. */
public interface AdListener {

    void onAdLoadStart(AdManager adManager, Constants.AdType adType);

    void onAdLoadSuccess(AdManager adManager, Constants.AdType adType);

    void onAdLoadFailure(AdManager adManager, Constants.AdType adType);
}
