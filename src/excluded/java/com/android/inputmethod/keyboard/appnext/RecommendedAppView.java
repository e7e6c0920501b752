/*
 * Shows a keyboard-height panel of recommended apps. It inflates the layout, themes it for light
 * or dark mode and sets the bar title from the current language. It then fills a RecyclerView
 * adapter from cached Appnext ads, live ad requests and the recently used installed apps. One
 * NativeAdsLoader handles suggestions and one more is created for each non-empty cached category.
 * Their results come back through the AppNextLoaderAdsInterface methods, and an empty category
 * name marks a suggestion. Loaded category ads are stored back into AppNextCachedAds, and failures
 * fall back to what that cache already holds. Detaching from the window stops adapter work, marks
 * the view hidden for tracking and disposes the pending recent-apps query.
 */
package com.android.inputmethod.keyboard.appnext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.appnext.adapter.AllRecommendedAppsAdapter;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.ac.AdPrefs;
import marathi.keyboard.marathi.stickers.app.af.ThemeManager;
import marathi.keyboard.marathi.stickers.app.custom.CommonEmptyRecyclerView;
import marathi.keyboard.marathi.stickers.app.languages.ActiveLanguagesHolder;
import marathi.keyboard.marathi.stickers.app.r.AdEventTracker;
import com.quadarix.bobbleapp.services.BrireRa;
import marathi.keyboard.marathi.stickers.app.stats.ModelClasses.AppNextAdsModel;

public class RecommendedAppView extends RelativeLayout implements NativeAdsLoader.AppNextLoaderAdsInterface,
        AllRecommendedAppsAdapter.RecommendedAppsInterface {

    private LinearLayoutManager mLayoutManager;
    private CommonEmptyRecyclerView mAdAppRecyclerView;
    /**
     * Collects live suggested ads until eight have arrived; only then is the list handed to the
     * adapter.
     */
    private final List<NativeAd> mSuggestedAdList = new ArrayList<>();
    private AllRecommendedAppsAdapter mAllRecommendedAppsAdapter;
    /**
     * Names of categories whose request has not finished yet. onAdsLoaded and onError remove names
     * and use the remaining size to decide when to hide the progress bar.
     */
    private final ArrayList<String> mCategoryList = new ArrayList<>();
    /**
     * Keeps every per-category loader referenced by this view while its request is pending.
     */
    ArrayList<NativeAdsLoader> mNativeAdsLoaderList = new ArrayList<>();
    NativeAdsLoader nativeAdsLoader;
    private List< String > mAppList = new ArrayList<>();
    /**
     * Passed unchanged to the adapter as its starting position.
     */
    private int mDefaultPosition = 0;
    private int mAddLimit = 2;
    private String mPackageName = "";
    private int mKeyboardHeight;
    /**
     * Cleared on detach; onAdsLoaded ignores any result that arrives after that.
     */
    private boolean isViewAttached = true;
    /**
     * Holds the recent-apps subscription so onDetachedFromWindow can cancel it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private BrireRa mBrireRa;

    /**
     * Only this constructor sets height, position, package and BrireRa. The XML constructors leave
     * the height at 0 and the package empty, so init then sizes the pager to 0 and requests
     * suggestions for an empty package.
     */
    public RecommendedAppView(Context context, int keypadHeight, int defaultPosition, BrireRa brireRa, String packageName) {
        super(context);
        mDefaultPosition = defaultPosition;
        mBrireRa = brireRa;
        mKeyboardHeight = keypadHeight;
        mPackageName = packageName;
        init(context);
    }

    public RecommendedAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendedAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Any failure during setup is printed and swallowed, which leaves the view only partly
        // built.
        try {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // Without an inflater nothing is built and mAdAppRecyclerView stays null.
            if (layoutInflater != null) {
                layoutInflater.inflate(R.layout.layout_app_list_in_keyboard, this);
                AppNextAdsModel appNextData = AdPrefs.getInstance().getAppNextAdsModel();
                mAddLimit = appNextData.getMinAppsPerCategory();
                // Starts a tracking session and marks the view visible. onDetachedFromWindow
                // clears that flag only if the adapter was created.
                AdEventTracker.initRecommendedViewSession();
                AdEventTracker.setRecommendedViewVisible(true);
                mAdAppRecyclerView = (CommonEmptyRecyclerView) findViewById(R.id.ad_app_recyclerview);
                ImageView appCompatImageView = findViewById(R.id.search_barIcon);
                TextView text_bottom_menubar_text = findViewById(R.id.bottom_menu_bar_text);
                FrameLayout bottom_menu_bar = findViewById(R.id.bottom_menu_bar);
                View separatorLine = findViewById(R.id.separatorLine);
                ConstraintLayout viewPagerLayout = findViewById(R.id.viewPagerLayout);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPagerLayout.getLayoutParams();
                // The pager takes the keyboard height passed to the constructor.
                params.height = mKeyboardHeight;
                ProgressBar syncSpinner = findViewById(R.id.syncSpinner);
                syncSpinner.setVisibility(VISIBLE);

                mAppList = AppNextCachedAds.getInstance().getAppNextAdCategoryList();
                HashMap<String,String> titleMap = appNextData.getTitle();

                String selectedLanguageLocale= ActiveLanguagesHolder.getInstance().getCurrentLanguage().getLanguageLocale();
                // The language code is the part before the first underscore, so hi_IN gives hi.
                // The title falls back to the en entry, and if neither key exists the layout's own
                // text stays.
                String[] localeArray = selectedLanguageLocale.split("_");
                String mSelectedLanguage = "en";
                if(localeArray.length > 0) {
                    mSelectedLanguage = localeArray[0];
                }
                if(titleMap.containsKey(mSelectedLanguage)){
                    text_bottom_menubar_text.setText(titleMap.get(mSelectedLanguage));
                } else if(titleMap.containsKey("en")){
                    text_bottom_menubar_text.setText(titleMap.get("en"));
                }

                boolean isLightMode = ThemeManager.getInstance().getCurrentTheme().isLightTheme();
                // These requests start before setAdapter runs. The suggested path drops ads while
                // the adapter is null, and the category path of onAdsLoaded skips the adapter while
                // it is null, but the category path of onError uses the adapter directly.
                getSuggestedAds();
                getCategoryAd();
                if (isLightMode) {
                    viewPagerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.app_ads_light_mode));
                    appCompatImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mic_keyboard_dark));
                    mAdAppRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.app_ads_light_mode));
                    bottom_menu_bar.setBackgroundColor(context.getResources().getColor(R.color.app_ads_tab_light));
                    text_bottom_menubar_text.setTextColor(context.getResources().getColor(R.color.app_ads_bottom_menu_color));
                    separatorLine.setBackgroundColor(ContextCompat.getColor(context, R.color.app_ads_separator_light_color));

                } else {
                    viewPagerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark));
                    appCompatImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mic_keyboard_white));
                    separatorLine.setBackgroundColor(ContextCompat.getColor(context, R.color.app_ads_separator_dark_color));
                }

                appCompatImageView.setOnClickListener(v ->{
                    AdEventTracker.logKeyboardButtonClick();
                    KeyboardSwitcher.getInstance().showKeyboardView(false);
                });

                HashMap<String, List<NativeAd>> nativeAdsList = AppNextCachedAds.getInstance().getNativeAdsList();
                try {
                    // The spinner is hidden at once and the adapter is created with an empty
                    // install list; the real list arrives later in onSuccess. If the cached ads
                    // map is null no adapter is created, and the adapter updates guarded by null
                    // checks are skipped.
                    syncSpinner.setVisibility(GONE);
                    if (nativeAdsList != null) {
                        setAdapter(context, new ArrayList<>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Recent apps are read and filtered on the io scheduler and delivered on the main
                // thread. An exception inside the filter yields an empty list instead of an error.
                AppNextCachedAds.getInstance().getRecentAppList(context, true)
                        .map(appInfos -> {
                            if (appInfos != null) {
                                try {
                                    ArrayList<AppNextCachedAds.AppInfo> affectedApps = new ArrayList<>();
                                    for (AppNextCachedAds.AppInfo app : appInfos) {
                                        // skip apps without a readable label and Android system packages
                                        if (!app.appname.startsWith("com.") && !app.pname.startsWith("com.android")) {
                                            affectedApps.add(app);
                                        }
                                    }
                                    return affectedApps;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return new ArrayList<AppNextCachedAds.AppInfo>();
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ArrayList<AppNextCachedAds.AppInfo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registering it lets detaching dispose it, so onSuccess does not
                                // run for a detached view.
                                if (mCompositeDisposable != null)
                                    mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ArrayList<AppNextCachedAds.AppInfo> array) {
                                // The adapter is null here when the cached ads map was null at
                                // setup.
                                if (mAllRecommendedAppsAdapter != null)
                                    mAllRecommendedAppsAdapter.setInstallAppList(array);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first ad for each package name and drops later ones, preserving order; for
     * example, packages a, b, a, c give a, b, c. Searching a list for each ad makes this quadratic
     * in the ad count. Any exception returns an empty list.
     */
    private List<NativeAd> getNonRepeatedAds(List<NativeAd> nativeAdList) {
        try {
            List<NativeAd> uniqueNativeAdsList = new ArrayList<>();
            ArrayList<String> packageNameList = new ArrayList<>();
            for (NativeAd nativeAd : nativeAdList) {
                String packageName = nativeAd.getAppPackageName();
                if (packageNameList.contains(packageName))
                    continue;
                uniqueNativeAdsList.add(nativeAd);
                packageNameList.add(packageName);
            }
            return uniqueNativeAdsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Sets up the recycler view with the recommended apps adapter.
     */
    private void setAdapter(Context context, ArrayList<AppNextCachedAds.AppInfo> installAppList) {
        mLayoutManager = new LinearLayoutManager(context);
        mAdAppRecyclerView.setHasFixedSize(true);
        mAdAppRecyclerView.setLayoutManager(mLayoutManager);
        // Trending ads are taken from the cache when the adapter is created; suggested and
        // category ads are pushed in later by the callbacks.
        mAllRecommendedAppsAdapter = new AllRecommendedAppsAdapter(context, installAppList,
                mDefaultPosition, AppNextCachedAds.getInstance().getTrendingNativeAdList(), mBrireRa, mPackageName, this);
        mAdAppRecyclerView.setAdapter(mAllRecommendedAppsAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter is told to detach, and visibility tracking is reset, only if setup got as
        // far as creating the adapter.
        if (mAllRecommendedAppsAdapter != null) {
            mAllRecommendedAppsAdapter.detachedView();
            AdEventTracker.setRecommendedViewVisible(false);
        }
        isViewAttached = false;
        try {
            // Disposing also cancels a recent-apps query that is still running.
            mCompositeDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Maintain category and suggestion apps in main list and deliver to adapter
     */
    @Override
    public void onAdsLoaded(String categoryName, NativeAd nativeAd) {
        if (!isViewAttached)
            return;
        // Suggestions count toward a batch of eight, and the adapter sees the list only when the
        // eighth ad arrives, so a request that yields seven ads never reaches it. Ads arriving
        // before the adapter exists are not counted.
        if (categoryName.isEmpty()) {
            if (mAllRecommendedAppsAdapter != null && mSuggestedAdList.size() < 8) {
                mSuggestedAdList.add(nativeAd);
                if (mSuggestedAdList.size() == 8)
                    mAllRecommendedAppsAdapter.setSuggestedAppAdList(mSuggestedAdList);
            }

        } else {
            if (mAllRecommendedAppsAdapter != null)
                mAllRecommendedAppsAdapter.setCategoryAd(categoryName, nativeAd);
            // Only the first ad of a category removes its name; later ads of that category leave
            // the list unchanged. The progress bar hides once no names remain, for example after
            // the third of three categories loads. Every loaded ad is also cached for later
            // fallbacks.
            mCategoryList.remove(categoryName);
            AppNextCachedAds.getInstance().storeCategoryAds(categoryName, nativeAd);
            if (mCategoryList.size() == 0 && mAllRecommendedAppsAdapter != null)
                mAllRecommendedAppsAdapter.hideProgressbar();
        }
    }

    @Override
    public void adImpression(String categoryName, NativeAd nativeAd) {
    }

    @Override
    public void onError(String categoryName, NativeAd nativeAd, AppnextError error) {
        if (categoryName.isEmpty()) {
            // A failed suggestion request falls back to cached suggestions, or hides the section
            // when the cache is empty.
            loadSuggestedAdsCachesData();
        } else {
            //load category List from cache.
            if (mCategoryList.contains(categoryName)) {
                mCategoryList.remove(categoryName);
                HashMap<String, List<NativeAd>> categoryMap = AppNextCachedAds.getInstance().getCategoryNativeAdsMap();
                if (categoryMap.containsKey(categoryName)) {
                    List<NativeAd> adList = categoryMap.get(categoryName);
                    mAllRecommendedAppsAdapter.setCategoryAdList(categoryName, adList);
                }
            }
            // Here the bar hides once at most one category is still pending, for example after two
            // of three have failed, whereas onAdsLoaded waits until none remain.
            if (mCategoryList.size() <= 1)
                mAllRecommendedAppsAdapter.hideProgressbar();
        }
    }

    /**
     * Passes the cached suggested ads to the adapter, or hides the suggestions when none are cached.
     */
    public void loadSuggestedAdsCachesData() {
        if (mAllRecommendedAppsAdapter != null) {
            List<NativeAd> suggestedAdsList = AppNextCachedAds.getInstance().getSuggestedNativeAdList();
            if (suggestedAdsList != null && suggestedAdsList.size() > 0)
                mAllRecommendedAppsAdapter.setSuggestedAppAdList(suggestedAdsList);
            else
                mAllRecommendedAppsAdapter.hideMySuggestionAds();
        }
    }

    /**
     * call category Apps List for each category
     */
    public void getCategoryAd() {
        try {
            // Each non-empty category gets its own loader and is added to mCategoryList before its
            // request starts, so a callback arriving during the request call still finds it
            // pending. Empty names are skipped because an empty name marks suggestions.
            List< String > categoryList = AppNextCachedAds.getInstance().getCategoryItemList();
            for (int i = 0; i < categoryList.size(); i++) {
                String category = categoryList.get(i);
                if (category.isEmpty())
                    continue;
                NativeAdsLoader cat = new NativeAdsLoader();
                mCategoryList.add(category);
                cat.getCategoryAdList(this, category);
                mNativeAdsLoaderList.add(cat);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getSuggestedAds() {
        try{
            // Kept in a field so this loader stays referenced while its request is pending; its
            // results arrive in onAdsLoaded and onError with an empty category name.
            nativeAdsLoader = new NativeAdsLoader();
            nativeAdsLoader.getSuggestedList(mPackageName, this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
