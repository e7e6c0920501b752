/*
 * Requests native ads from the Appnext SDK for three keyboard surfaces: suggested apps for a
 * package, one category of apps, and the emoji/number row. Each loaded ad, error and impression
 * goes to a caller-supplied interface that is held only weakly. Each request method resolves a
 * placement id through AdUnitIdResolver, builds a listener and hands it to AdLoader, and the SDK
 * later calls that listener back. The category and suggested requests share one inner listener
 * class that reads the loader's current receiver when a callback runs. That listener's category
 * name, empty for suggestions, tells receivers which request an ad came from. Click and impression
 * callbacks also log through AdEventTracker, using the same placement id the request used.
 */
package com.android.inputmethod.keyboard.appnext;

import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.AdLoader;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;

import java.lang.ref.WeakReference;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.ac.AdPrefs;
import marathi.keyboard.marathi.stickers.app.r.AdEventTracker;
import marathi.keyboard.marathi.stickers.app.util.AdUnitIdResolver;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;

public class NativeAdsLoader {
    private static final String TAG = "NativeAdsLoader";
    /**
     * Weakly held so a pending SDK request does not keep the receiving view alive. It is replaced
     * on every getSuggestedList or getCategoryAdList call, so callbacks from an earlier request on
     * the same loader reach the newest receiver.
     */
    private WeakReference<AppNextLoaderAdsInterface> mAppNextLoaderAdsInterface;

    /**
     * A new instance is created for each request and carries the category name that identifies it.
     * Keeping it in this field keeps it referenced for as long as the loader is.
     */
    private CategoryAndSuggestedAdsListenerImpl mCategoryAndSuggestedAdsListener;
    /**
     * Replaced on each getAdsForEmojiView call; the receiver it reports to is stored in a static
     * field shared by all instances.
     */
    private EmojiBarNativeAdListenerImpl mEmojiBarNativeAdListenerImpl;

    /**
     * Loads suggested app ads for the given package and reports them to the given interface.
     * @param packageName package the suggestions are requested for
     */
    public void getSuggestedList(String packageName, AppNextLoaderAdsInterface appNextLoaderAdsInterface) {
        mAppNextLoaderAdsInterface = new WeakReference<>(appNextLoaderAdsInterface);
        // The empty category name marks these results as suggestions. The listener passes it
        // through unchanged, and receivers branch on an empty name.
        mCategoryAndSuggestedAdsListener = new CategoryAndSuggestedAdsListenerImpl("");
        // This is the same placement id that the listener's click and impression logging rebuilds
        // for an empty category name, so the request and its events match.
        String placementIDKB = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "app_discovery_suggested_apps", "native", Analytics.SourceTypes.KEYBOARD);
        if(mCategoryAndSuggestedAdsListener != null) {
            // Ads are looked up by packageName with an empty category filter. 14 is passed in the
            // trailing argument that getAdsForEmojiView fills with its adsLimit.
            AdLoader.getAdsByPackage(BobbleApp.getInstance().getApplicationContext(), placementIDKB,
                    packageName, new NativeAdRequest().setCategories(""), mCategoryAndSuggestedAdsListener, 14);
        }
    }

    /**
     * Loads the ads of one category for the recommended apps list.
     * @param categoryName category whose ads are requested
     */
    public void getCategoryAdList(AppNextLoaderAdsInterface appNextLoaderAdsInterface, String categoryName) {
        mAppNextLoaderAdsInterface = new WeakReference<>(appNextLoaderAdsInterface);
        // The new listener holds this categoryName, so one loader serves one category at a time.
        // RecommendedAppView creates a separate loader for each category.
        mCategoryAndSuggestedAdsListener = new CategoryAndSuggestedAdsListenerImpl(categoryName);
        String placementIDKB = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "app_discovery_category_apps", "native", Analytics.SourceTypes.KEYBOARD);
        // Unlike the suggested request, this calls load rather than a package lookup, restricted
        // to the one category, with 20 in the same trailing argument.
        AdLoader.load(BobbleApp.getInstance().getApplicationContext(), placementIDKB,
                new NativeAdRequest().setSpecificCategories(categoryName), mCategoryAndSuggestedAdsListener, 20);
    }

    /**
     * @param packageName for which package Ads to be show
     * @param adsLimit number of ads to load
     * @param appNextLoaderAdsForEmojiBar receives the loaded ads
     */
    public void getAdsForEmojiView(String packageName, int adsLimit, AppNextLoaderAdsForEmojiRowInterface appNextLoaderAdsForEmojiBar){
       // Any exception from preferences, placement lookup or the SDK call is printed and
       // swallowed, so the caller then gets neither an ad nor an error callback.
       try{
            // The two branches differ only in placement: the app-discovery variant requests under
            // app_discovery, the other under emoji_number_row. The listener reads the same
            // preference again when logging clicks and impressions and tags them B or A.
            if(!AdPrefs.getInstance().isAppDiscoveryVariant()){
               mEmojiBarNativeAdListenerImpl = new EmojiBarNativeAdListenerImpl();
               // setData writes a static field, so the receiver given here also replaces the one
               // of any earlier emoji request still pending.
               mEmojiBarNativeAdListenerImpl.setData(appNextLoaderAdsForEmojiBar);
               String placementIDKB = AdUnitIdResolver.getPlacementId("AppNextSDK", "emoji_number_row", "", "native", Analytics.SourceTypes.KEYBOARD);
               AdLoader.getAdsByPackage(BobbleApp.getInstance().getAppContext(), placementIDKB,
                       packageName, new NativeAdRequest(), mEmojiBarNativeAdListenerImpl, adsLimit);
           } else {
               String placementIDKB = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "", "native", Analytics.SourceTypes.KEYBOARD);
               mEmojiBarNativeAdListenerImpl = new EmojiBarNativeAdListenerImpl();
               mEmojiBarNativeAdListenerImpl.setData(appNextLoaderAdsForEmojiBar);
               AdLoader.getAdsByPackage(BobbleApp.getInstance().getAppContext(), placementIDKB,
                       packageName, new NativeAdRequest(), mEmojiBarNativeAdListenerImpl, adsLimit);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }


    /**
     * Load specified NativeAd for given category and send ads in onAdLoaded methods
     *
     */

    public class CategoryAndSuggestedAdsListenerImpl extends NativeAdListener {

        /**
         * An empty name means the suggested-apps request; any other value is the category that was
         * requested.
         */
        private String mCategoryName = "";

        public CategoryAndSuggestedAdsListenerImpl(String categoryName) {
            this.mCategoryName = categoryName;
        }

        @Override
        public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
            super.onAdLoaded(ad, creativeType);
            // Read when the callback runs, from the enclosing loader's field. It is null once the
            // receiver has been collected, and then the ad is dropped.
            AppNextLoaderAdsInterface appNextLoaderAdsInterface = mAppNextLoaderAdsInterface.get();
            if (appNextLoaderAdsInterface != null) {
                // Ads that fail AppUtils.isValidAd are dropped without any error callback.
                if(AppUtils.isValidAd(ad)) {
                    appNextLoaderAdsInterface.onAdsLoaded(mCategoryName, ad);
                    AppLogger.log("NativeAdsLoader", "CategoryAndSuggestedAdsListenerImpl loaded"+mCategoryName);
                }
            }
        }

        @Override
        public void onAdClicked(NativeAd ad) {
            super.onAdClicked(ad);

            // Rebuilds the placement id the request used, with the same empty-name test. For
            // example, an empty name yields the app_discovery_suggested_apps placement.
            String adIdentifier;
            if (mCategoryName.isEmpty())
                adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "app_discovery_suggested_apps", "native", Analytics.SourceTypes.KEYBOARD);
            else
                adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "app_discovery_category_apps", "native", Analytics.SourceTypes.KEYBOARD);

            // Click logging runs even when the receiver has been collected, unlike the load and
            // impression callbacks.
            AdEventTracker.logCategoryAdClick(ad.getAppPackageName(), ad.getCategories(), AdEventTracker.appDiscoveryAdPosition + "", mCategoryName, adIdentifier);

        }

        @Override
        public void onError(NativeAd ad, AppnextError error) {
            super.onError(ad, error);
            AppNextLoaderAdsInterface appNextLoaderAdsInterface = mAppNextLoaderAdsInterface.get();
            if (appNextLoaderAdsInterface != null){
                // Passing the category name lets the receiver fall back to cached ads for that
                // category, or to cached suggestions when the name is empty.
                appNextLoaderAdsInterface.onError(mCategoryName, ad, error);
                AppLogger.log("NativeAdsLoader", "CategoryAndSuggestedAdsListenerImpl err"+mCategoryName);
            }
        }

        @Override
        public void adImpression(NativeAd ad) {
            super.adImpression(ad);
            AppNextLoaderAdsInterface appNextLoaderAdsInterface = mAppNextLoaderAdsInterface.get();
            // Forwarding and impression logging are both skipped when the receiver is gone, so
            // those impressions go unrecorded.
            if (appNextLoaderAdsInterface != null) {
                appNextLoaderAdsInterface.adImpression(mCategoryName, ad);
                String adIdentifier;
                if (mCategoryName.isEmpty())
                    adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "app_discovery_suggested_apps", "native", Analytics.SourceTypes.KEYBOARD);
                else
                    adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "app_discovery_category_apps", "native", Analytics.SourceTypes.KEYBOARD);

                AdEventTracker.logCategoryAdImpression(ad.getAppPackageName(), ad.getCategories(), AdEventTracker.appDiscoveryAdPosition + "", mCategoryName, adIdentifier);
                AppLogger.log("NativeAdsLoader", "CategoryAndSuggestedAdsListenerImpl impression :--"+ ad.getCategories() + "--> " + ad.getAdTitle());
            }
        }
    }

    /**
     * A static nested class has no link to the loader, so its receiver is kept in a static weak
     * reference instead.
     */
    private static class EmojiBarNativeAdListenerImpl extends NativeAdListener{

       /**
        * Shared by every instance: the most recent setData applies to all pending emoji requests.
        */
       private static WeakReference<AppNextLoaderAdsForEmojiRowInterface> mEmojiAppNextLoaderAdsInterface;

        public void setData(AppNextLoaderAdsForEmojiRowInterface appNextLoaderAdsInterface){
            mEmojiAppNextLoaderAdsInterface = new WeakReference<>(appNextLoaderAdsInterface);

        }

        @Override
        public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
            super.onAdLoaded(ad, creativeType);
            // getAdsForEmojiView calls setData before each request, so this reference is set
            // before the SDK can call back.
            AppNextLoaderAdsForEmojiRowInterface appNextLoaderAdsInterface = mEmojiAppNextLoaderAdsInterface.get();
            if (appNextLoaderAdsInterface != null) {
                if(AppUtils.isValidAd(ad)) {
                    AppLogger.log("NativeAdsLoader", "EmojiBarNativeAdListenerImpl LOAD "+ad.getAppPackageName());
                    appNextLoaderAdsInterface.onAdsLoadedForEmojiBar(ad);
                }
            }
        }

        @Override
        public void onAdClicked(NativeAd ad) {
            super.onAdClicked(ad);
            String adIdentifier ="";
            // The variant is read again at click time rather than stored with the request. In
            // variant B the screen label follows isKeyboardHomeScreen, while variant A always logs
            // kb_home.
            if(AdPrefs.getInstance().isAppDiscoveryVariant()){
                adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "", "native", Analytics.SourceTypes.KEYBOARD);
                AdEventTracker.logEmojiBarAdClick(AdEventTracker.isKeyboardHomeScreen() ? "kb_home": "kb_suggestion_ads", ad.getAppPackageName(), ad.getCategories(),  AdEventTracker.emojiBarAdPosition + "", "", adIdentifier, "B" );
            }else {
                adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "emoji_number_row", "", "native", Analytics.SourceTypes.KEYBOARD);
                AdEventTracker.logEmojiBarAdClick("kb_home", ad.getAppPackageName(), ad.getCategories(), "" + AdEventTracker.emojiBarAdPosition, "", adIdentifier, "A");
            }
        }

        @Override
        public void onError(NativeAd ad, AppnextError error) {
            super.onError(ad, error);

            AppNextLoaderAdsForEmojiRowInterface appNextLoaderAdsInterface = mEmojiAppNextLoaderAdsInterface.get();
            if (appNextLoaderAdsInterface != null)
                appNextLoaderAdsInterface.onError("", ad, error);
        }

        @Override
        public void adImpression(NativeAd ad) {
            super.adImpression(ad);

            String adIdentifier ="";
            // Unlike onAdLoaded, impression logging here does not depend on the receiver still
            // existing.
            if(AdPrefs.getInstance().isAppDiscoveryVariant()){
                adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "app_discovery", "", "native", Analytics.SourceTypes.KEYBOARD);
                AdEventTracker.logEmojiBarAdImpression(AdEventTracker.isKeyboardHomeScreen() ? "kb_home" : "kb_suggestion_ads", ad.getAppPackageName(), ad.getCategories(), AdEventTracker.emojiBarAdPosition + "", "", adIdentifier, "B");
            }else {
                adIdentifier = AdUnitIdResolver.getPlacementId("AppNextSDK", "emoji_number_row", "", "native", Analytics.SourceTypes.KEYBOARD);
                AdEventTracker.logEmojiBarAdImpression("kb_home", ad.getAppPackageName(), ad.getCategories(), "" + AdEventTracker.emojiBarAdPosition, "", adIdentifier, "A");
            }

            AppLogger.log("NativeAdsLoader11", "EmojiBarNativeAdListenerImpl  ---> impression " + ad.getAdTitle() );
        }
    }


    /**
     * Receives category and suggested results; categoryName is empty for suggestions.
     */
    public interface AppNextLoaderAdsInterface {
        void onAdsLoaded( String categoryName , NativeAd nativeAd);
        void onError( String categoryName , NativeAd nativeAd, AppnextError error);
        void adImpression( String categoryName , NativeAd nativeAd);
    }
    public interface AppNextBannerAdsInterface {
        void onBannerAdsLoad(BannerView nativeAd);
        void onBannerAdsFail();
    }

    /**
     * Receives emoji-row results; this loader always passes an empty category name to onError.
     */
    public interface AppNextLoaderAdsForEmojiRowInterface {
        void onAdsLoadedForEmojiBar( NativeAd nativeAd);
        void onError( String categoryName , NativeAd nativeAd, AppnextError error);
    }

}
