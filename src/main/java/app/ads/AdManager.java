/*
 * Requests recommendation ads of three kinds (native, banner and interstitial) through
 * MarathiKeyboardApi.fetchInContentRecommendations and keeps the latest result of each kind for
 * views to read. initAds stores the placement, content type, share location and a weakly held
 * listener in fields, then starts each kind asked for; banner and interstitial first read provider
 * percentages from prefs and may report failure without making a request. Each request gets a new
 * UUID group id and logs REQUESTED; its callback stores the ad, tells the listener and logs
 * RECEIVED or FAILED through logImpressionEvent, which also records DISPLAYED and CLICKED events
 * from views. All requests read the same fields, so a second initAds overwrites the first one's
 * state. fetchAdRecommendations is a separate static query that uses none of this state.
 */
package app.ads;

import android.content.Context;
import android.os.Build;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.LocationData;
import com.quadarix.bobbleapp.model.NativeRecommendationAd;

import okhttp3.OkHttpClient;
import app.analytics.AnalyticsLogger;
import app.analytics5.AdEventLogger;
import app.errors.MarathiKeyboardApi;
import app.head.HeadStore;
import app.language.ActiveLanguages;
import app.prefs.AppPrefs;
import app.prefs.DeviceInfoPrefs;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.LocationHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdManager {

    /**
     * Content ids set by initAds: only the one matching adType holds the id and the other is -1;
     * both are -1 for any other type and after reset, and both go to every fetch and into the
     * analytics JSON.
     */
    private long gifId, stickerIdValue;
    /**
     * Provider picked for each kind by the load methods; the start methods act on a single
     * provider constant, so NONE leads to no request, and reset sets the banner and native sources
     * to null.
     */
    private Constants.AdProvider nativeSource = Constants.AdProvider.NONE,
                                 bannerSource = Constants.AdProvider.NONE,
                                 interstitialSource = Constants.AdProvider.NONE;
    /**
     * Event ids are fresh UUIDs made per request and passed as the request group id, so the
     * REQUESTED, RECEIVED, FAILED and CLICKED entries of one request match; interstitialEventId is
     * set only from outside, through setInterstitialEventId.
     */
    private String placementLocation, adType, nativeEventId, bannerEventId,
                   interstitialEventId, screenName, interstitialRequestId;
    /**
     * Latest fetched ads; each callback writes its result even when it is null, so a failed fetch
     * clears the previous ad of that kind.
     */
    private NativeRecommendationAd bannerAd, nativeAd, interstitialAd;
    private Constants.ShareSource location;
    /**
     * Held weakly so this manager does not keep the listener alive; every use checks both the
     * reference and get() for null.
     */
    private WeakReference<AdListener> listener;
    /**
     * Set by loadInterstitialAd to whether the full-screen percentage was positive.
     */
    private boolean appNextFullScreen = false;
    /**
     * Set to true by logImpressionEvent on a DISPLAYED event for the matching placement; nothing
     * in this class sets them back to false.
     */
    public boolean nativeDisplayed = false;
    public boolean bannerDisplayed = false;

    public AdManager() {

    }

    /**
     * Returns the content ids to -1 and the strings to empty; the interstitial fields, screenName,
     * appNextFullScreen and the displayed flags keep their values, and the two sources stay null
     * until the next load assigns them.
     */
    public void reset() {
        listener = null;
        adType = "";
        gifId = -1;
        stickerIdValue = -1;
        bannerSource = null;
        nativeSource = null;
        location = null;
        placementLocation = "";
        bannerAd = null;
        nativeAd = null;
        nativeEventId = "";
        bannerEventId = "";
    }


    /**
     * Must run before the getters return anything useful; the id counts as a sticker id for
     * "stickers", a gif id for "gifs", and is dropped for any other type.
     */
    public void initAds(final long id, final String adType, final String placementLocation,
                        final String screenName, final Constants.ShareSource location,
                        final AdListener listener, boolean isShowNative, boolean isShowBanner,
                        boolean isShowInterstitial) {
        this.placementLocation = placementLocation;
        this.adType = adType;
        this.location = location;
        this.screenName = screenName;
        this.listener = new WeakReference<>(listener);

        // adType must be non-null, because a switch on a null String throws NullPointerException
        // before any load starts.
        switch (adType) {
            case "stickers":
                stickerIdValue = id;
                gifId = -1;
                break;
            case "gifs":
                stickerIdValue = -1;
                gifId = id;
                break;
            default:
                stickerIdValue = -1;
                gifId = -1;
                break;
        }

        new StringBuilder().append("initAds: PlacementLocation :- ").append(placementLocation)
                .append("    AdType :- ").append(adType).append("  Location :- ").append(location);
        loadAds(isShowNative, isShowBanner, isShowInterstitial);

    }


    /**
     * Kinds are started in the fixed order native, banner, interstitial, and each fetch reports
     * its own result independently of the others.
     */
    private void loadAds(boolean isShowNative, boolean isShowBanner, boolean isShowInterstitial) {
        if (isShowNative) {
            loadNativeAd();
        }
        if (isShowBanner) {
            loadBannerAd();
        }
        if (isShowInterstitial) {
            loadInterstitialAd();
        }
    }

    /**
     * Decides from two prefs percentages whether to request a banner: the always-read one (main,
     * below) and one read only when the enabled flag is set (gated). Whichever of them is nonzero,
     * the same provider is chosen.
     */
    private void loadBannerAd() {
        int appNextPercentage = 0;
        int bobblePercentage = 0;
        int oursTotal = 0;

        Random rand = new Random();
        rand.nextInt(100);


        // The gated percentage stays 0 unless the enabled flag in prefs is true.
        if (ConditionUtils.isTrue(BobbleApp.getInstance().getPrefs().appNextEnabled().get())) {
            appNextPercentage = BobbleApp.getInstance().getPrefs()
                    .adPercentage("AppNextSDK", adType, "banner", location).get();
        }

        bobblePercentage = BobbleApp.getInstance().getPrefs()
                .adPercentage("BobbleAPI", adType, "banner", location).get();

        // Worked values: main 40 and gated 30 give oursTotal 70 and a request; main 0 and gated 25
        // give oursTotal 0 but still a request, because gated is nonzero; both 0 lead to the NONE
        // branch.
        if (bobblePercentage != 0) {
            oursTotal = 100 - appNextPercentage;
        } else {
            oursTotal = bobblePercentage;
        }

        if (oursTotal != 0 || appNextPercentage != 0) {
            bannerSource = Constants.AdProvider.BOBBLE_API;
            new StringBuilder().append("BANNERDISTRIBUTOR_TYPE: ").append(bannerSource);
            startBannerAd(bannerSource);
        } else {

            bannerSource = Constants.AdProvider.NONE;
            // With nothing to request, the listener still gets a start followed at once by a
            // failure, the same pair a failed fetch produces.
            if (listener != null && listener.get() != null) {
                listener.get().onAdLoadStart(this, Constants.AdType.BANNER);
                listener.get().onAdLoadFailure(this, Constants.AdType.BANNER);
            }
        }


    }

    /**
     * Native ads skip the percentage check and are requested every time.
     */
    private void loadNativeAd() {
        nativeSource = Constants.AdProvider.BOBBLE_API;
        startNativeAd(nativeSource);

    }

    private void loadInterstitialAd() {
        int bobbleInterstitialPercentage = 0;
        int oursTotal = 0;

        Random rand = new Random();
        rand.nextInt(100);

        int appNxtFullScreenPercentage = 0;
        int appNxtInterstitialPercentage = 0;
        int appNxtTotal = 0;
        if (ConditionUtils.isTrue(BobbleApp.getInstance().getPrefs().appNextEnabled().get())) {
            appNxtInterstitialPercentage = BobbleApp.getInstance().getPrefs()
                    .adPercentage("AppNextSDK", adType, "interstitial", location).get();

            appNxtFullScreenPercentage = BobbleApp.getInstance().getPrefs()
                    .adPercentage("AppNextSDK", adType, "fullScreenAd", location).get();
            // A positive full-screen percentage takes precedence over the interstitial one and
            // sets appNextFullScreen; with the enabled flag off, both stay 0 and appNextFullScreen
            // keeps its earlier value.
            if (appNxtFullScreenPercentage > 0) {
                appNxtTotal = appNxtFullScreenPercentage;
                appNextFullScreen = true;
            } else {
                appNxtTotal = appNxtInterstitialPercentage;
                appNextFullScreen = false;
            }
        }

        bobbleInterstitialPercentage = BobbleApp.getInstance().getPrefs()
                .adPercentage("BobbleAPI", adType, "interstitial", location).get();


        // Same rule as for banners: main 50 with a full-screen value of 20 gives oursTotal 80 and
        // a request.
        if (bobbleInterstitialPercentage != 0) {
            oursTotal = 100 - appNxtTotal;
        } else {
            oursTotal = bobbleInterstitialPercentage;
        }

        if (oursTotal != 0 || appNxtTotal != 0) {
            interstitialSource = Constants.AdProvider.BOBBLE_API;
            startInterstitialAd(interstitialSource);
        } else {

            interstitialSource = Constants.AdProvider.NONE;
            if (listener != null && listener.get() != null) {
                listener.get().onAdLoadStart(this, Constants.AdType.INTERSTITIAL);
                listener.get().onAdLoadFailure(this, Constants.AdType.INTERSTITIAL);
            }
        }


    }

    private void startInterstitialAd(Constants.AdProvider mProvider) {

        // Exceptions thrown while starting the request are printed and not rethrown, so initAds
        // returns normally to its caller.
        try {

            switch (mProvider) {

                case BOBBLE_API:
                    requestInterstitialAd();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startNativeAd(Constants.AdProvider mProvider) {
        try {

            switch (mProvider) {

                case BOBBLE_API:
                    requestNativeAd();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startBannerAd(Constants.AdProvider mProvider) {

        try {

            switch (mProvider) {

                case BOBBLE_API:
                    requestBannerAd();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener hears the start first. The UUID is stored and then read back through
     * getNativeEventId, so the REQUESTED log and the callback's logs share it.
     */
    private void requestNativeAd() {
        if (listener != null && listener.get() != null) {
            listener.get().onAdLoadStart(this, Constants.AdType.NATIVE);
        }
        setNativeEventId(UUID.randomUUID().toString());
        logImpressionEvent("BobbleAPI", "native", getNativeEventId(), "",
                Constants.RequestState.REQUESTED, "", "", "", null);


        new StringBuilder().append("setupBobbleAPINativeAdRecommendation: Event Requested").append(getNativeEventId());
        // The result arrives later in the anonymous callback, which reads the event id and fields
        // as they are at that moment, not as they were when the request was made.
        MarathiKeyboardApi.fetchInContentRecommendations(placementLocation, "native",
                BobbleApp.getInstance().getBaseContext(), HeadStore.INSTANCE.getGenderTag(),
                stickerIdValue, gifId, new app.callbacks.AdListener() {
                    @Override
                    public void onAdLoaded(NativeRecommendationAd recommendationAd) {
                        // Stored before the null check, so getNativeAd returns null after a failed
                        // fetch.
                        nativeAd = recommendationAd;
                        if (recommendationAd != null) {
                            // RECEIVED is logged only while the listener is still reachable;
                            // FAILED below is logged either way.
                            if (listener != null && listener.get() != null) {
                                listener.get().onAdLoadSuccess(AdManager.this, Constants.AdType.NATIVE);
                                new StringBuilder().append("setupBobbleAPINativeAdRecommendation: Event Received").append(getNativeEventId());
                                logImpressionEvent("BobbleAPI", "native", getNativeEventId(), "",
                                        Constants.RequestState.RECEIVED, recommendationAd.getPreviewResourceType(), recommendationAd.getRecommendationIdentifier(), "", null);
                            }
                        } else {
                            if (listener != null && listener.get() != null) {
                                listener.get().onAdLoadFailure(AdManager.this, Constants.AdType.NATIVE);
                            }
                            logImpressionEvent("BobbleAPI", "native", getNativeEventId(), "",
                                    Constants.RequestState.FAILED, "", "", "", null);
                        }
                    }
                }, AppUtils2.isStandaloneAppType(location), getNativeEventId(), false);


    }

    /**
     * Mirrors requestNativeAd for the banner placement, using bannerEventId and bannerAd.
     */
    private void requestBannerAd() {
        if (listener != null && listener.get() != null) {
            listener.get().onAdLoadStart(this, Constants.AdType.BANNER);
        }
        setBannerEventId(UUID.randomUUID().toString());
        logImpressionEvent("BobbleAPI", "banner", getBannerEventId(), "",
                Constants.RequestState.REQUESTED, "", "", "", null);

        new StringBuilder().append("setupBobbleAPIBannerAdRecommendation: Event Requested").append(getBannerEventId());
        MarathiKeyboardApi.fetchInContentRecommendations(placementLocation, "banner",
                BobbleApp.getInstance().getBaseContext(), HeadStore.INSTANCE.getGenderTag(),
                stickerIdValue, gifId, new app.callbacks.AdListener() {
                    @Override
                    public void onAdLoaded(NativeRecommendationAd recommendationAd) {
                        bannerAd = recommendationAd;
                        if (recommendationAd != null) {
                            if (listener != null && listener.get() != null) {
                                listener.get().onAdLoadSuccess(AdManager.this, Constants.AdType.BANNER);
                                logImpressionEvent("BobbleAPI", "banner", getBannerEventId(), "",
                                        Constants.RequestState.RECEIVED, recommendationAd.getPreviewResourceType(), recommendationAd.getRecommendationIdentifier(), "", null);
                            }
                        } else {
                            if (listener != null && listener.get() != null) {
                                listener.get().onAdLoadFailure(AdManager.this, Constants.AdType.BANNER);
                            }
                            logImpressionEvent("BobbleAPI", "banner", getBannerEventId(), "",
                                    Constants.RequestState.FAILED, "", "", "", null);
                        }
                    }
                }, AppUtils2.isStandaloneAppType(location), getBannerEventId(), false);
    }

    private void requestInterstitialAd() {
        if (listener != null && listener.get() != null) {
            listener.get().onAdLoadStart(this, Constants.AdType.INTERSTITIAL);
        }
        // Kept in a field so that onInterstitialRecommendation, passed below as a method
        // reference, logs the result under the same id.
        interstitialRequestId = UUID.randomUUID().toString();
        logImpressionEvent("BobbleAPI", "interstitial", interstitialRequestId, "",
                Constants.RequestState.REQUESTED, "", "", "", null);

        new StringBuilder().append("setupBobbleAPIBannerAdRecommendation: Event Requested").append(getBannerEventId());
        MarathiKeyboardApi.fetchInContentRecommendations(placementLocation, "interstitial",
                BobbleApp.getInstance().getBaseContext(), HeadStore.INSTANCE.getGenderTag(),
                stickerIdValue, gifId, this::onInterstitialRecommendation, AppUtils2.isStandaloneAppType(location),
                interstitialRequestId, false);
    }

    /**
     * Also called from views: the banner holder passes the ad title as positionId and the ad's
     * source as source when it logs a click.
     */
    public void logImpressionEvent(String network, String placement,
                                   String requestGroupId, String positionId, Constants.RequestState state,
                                   String previewType, String name, String identifier, String source) {

        // placement must be non-null, since equals is called on it; only DISPLAYED events set the
        // displayed flags.
        if(placement.equals("native") && state == Constants.RequestState.DISPLAYED) {
            nativeDisplayed = true;
        }
         if(placement.equals("banner") && state == Constants.RequestState.DISPLAYED) {
            bannerDisplayed = true;
        }

        String key = "";
        String value = "";
        String logName = "";
        // Every state except FAILED builds the JSON with the given preview type and name, and the
        // state picks the event name and key.
        if (state != Constants.RequestState.FAILED) {
            JSONObject params = AppUtils2.buildStickerJson(stickerIdValue, gifId, -1, network, placementLocation,
                    placement, previewType, name, requestGroupId, positionId , source);
            if (state == Constants.RequestState.REQUESTED) {
                logName = "Monetization impression requested";
                key = "monetization_impression_requested";
            }  else if (state == Constants.RequestState.RECEIVED) {
                    logName = "Monetization impression received";
                    key = "monetization_impression_received";
            } else if (state == Constants.RequestState.CLICKED) {
                logName = "Monetization impression clicked";
                key = "monetization_impression_clicked";
            } else if (state == Constants.RequestState.DISPLAYED) {
                logName = "Monetization impression displayed";
                key = "monetization_impression_displayed";
            } else {
                key = "interstitial";
            }
            JSONObject finalParams = params;
            // The category depends on whether location is a standalone app type; the time is sent
            // in whole seconds (12,345 ms becomes 12), and if the JSON builder returns null, an
            // empty string is sent as the value.
            AnalyticsLogger.getInstance()
                    .logEvent(AppUtils2.isStandaloneAppType(location) ? "Monetization impressions inapp" : "Monetization impressions keyboard",
                            logName,
                            key,
                            finalParams != null ? finalParams.toString() : value,
                            System.currentTimeMillis() / 1000L,
                            Constants.StepCount.THREE);
        } else {
            // Failures drop the preview type and name (sent as empty and null) and are logged
            // under one fixed failure name and key.
            JSONObject paramsJson = AppUtils2.buildStickerJson(stickerIdValue, gifId, -1, network, placementLocation,
                    placement, "", null, requestGroupId, positionId, source);
            JSONObject finalParams = paramsJson;
            AnalyticsLogger.getInstance()
                    .logEvent(AppUtils2.isStandaloneAppType(location) ? "Monetization impressions inapp" : "Monetization impressions keyboard",
                            "Monetization impression request failed",
                            "monetization_impression_request_failed",
                            finalParams != null ? finalParams.toString() : value,
                            System.currentTimeMillis() / 1000L,
                            Constants.StepCount.THREE);
        }

    }


    /**
     * Result handler for the interstitial fetch; like the other callbacks, it stores the ad first
     * and then notifies and logs.
     */
    private void onInterstitialRecommendation(final NativeRecommendationAd recommendationAd) {
        interstitialAd = recommendationAd;
        if (recommendationAd != null) {
            if (listener != null && listener.get() != null) {
                listener.get().onAdLoadSuccess(AdManager.this, Constants.AdType.INTERSTITIAL);

                logImpressionEvent("BobbleAPI", "interstitial", interstitialRequestId, "",
                        Constants.RequestState.RECEIVED, recommendationAd.getPreviewResourceType(),  recommendationAd.getRecommendationIdentifier(), "", null);
                // Passes interstitialEventId, which is null unless setInterstitialEventId was
                // called before the result arrived.
                AdEventLogger.logAdRequestCalled(AdEventLogger.MAX_PAGE_COUNT, "", "local", interstitialRequestId, interstitialEventId);
            }
        } else {
            if (listener != null && listener.get() != null) {
                listener.get().onAdLoadFailure(AdManager.this, Constants.AdType.INTERSTITIAL);
            }
            interstitialAd = null;
            logImpressionEvent("BobbleAPI", "interstitial", interstitialRequestId, "",
                    Constants.RequestState.FAILED, "", "", "", null);
            // On failure, both loggers are called, and neither call depends on the listener check.
            AdEventLogger.logAdRequestFailed(interstitialEventId, interstitialRequestId, "error");
        }
    }

    public Constants.AdProvider getNativeSource() {
        return nativeSource;
    }

    public Constants.AdProvider getBannerSource() {
        return bannerSource;
    }

    public String getBannerEventId() {
        return bannerEventId;
    }

    public NativeRecommendationAd getBannerAd() {
        return bannerAd;
    }

    public NativeRecommendationAd getNativeAd() {
        return nativeAd;
    }

    public String getNativeEventId() {
        return nativeEventId;
    }

    public void setBannerEventId(String bannerEventId) {
        this.bannerEventId = bannerEventId;
    }

    public void setInterstitialEventId(String interstitialEventId) {
        this.interstitialEventId = interstitialEventId;
    }

    public void setNativeEventId(String nativeEventId) {
        this.nativeEventId = nativeEventId;
    }

    /**
     * Builds device, app, locale and optional location query parameters and returns the response
     * body as an Observable of String; it reads no instance fields.
     */
    public static io.reactivex.Observable<String> fetchAdRecommendations(String packageName,
                                                                  String adType,
                                                                  int limit,
                                                                  String category) {
        final Context context = BobbleApp.getInstance().getApplicationContext();
        final Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        params.put("appVersion", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("deviceType", "android");
        params.put("deviceManufacturer", AppUtils.getManufacturer());
        params.put("limit", String.valueOf(limit));
        // The boolean is sent as "1" or "0".
        params.put("limitAdTracking", BobbleApp.getInstance().getPrefs().limitAdTracking().get() ? "1" : "0");
        params.put("placementId", adType);
        params.put("category", category);
        LocationData locationData = LocationHelper.buildLocationData(context, true);
        // Location keys are added only when location data is available; otherwise the query omits
        // them.
        if(locationData != null) {
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
        }
        params.put("packageName", packageName);
        params.put("advertisingId", BobbleApp.getInstance().getPrefs().advertisingId().get());
        params.put("locale", ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        // newBuilder keeps the shared client's connection pool and settings but limits connect,
        // read and write to 5 seconds each, for this call only.
        OkHttpClient httpClient = BobbleApp.getInstance()
                .getHttpClient()
                .newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        return app.request.RequestFactory.get("https://api.ads-service.example/v4/ads")
                .addQueryParameter(params)
                .setPriority(com.androidnetworking.common.Priority.IMMEDIATE)
                .setOkHttpClient(httpClient)
                .build()
                .asString();
    }
}
