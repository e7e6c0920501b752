package app.errors;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.RecieveOTPActivity;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationDao;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.SyncRecord;
import com.quadarix.bobbleapp.database.ThemeCacheEntry;
import com.quadarix.bobbleapp.database.TagItem;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.intent.BobbleIntent;
import com.quadarix.bobbleapp.model.ActiveBobbleAnimationPackDownloads;
import com.quadarix.bobbleapp.model.AutoDownloadAnimationPack;
import com.quadarix.bobbleapp.model.CellularData;
import com.quadarix.bobbleapp.model.Connection;
import com.quadarix.bobbleapp.model.ConnectionsResponse;
import com.quadarix.bobbleapp.model.LocationData;
import com.quadarix.bobbleapp.model.NativeRecommendationAd;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobblesdk.core.enums.Gender;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.truecaller.android.sdk.TrueProfile;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import app.callbacks.AdListener;
import app.callbacks.ProgressListener;
import app.callbacks.ThemeActionListener;

import app.autodownload.AutoDownloadManager;
import app.analytics.AnalyticsLogger;
import app.dao.AnimationDao;
import app.dao.AnimationPackRepository;
import app.dao.CharacterRepository;
import app.dao.ConnectionRepository;
import app.dao.StickerRepository;
import app.dao.TemplateRepository;
import app.head.HeadStore;
import app.keyboard.ThemePromptManager;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ApiCallPrefs;
import app.prefs.CustomisationPrefs;
import app.prefs.DeviceInfoPrefs;
import app.prefs.DisplayPrefs;
import app.prefs.EmojiStickerPrefs;
import app.prefs.FontRepliesPrefs;
import app.prefs.IntentPrefs;
import app.prefs.QuickReplyPrefs;
import app.prefs.ServerFontsPrefs;
import app.prefs.SurveyPrefs;
import app.prefs.UiPrefs;
import app.task.ThreadManager;
import campaign.CampaignParser;
import survey.SurveyManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import app.request.RequestFactory;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.AnalyticsParams;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.InputMethodUtils;
import app.util.LocationHelper;
import app.util.MediaUtils;
import app.util.NetworkDataUtils;
import app.util.ProfileKeys;
import app.util.StorageUtils;
import app.util.ToastHelper;
import app.util.UtmParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for server calls. Each builds a string parameter map from prefs, device and
 * location data and sends it without blocking. Results come back only through callbacks, prefs or
 * posted events, except for the two methods that return reactive sources.
 */
public class MarathiKeyboardApi {
    public static void getInviteFriendSuggestions(final DownloadListener callback) {
        DebugLog.logDebug("Networking","getInviteFriendSuggestions");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        // If prefs are not available, the method returns without calling the callback; callers
        // must not wait on it.
        if (ConditionUtils.isNull(prefs)){
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        // The access token is sent among the parameters here. quickReplyCategories calls instead
        // pass it as a Bearer value for the Authorization header.
        params.put("access_token", prefs.getAccessToken().get());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/users/getInviteFriendSuggestions").addQueryParameter(params).setTag("Networking").setPriority(Priority.MEDIUM).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/getInviteFriendSuggestions timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                // Timestamps are in seconds. The fourth field joins bytes sent, bytes received and
                // the cache flag with underscores, e.g. "512_20480_false". The same pattern
                // repeats for the endpoints below.
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/getInviteFriendSuggestions", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                    // Both outcomes are handed to InviteFriendSuggestions together with the
                    // callback, and it decides what the callback receives.
                    InviteFriendSuggestions.fetchInviteSuggestions(response, callback);
            }
            @Override
            public void onError(ANError downloadError) {
                InviteFriendSuggestions.handleInviteSuggestionsResponse(downloadError,callback);

            }
        });
    }
    /**
     * downloadCallback may be null. On success it is handed to KeyValueEntry along with b_loadGif.
     */
    public static void getSingleTemplate(final Context context, final long templateId, final boolean b_loadGif, final DownloadListener downloadCallback) {
        DebugLog.logDebug("Networking","getSingleTemplate");
        final Map<String, String> params = new HashMap<>();
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("templateIds", String.valueOf(templateId));
        params.put("extraResources", "wigsV2,expressionsV2,accessories");
        // If joining the model list throws, supportedAccessoryTypes is left out and the request
        // still goes out.
        try {
            String supportedTypes = AppUtils2.joinWithComma(Constants.genericModels);
            params.put("supportedAccessoryTypes", supportedTypes);
        } catch (Exception e) {
            AppUtils2.logError("Networking",e);
        }
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/templates/download").addQueryParameter(params).setTag("Networking").setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/templates/download timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/templates/download", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                DebugLog.logDebug("Networking","getSingleTemplate "+" success : " + response.toString());
                // A single id is parsed as "single_story", with null metrics.
                KeyValueEntry.parseTemplateResponse(context, response, "single_story",
                    templateId, null, downloadCallback, b_loadGif);
            }
            @Override
            public void onError(ANError error) {
                ErrorResponseParser.logErrorResponse(error, "getSingleTemplate");
                // hideProgressBar is posted on every error, before the callback and whether or not
                // one was given.
                EventBus.getDefault().post("hideProgressBar");
                if (downloadCallback != null) {
                    downloadCallback.onError(error);
                }
            }
        });
    }

    /**
     * All location keys are omitted together when location data is unavailable.
     */
    public static Single<String> getFeaturedStories(boolean isReset) {
        Context context = BobbleApp.getInstance().getApplicationContext();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        params.put("appVersion", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("deviceType", "android");
        // A gender tag of "all", in any letter case, is sent as an empty value. Any other value,
        // including null, is put as is.
        String gender = HeadStore.INSTANCE.getGenderTag();
        if (gender != null && gender.equalsIgnoreCase("all")) {
            params.put("gender", "");
        } else {
            params.put("gender", gender);
        }
        // A null LocationData leaves every location key out.
        LocationData locationInfo = LocationHelper.buildLocationData(context, isReset);
        if (locationInfo != null) {
            params.put("countryCode", locationInfo.getCountryCode());
            params.put("geoLocationCountryCode", locationInfo.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationInfo.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationInfo.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationInfo.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationInfo.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationInfo.getGeoipLocationAdmin2());
        }

        params.put("locale", ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        // The 10-second settings belong to the client built here and apply only to this request.
        OkHttpClient httpClient = BobbleApp.getInstance().getHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        return RequestFactory.get("https://api.service.example/v4/stories/featured").addQueryParameter(params).setPriority(Priority.HIGH).setOkHttpClient(httpClient).build().singleString();
    }

    public static Observable<String> getSuggestionString(String packageName, String query) {
        Context context = BobbleApp.getInstance().getApplicationContext();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        params.put("appVersion", String.valueOf(AppUtils.getVersionCode(context)));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("deviceType", "android");

        LocationData locationData = LocationHelper.buildLocationData(context, true);
        params.put("latitude", locationData.getLatitude());
        params.put("longitude", locationData.getLongitude());

        params.put("packageName", packageName);
        params.put("searchString", query);

        params.put("locale", ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        // Each search builds a new client instance with 5-second settings, rather than starting
        // from the app's shared client.
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        return RequestFactory.get("https://api.service.example/v4/websearch").addQueryParameter(params).setPriority(Priority.IMMEDIATE).setOkHttpClient(httpClient).build().asString();
    }
    /**
     * Fetches one page of templates, optionally filtered by constraint.
     */
    public static void getTemplates(final Context context, final String metrics,
        final int pageNumber, final String constraint) {
        DebugLog.logDebug("Networking","getTemplates");
        final Map<String, String> params = new HashMap<>();
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("deviceType", "android");
        params.put("page", String.valueOf(pageNumber));
        // Pages are fixed at ten templates; pageNumber is sent as given.
        params.put("limit", "10");
        params.putAll(UtmParams.getUtmParamsWithFallback());

        try {
            String supportedTypes = AppUtils2.joinWithComma(Constants.genericModels);
            params.put("supportedAccessoryTypes", supportedTypes);
        } catch (Exception e) {
            AppUtils2.logError("Networking",e);
        }

        // constraint must not be null; an empty string leaves searchString out.
        if (!constraint.isEmpty()) {
            params.put("searchString", constraint);
        }
        // The primary country code wins, and the fallback is used only when it is empty. When both
        // are empty, no countryCode is sent.
        if (!prefs.getCountryCode().get().isEmpty()) {
            params.put("countryCode", prefs.getCountryCode().get());
        } else if (!prefs.getCountryCodeFallback().get().isEmpty()) {
            params.put("countryCode", (prefs.getCountryCodeFallback().get()));
        }
        String locationGeoloationCountryCode = prefs.getGeoLocationCountryCode().get("");
        try {
            // These pref values are percent-encoded as UTF-8 before being put, e.g. "New York"
            // becomes "New+York"; calls that read LocationData put their values raw. Every Java
            // platform must support UTF-8, so these catch blocks do not run in practice.
            params.put("geoLocationCountryCode", URLEncoder.encode(locationGeoloationCountryCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String locationGeoloationAdmin1 = prefs.getGeoLocationAdmin1().get("");
        try {
            params.put("geoLocationAdmin1", URLEncoder.encode(locationGeoloationAdmin1, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String locationGeoloationAdmin2 = prefs.getGeoLocationAdmin2().get("");
        try {
            params.put("geoLocationAdmin2", URLEncoder.encode(locationGeoloationAdmin2, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String locationGeoipLocationCountryCode = prefs.getGeoipLocationCountryCode().get("");
        try {
            params.put("geoipLocationCountryCode", URLEncoder.encode(locationGeoipLocationCountryCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String locationGeoipLocationAdmin1 = prefs.getGeoipLocationAdmin1().get("");
        try {
            params.put("geoipLocationAdmin1", URLEncoder.encode(locationGeoipLocationAdmin1, "UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        String locationGeoipLocationAdmin2 = prefs.getGeoipLocationAdmin2().get("");
        try {
            params.put("geoipLocationAdmin2", URLEncoder.encode(locationGeoipLocationAdmin2, "UTF-8"));
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }
        LocationData locationInfo = LocationHelper.buildLocationData(context, true);
        params.put("latitude", locationInfo.getLatitude());
        params.put("longitude", locationInfo.getLongitude());
        params.put("locationAccuracy", locationInfo.getAccuracy());

        // A failure from the head SDK only drops the two head counts; the request still goes out.
        try {
            BobbleHeadSDK bobbleHeadSDK = BobbleHeadSDK.INSTANCE;
            long maleCount = bobbleHeadSDK.getHeadManager().getHeadsByGenderCount(Gender.MALE.getValue()).blockingGet();
            params.put("maleHeadCount", String.valueOf(maleCount));

            long femaleCount = bobbleHeadSDK.getHeadManager().getHeadsByGenderCount(Gender.FEMALE.getValue()).blockingGet();
            params.put("femaleHeadCount", String.valueOf(femaleCount));
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        }

        String defaultInputMethod = InputMethodUtils.getDefaultInputMethod(context);
        params.put("currentKeyboard", defaultInputMethod);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/templates/getList")
                .addQueryParameter(params)
                .setTag(constraint)
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/templates/getList timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/templates/getList", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DebugLog.logDebug("Networking","getTemplates success :" + response.toString());
                        // Lists are parsed as "multiple_story" with template id 0 and no callback.
                        // Results are visible only through what KeyValueEntry stores.
                        KeyValueEntry.parseTemplateResponse(context,response, "multiple_story",0,metrics, null, false);
                    }
                    @Override
                    public void onError(ANError downloadError) {
                        // metrics is appended with no separator, e.g. metrics "home" gives the tag
                        // "makeTemplatesApiCallhome".
                        ErrorResponseParser.handleCommonErrorResponse(downloadError, "makeTemplatesApiCall"+metrics,context);
                    }
                });
    }

    /**
     * For each sendFeedback request at most one of these is called. onFeedbackSent follows an
     * accepted response; onFeedbackFailed follows a network or server error.
     */
    public interface FeedbackCallback {
        void onFeedbackSent();
        void onFeedbackFailed();
    }

    public static void getUserConfig(Context context, boolean getAllConfigs,boolean triedForbidden) {
        DebugLog.logDebug("Networking","getUserConfig");
        // UserConfigCall takes triedForbidden before getAllConfigs, the reverse of this method's
        // parameter order. Both are booleans, so swapping them here would compile and silently
        // swap the two flags.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(
                new UserConfigCall(context, triedForbidden, getAllConfigs));
    }

    private static void handleContentUpdatePrompts(JSONObject response) throws JSONException {
        // getJSONArray throws when prompts is missing, which skips the timestamp update below. The
        // next check then runs the call again instead of waiting a full interval.
        ThemePromptManager.syncPrompts(String.valueOf(response.getJSONArray("prompts")));
        UiPrefs.getInstance().setContentUpdatePromptsLastResponseTime(System.currentTimeMillis());
        UiPrefs.getInstance().applyEdits();
    }

    private static void fetchContentUpdatePrompts(Context context) {
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        params.put("appVersion", String.valueOf(AppUtils.getVersionCode(BobbleApp.getInstance())));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("deviceType", "android");
        LocationData locationInfo = LocationHelper.buildLocationData(context, true);
        params.put("geoLocationCountryCode", locationInfo.getGeoLocationCountryCode());
        params.put("geoLocationAdmin1", locationInfo.getGeoLocationAdmin1());
        params.put("geoipLocationCountryCode", locationInfo.getGeoipLocationCountryCode());

        params.put("geoipLocationAdmin1", locationInfo.getGeoipLocationAdmin1());
        params.put("latitude", locationInfo.getLatitude());
        params.put("longitude", locationInfo.getLongitude());
        params.put("utmCampaign", UtmParams.getUtmCampaign());
        params.put("timezone", AppUtils.getTimeZoneId());
        params.put("locale", ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());

        DebugLog.logDebug("Networking","Content update prompts API called");
        RequestFactory.get("https://api.service.example/v4/contentUpdatePrompts").addQueryParameter(params).setTag("Networking").setPriority(Priority.HIGH).build().asJsonObject().doOnNext(response -> handleContentUpdatePrompts(response)).subscribe();
    }

    /**
     * Returns null on every path so fetchQuickRepliesAsync can submit it as a Callable.
     */
    private static Object fetchQuickReplies(Context context, boolean isForce) {
        if (!AppUtils2.canAccessStorage(context)){
            return null;
        }
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            return null;
        }
        // isForce skips the throttle. Otherwise a saved time of 0 means never called, and a call
        // within the interval returns early. The interval is in seconds, e.g. 1800 blocks calls
        // for 1,800,000 ms after the last success.
        if (!isForce && FontRepliesPrefs.getInstance().getLastApiCallTime() != 0 && (System.currentTimeMillis() - FontRepliesPrefs.getInstance().getLastApiCallTime()) < FontRepliesPrefs.getInstance().getStickerDetailsApiInterval() * 1000) {
            return null;
        }
        // The list always starts with language id 1, followed by each Latin-script id, e.g.
        // "1,4,7" for ids 4 and 7. Duplicates are not removed.
        StringBuilder secondaryLanguages = new StringBuilder("1");
        String[] latinScriptIds = LanguageLayoutUtils.getLatinLanguageIds();
        for (String s : latinScriptIds) {
            secondaryLanguages.append(",");
            secondaryLanguages.append(s);
        }
        DebugLog.logDebug("AppDebug", "Calling Quick Replies API");

        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put(ProfileKeys.deviceIdKey, DeviceInfoPrefs.getInstance().getDeviceId());
        params.put(ProfileKeys.deviceTypeKey, "android");
        params.put(ProfileKeys.appVersionKey, (prefs.getAppVersion().get()).toString());
        params.put(ProfileKeys.sdkVersionKey, String.valueOf(Build.VERSION.RELEASE));

        params.put("keyboardLanguageId", String.valueOf(ActiveLanguages.getInstance().getCurrentLayout().getLanguageId()));
        params.put("keyboardLanguageIds", secondaryLanguages.toString());
        params.put("clientId", AppPrefs.getInstance().getClientId());

        LocationData locationData = LocationHelper.buildLocationData(context, true);
        if (locationData != null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());

            params.put("latitude",locationData.getLatitude());
            params.put("longitude",locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());
            params.put("locationPermissionStatus", locationData.getLocationPermissionStatus());

        }
        AndroidNetworking.get("https://api.service.example/v4/quickReplyCategories")
                .addHeaders("Authorization","Bearer " + prefs.getAccessToken().get())
                .addQueryParameter(params)
                .setTag("")
                .setPriority(Priority.IMMEDIATE)
                .setMaxAgeCacheControl(365,TimeUnit.SECONDS)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {

                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("UserProfileNetworking","api_call_https://api.service.example/v4/quickReplyCategories timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/quickReplyCategories", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        try {
                            // Categories and the call time are saved only when the array is
                            // non-empty. An empty or missing array keeps the old categories and
                            // leaves the throttle open.
                            if (jsonObj.has("categories")) {
                                if (jsonObj.getJSONArray("categories").length() > 0) {
                                    JSONArray userQuickReplyCategories = jsonObj.getJSONArray("categories");
                                    prefs.getQuickReplyCategories().set(userQuickReplyCategories.toString());
                                    FontRepliesPrefs.getInstance().setSavedCategories(userQuickReplyCategories.toString());
                                    FontRepliesPrefs.getInstance().setLastApiCallTime(System.currentTimeMillis());
                                    FontRepliesPrefs.getInstance().apply();
                                    CustomisationPrefs.getInstance().saveQuickReplyOrder();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError downloadError) {
                        ErrorResponseParser.logErrorResponse(downloadError, "QuickReplyView");

                    }
                });

        return null;
    }

    /**
     * Registration needs both the share check and a network connection; otherwise the call does
     * nothing. Without isForced it is also skipped while a registration is in flight or once the
     * user is registered.
     */
    public static void registerUser(final Context context, final boolean addUtmParams, final String advertisingId, boolean fetchFreshData, boolean isForced) {
        if (AppUtils2.isShareSupported() && NetworkDataUtils.isNetworkConnected(context)) {
            RegisterUserState registerUserState = RegisterUserState.instance;
            if (registerUserState.isRegistering() && !isForced) {
                return;
            }
            if (BobbleApp.getInstance().getPrefs().getUserRegistered().get() && !isForced) {
                return;
            }
            // From here, every path must end in one of the two request callbacks. They are the
            // only places the in-flight flag is cleared.
            registerUserState.setRegistering(true);
            DebugLog.logDebug("Networking","registerUser");
            final AppSettings prefs = BobbleApp.getInstance().getPrefs();
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
            params.put("deviceType", "android");
            params.put("deviceInfo", AppUtils.getDeviceInfo(context));
            params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
            params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
            params.put("deviceManufacturer", AppUtils.getManufacturer());
            params.put("deviceModel", AppUtils.getModel());
            params.put("deviceProduct", AppUtils.getProductName());
            params.put("deviceYearClass", AppUtils.getYearClass(context));
            params.put("deviceRootStatus", AppUtils.getValueAsString(context));
            params.put("firstLaunchTimestamp", String.valueOf(prefs.getFirstLaunchTimestamp().get()));
            params.put("timezone", AppUtils.getTimeZoneId());
            params.put("deviceScreenWidth", String.valueOf(DisplayPrefs.getInstance().getScreenWidth()));
            params.put("deviceScreenHeight", String.valueOf(DisplayPrefs.getInstance().getScreenHeight()));
            params.put("userId", prefs.getUserId().get());
            params.put("clientId", AppPrefs.getInstance().getClientId());
            if (advertisingId != null) {
                params.put("advertisingId", advertisingId);
            }
            params.put("limitAdTracking", prefs.getLimitAdTracking().get() ? "enabled" : "disabled");
            params.put("appLaunchNumber", String.valueOf(prefs.getAppLaunchNumber().get()));
            params.put("deviceLanguage", Locale.getDefault().toString());
            if (!prefs.getUserLanguage().get().isEmpty()) {
                params.put("userLanguage", prefs.getUserLanguage().get());
            }
            // This runs after the saved-language step so it wins. With no heads and device
            // language allowed, a saved "fr" is replaced by the device language, e.g. "en".
            if (AppUtils2.shouldUseDeviceLanguage(context) && HeadStore.INSTANCE.getTotalCount() == 0) {
                params.put("userLanguage", Locale.getDefault().getLanguage());
            }
            params.put("deviceUserAgent", AppUtils.getUserAgent(context));
            params.put("RAMSize", StorageUtils.formatSize(StorageUtils.getTotalMemory(context)));
            params.put("internalStorageTotalSize", StorageUtils.formatSizeWithCommas(StorageUtils.getTotalInternalBytes()));
            params.put("internalStorageFreeSize", StorageUtils.formatSizeWithCommas(StorageUtils.getFreeInternalBytes()));
            CellularData cellularData = NetworkDataUtils.getCellularData(context, fetchFreshData);
            if (cellularData != null) {
                params.put("networkBandwidth", cellularData.getNetworkBandwidth());
                params.put("internetServiceProvider", cellularData.getInternetServiceProvider());
                params.put("networkType", cellularData.getNetworkType());
                params.put("cellularNetworkCellId", cellularData.getCellularNetworkCellId());
                params.put("cellularNetworkLocationAreaCode", cellularData.getCellularNetworkLocationAreaCode());
            }
            LocationData locationData = LocationHelper.buildLocationData(context, fetchFreshData);
            if (locationData != null) {
                params.put("countryCode", locationData.getCountryCode());
                params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
                params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
                params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
                params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
                params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
                params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
                params.put("latitude", locationData.getLatitude());
                params.put("longitude", locationData.getLongitude());
                params.put("locationAccuracy", locationData.getLocationAccuracy());
            }
            if (addUtmParams) {
                params.putAll(UtmParams.getUtmParams());
            } else {
                try {
                    // The map returned by addDeviceInfo is the one sent. If it throws, the
                    // original map is sent without the default extras.
                    params = AppUtils2.addDeviceInfo(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AndroidNetworking.post("https://api.service.example/v4/users/register").addBodyParameter(params).setTag("Networking").setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/register timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                    AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/register", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                }
            }).getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError downloadError) {
                    RegisterUserState.instance.setRegistering(false);
                    ErrorResponseParser.logErrorResponse(downloadError, "registerUser");
                }

                @Override
                public void onResponse(JSONObject response) {
                    RegisterUserState.instance.setRegistering(false);
                    DebugLog.logDebug("Networking","handleRegisterUserResponse success : " + response.toString());
                    KeyValueEntry.handleRegisterUserResponse(context, prefs, addUtmParams, response);
                    if (advertisingId != null) {
                        // Recorded only when an id was actually sent and the server accepted the
                        // registration. Errors leave the status as it was.
                        prefs.getAdvertisingIdSentStatus().set(1);
                    }
                }
            });
        }
    }

    /**
     * params must be mutable and not null. feedbackCallback may be null.
     */
    public static void sendFeedback(Context context, HashMap<String, String> params, final FeedbackCallback feedbackCallback) {
        DebugLog.logDebug("Networking","sendFeedback");
        // These keys are added to the caller's own map. The caller sees networkBandwidth and
        // clientId in it afterwards.
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/feedback").addBodyParameter(params).setPriority(Priority.MEDIUM).setTag("Networking").build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/feedback timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/feedback", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "sendFeedback");
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedbackFailed();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // The callback runs before the feedbackSent pref is set. Code inside
                // onFeedbackSent still reads the old value.
                if (feedbackCallback != null) {
                    feedbackCallback.onFeedbackSent();
                }
                DebugLog.logDebug("Networking","sendFeedback success : " + response.toString());
                BobbleApp.getInstance().getPrefs().getFeedbackSent().set(Boolean.TRUE);
            }
        });
    }

    /**
     * Uploads one file, keyed by the entry's key, together with the device and version fields.
     * progressListener must not be null. Every path that reaches the request ends in
     * onUploadSuccess or onUploadFailed; the failure argument is null except for network errors.
     */
    public static void uploadDebugData(Map.Entry<String, File> entry, final ProgressListener progressListener) {
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            AppSettings prefs = BobbleApp.getInstance().getPrefs();
            params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
            params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
            params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
            files.put(entry.getKey(), entry.getValue());
            // With no access token the method returns before any request, and the listener gets no
            // callback at all.
            if (TextUtils.isEmpty(prefs.getAccessToken().get())) {
                return;
            }
            AndroidNetworking.upload("https://log-api.service.example/v4/logs/appDebugData")
                    .addHeaders("Authorization", "Bearer " + prefs.getAccessToken().get()).addMultipartParameter(params).addMultipartFile(files).build().setUploadProgressListener(new UploadProgressListener() {
                @Override
                public void onProgress(long bytesUploaded, long totalBytes) {
                    progressListener.onProgress(bytesUploaded, totalBytes);
                }
            }).setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                }
            }).getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError downloadError) {
                    AppUtils2.logError("Networking", downloadError);
                    progressListener.onFailure(downloadError);
                }

                @Override
                public void onResponse(JSONObject response) {
                    ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                        @Override
                        public Object call() {
                            try {
                                // Success needs a "status" of "success" in any letter case. Any
                                // other value, or a missing key, counts as failure. The check runs
                                // on the common background pool, so listener methods may be called
                                // off the main thread.
                                if (response.has("status") && response.getString("status") != null
                                        && response.getString("status").equalsIgnoreCase("success")) {
                                    progressListener.onFinish();
                                } else {
                                    progressListener.onFailure(null);
                                }
                            } catch (JSONException e) {
                                progressListener.onFailure(null);
                            }
                            return null;
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the upload becomes onUploadFailed(null).
            progressListener.onFailure(null);
        }
    }

    /**
     * Sends the stored GCM id together with the device and user ids. The GCM id is marked stored
     * only on success.
     */
    public static void storeGcmToken(final Context context) {
        DebugLog.logDebug("Networking","storeGCMID");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("gcmId", prefs.getGcmId().get());
        params.put("deviceInfo", AppUtils.getDeviceInfo(context));
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("userId", prefs.getUserId().get());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/storeGCM").addBodyParameter(params).setTag("Networking").setPriority(Priority.MEDIUM).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/storeGCM timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/storeGCM", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                DebugLog.logDebug("Networking","storeGCMID success : " + response.toString());
                prefs.getGcmIdStored().set(Boolean.TRUE);
                // A client access token is requested only after the GCM id has been stored, and
                // only when the clientAccessTokenRequired pref is set. A failed store never
                // triggers it.
                if (prefs.getClientAccessTokenRequired().get()) {
                    generateClientAccessToken(context);
                }
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "storeGCMID");
            }
        });
    }

    /**
     * Adds its fields to the caller's map, which must be mutable and not null. Caller keys with
     * the same names are overwritten.
     */
    public static void verifyCode(HashMap<String, String> params, final Context context) {
        DebugLog.logDebug("Networking","verifyCode");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("userId", prefs.getUserId().get());
        params.put("client_id", AppPrefs.getInstance().getClientId());
        params.put("client_secret", AppPrefs.getInstance().getClientSecret());
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/verifyUser").addBodyParameter(params).setTag("Networking").setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/verifyUser timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/verifyUser", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response carries tokens, so only the outcome is logged
                    DebugLog.logDebug("Networking","verifyCode success");
                    // The fields are stored one by one in this order. Suppose refresh_token or
                    // numberOfUserCharacters is missing. The access token has already been
                    // replaced, the later fields keep their old values and
                    // successFromCodeVerification is not posted.
                    prefs.getAccessToken().set(response.getString("access_token"));
                    prefs.getRefreshToken().set(response.getString("refresh_token"));
                    prefs.getNumberOfUserCharacters().set(response.getLong("numberOfUserCharacters"));
                    EventBus.getDefault().post("successFromCodeVerification");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.handleVerifyCodeErrorResponse(context, downloadError, prefs);
            }
        });
    }

    /**
     * Logs in with a signed phone-number payload. Tokens from the response are stored like those
     * from verifyCode.
     */
    public static void trueCallerLogin(String signature, String signatureAlgorithm, String payload, String phoneNumber, final TrueProfile trueProfile) {
        DebugLog.logDebug("Networking","trueCallerLogin");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("loginType", "truecaller");
        // The single-argument URLEncoder.encode uses the platform default charset. The signature
        // and payload are put already percent-encoded, while the other values are put raw.
        params.put("trueCallerSignature", URLEncoder.encode(signature));
        params.put("trueCallerSignatureAlgo", signatureAlgorithm);
        params.put("trueCallerPayload", URLEncoder.encode(payload));
        params.put("phoneNumber", phoneNumber);
        params.put("type", BobbleApp.otpRequestType);
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("userId", prefs.getUserId().get());
        params.put("client_id", AppPrefs.getInstance().getClientId());
        params.put("client_secret", AppPrefs.getInstance().getClientSecret());
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/verifyUser").addBodyParameter(params).setTag("Networking").setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/verifyUser timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response carries tokens, so only the outcome is logged
                    DebugLog.logDebug("Networking","trueCallerLogin success");
                    prefs.getAccessToken().set(response.getString("access_token"));
                    prefs.getRefreshToken().set(response.getString("refresh_token"));
                    prefs.getNumberOfUserCharacters().set(response.getLong("numberOfUserCharacters"));
                    BobbleApp.lastSyncTime = Long.parseLong(response.getString("phone_number"));
                    prefs.getPhoneCountryCode().set(response.getInt("country_code"));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unlike verifyCode, the profile is posted from finally. Listeners hear about
                    // the login even when a token, phone number or country code could not be read.
                    // BobbleApp.lastSyncTime keeps its previous value if phone_number is missing or
                    // not numeric.
                    EventBus.getDefault().post(trueProfile);
                }
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.handleTrueCallerErrorResponse(downloadError);
            }
        });
    }

    /**
     * Sends a one-time activation on the common background pool.
     */
    public static void activateUser(Context context) {
        DebugLog.logDebug("Networking","activateUser");
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() throws JSONException {
                if (!NetworkDataUtils.isNetworkConnected(BobbleApp.getInstance().getApplicationContext())) {
                    return null;
                }
                final AppSettings prefs = BobbleApp.getInstance().getPrefs();
                // Once the server has accepted activation, this call is a no-op from then on.
                // Failures leave the flag unset, so the next call tries again.
                if (prefs.getUserActivated().get()) {
                    return null;
                }
                String advertisingId = AppUtils2.getAdvertisingId(prefs);
                // The activation call sends a JSON body rather than form parameters. advertisingId
                // is included only when it is not blank.
                JSONObject body = new JSONObject();
                try {
                    body.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                    if (ConditionUtils.isNotBlank(advertisingId)) {
                        body.put("advertisingId", advertisingId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This put sits outside the try, so its JSONException leaves call() and no request
                // is sent.
                body.put("clientId", AppPrefs.getInstance().getClientId());
                AndroidNetworking.post("https://log-api.service.example/v4/logs/activation").addHeaders("Content-Type", "application/json")
                        .addJSONObjectBody(body).setTag("Networking").setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("Networking","api_call_https://log-api.service.example/v4/logs/activation timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", "https://log-api.service.example/v4/logs/activation", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                    }
                }).getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DebugLog.logDebug("Networking","activateUser success : " + response.toString());
                        prefs.getUserActivated().set(Boolean.TRUE);
                    }

                    @Override
                    public void onError(ANError downloadError) {
                        ErrorResponseParser.logErrorResponse(downloadError, "activateUser");
                    }
                });
                return null;
            }
        });
    }

    /**
     * Asks the server which stored packs have newer versions and downloads those.
     */
    public static void checkForUpdateAnimationPack(final Context context) {
        DebugLog.logDebug("Networking","checkForUpdateAnimationPack");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        LocationData locationData = LocationHelper.buildLocationData(context, false);
        if (locationData != null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("latitude", locationData.getLatitude());
            params.put("longitude", locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());
        }
        // Sends every stored pack with its version as a JSON array string, e.g.
        // [{"bobbleAnimationPackId":12,"currentVersion":3}]. A pack whose JSON cannot be built is
        // left out.
        JSONArray packsArray = new JSONArray();
        for (BobbleAnimationPack pack : AnimationPackRepository.getAllAnimationPacks()) {
            JSONObject packJson = new JSONObject();
            try {
                packJson.put("bobbleAnimationPackId", pack.getBobbleAnimationPackId());
                packJson.put("currentVersion", pack.getVersion());
                packsArray.put(packJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("bobbleAnimationPacks", packsArray.toString());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/bobbleAnimationPacks/checkForUpdates").addBodyParameter(params).setTag("Networking")
                .setPriority(Priority.MEDIUM).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/bobbleAnimationPacks/checkForUpdates timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/bobbleAnimationPacks/checkForUpdates", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "checkForUpdateAnimationPack");
            }

            @Override
            public void onResponse(JSONObject response) {
                // The response is processed on the common background pool because it may start
                // several pack downloads and database writes.
                ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                    @Override
                    public Object call() {
                        DebugLog.logDebug("Networking","checkForUpdateAnimationPack  success : " + response.toString());
                        handleAnimationPackUpdates(response, context);
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Loads one theme by id and reports through themeActionListener. Every outcome calls exactly
     * one of onThemeSelected and onThemeApply.
     */
    public static void getThemeDetails(Context context, long themeId, final ThemeActionListener themeActionListener) {
        HashMap<String, String> params = new HashMap<>();
        AnalyticsParams.addUserParams(context, params);
        // The theme id goes into the path, e.g. 42 gives .../brireRaThemes/42/details.
        AndroidNetworking.get("https://api.service.example/v4/brireRaThemes/" + String.valueOf(themeId) + "/details")
                .setTag("Networking").addQueryParameter(params).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError downloadError) {
                // Network failures pass the error as the second argument; parsing failures pass
                // null for both.
                themeActionListener.onThemeApply(null, downloadError);
                DebugLog.logVerbose("getting error while fetching the new notification theme");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // JSONObject.get throws for a missing key and never returns Java null. A
                    // missing, null or unreadable theme therefore ends in the catch with
                    // onThemeError(null, null).
                    if (response.get("theme") != null) {
                        Theme theme = BobbleApp.getInstance().getGson()
                                .fromJson(response.getJSONObject("theme").toString(),
                                new TypeToken<Theme>() {}.getType());
                        themeActionListener.onThemeSelected(theme);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    themeActionListener.onThemeApply(null, null);
                    DebugLog.logDebug("getThemesList", "error");
                }
            }
        });
    }

    private static void handleAnimationPackUpdates(JSONObject response, Context context) {
        try {
            // Any JSON error, such as an entry without bobbleAnimationPackId, aborts the whole
            // loop. Later entries in the same response are then not processed.
            if (response.has("bobbleAnimationPackUpdates")) {
                JSONArray updatesArray = response.getJSONArray("bobbleAnimationPackUpdates");
                for (int i = 0; i < updatesArray.length(); i++) {
                    JSONObject updateJson = (JSONObject) updatesArray.get(i);
                    final BobbleAnimationPack pack = AnimationPackRepository.findPack(updateJson.getLong("bobbleAnimationPackId"));
                    long updateVersion = updateJson.getLong("updateVersion");
                    // Only packs already stored locally and with a strictly higher server version
                    // are downloaded again. Unknown ids are ignored.
                    if (pack != null && updateVersion > pack.getVersion()) {
                        // isAutoInstall set to true keeps downloadAnimationPack from taking its
                        // disabled-pack shortcut. The null auto-download argument makes it mark
                        // the pack as downloaded manually.
                        downloadAnimationPack(context, pack.getBobbleAnimationPackId(), pack.getVersion(), null, -1, pack.getPreviewImage(), null, true, Priority.HIGH, new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The pack is read again after the download, so the updated flag
                                // is saved on the newly stored row instead of the object captured
                                // above.
                                BobbleAnimationPack updatedPack = AnimationPackRepository.findPack(pack.getBobbleAnimationPackId());
                                updatedPack.setEnabled(true);
                                AnimationPackRepository.savePack(updatedPack);
                                DebugLog.logVerbose("animation pack updated");
                            }

                            @Override
                            public void onError(ANError downloadError) {
                                DebugLog.logVerbose("animation pack error occurred");
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the stored refresh token for a new token pair. Only the two token prefs change, and
     * errors are only logged.
     */
    public static void generateAccessToken(Context context) {
        DebugLog.logDebug("Networking","generateAccessToken");
        Map<String, String> params = new HashMap<>();
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("userId", prefs.getUserId().get());
        params.put("client_id", AppPrefs.getInstance().getClientId());
        params.put("client_secret", AppPrefs.getInstance().getClientSecret());
        params.put("refresh_token", prefs.getRefreshToken().get());
        params.put("grant_type", "refresh_token");
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/generateAccessToken").addBodyParameter(params).setTag("Networking")
                .setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/generateAccessToken timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/generateAccessToken", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The response carries tokens, so only the outcome is logged
                DebugLog.logDebug("Networking","generateAccessToken  success");
                try {
                    // access_token is stored before refresh_token is read. A response carrying
                    // only an access token still replaces it and keeps the old refresh token.
                    prefs.getAccessToken().set(response.getString("access_token"));
                    prefs.getRefreshToken().set(response.getString("refresh_token"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "generateAccessToken");
            }
        });
    }

    /**
     * Sends the GCM id and device fields.
     */
    public static void generateClientAccessToken(Context context) {
        DebugLog.logDebug("Networking","generateClientAccessToken");
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("gcmId", prefs.getGcmId().get());
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/generateClientAccessToken").addBodyParameter(params).setTag("Networking")
                .setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/generateClientAccessToken timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/generateClientAccessToken", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "generateClientAccessToken");
            }

            @Override
            public void onResponse(JSONObject response) {
                // Nothing from the response is stored. Callers see only this log line.
                DebugLog.logDebug("Networking","generateClientAccessToken  success : " + response.toString());
            }
        });
    }

    /**
     * Requests an OTP for the in-memory or saved phone number. Success and failure are both
     * reported through events or the error handler rather than a callback.
     */
    public static void generateVerificationCode(final Context context) {
        DebugLog.logDebug("Networking","generateVerificationCode");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("countryCode", String.valueOf(prefs.getPhoneCountryCode().get()));
        long phoneNumber = BobbleApp.lastSyncTime;
        // A static phone number of zero means none is held in memory. The number saved in prefs is
        // sent instead.
        if (phoneNumber == 0) {
            params.put("phoneNumber", String.valueOf(prefs.getPhoneNumber().get()));
        } else {
            params.put("phoneNumber", String.valueOf(phoneNumber));
        }
        params.put("type", BobbleApp.otpRequestType);
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("userId", prefs.getUserId().get());
        params.put("supportedCodeLength", "4");
        // The retry counter lives on RecieveOTPActivity; this call only reads it.
        params.put("retry", String.valueOf(RecieveOTPActivity.retryCount));
        params.put("otpAutoDetectionSource", "google_sms_retriever_api");
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.service.example/v4/users/generateVerificationCode").addBodyParameter(params).setTag("Networking")
                .setPriority(Priority.IMMEDIATE).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/generateVerificationCode timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/generateVerificationCode", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    DebugLog.logDebug("Networking","generateVerificationCode success : " + response.toString());
                    // verificationType is a static field on the activity, so it holds the last
                    // successful value across screens. The success event below is posted even when
                    // verificationType is missing, which leaves the previous value in place.
                    RecieveOTPActivity.verificationType = response.getString("verificationType");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post("successFromGenerateVerification");
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.handleGenerateCodeErrorResponse(context, downloadError, prefs);
            }
        });
    }

    /**
     * Runs on the common background pool and asks the server only about stickers, templates and
     * characters whose local files are missing.
     */
    public static void fetchAssetsUrls(final Context context) {
        DebugLog.logDebug("Networking","getAssetsUrl");
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                List<Sticker> stickers = StickerRepository.getAllStickers();
                List<Template> templates = TemplateRepository.getAllTemplates();
                List<com.quadarix.bobbleapp.database.Character> characters = CharacterRepository.getAllCharacters();
                List<Object> stickerIds = new ArrayList<>();
                List<Object> templateIds = new ArrayList<>();
                List<Object> characterIds = new ArrayList<>();
                // Collect items whose resource is known but not available locally
                for (Sticker sticker : stickers) {
                    SyncRecord primaryResource = sticker.getStickerBackground();
                    StickerCharacter secondaryResource = sticker.getStickerCharacter();
                    ThemeCacheEntry tertiaryResource = sticker.getStickerText();
                    // A sticker is listed once even if several resources are missing; continue
                    // stops checking its remaining resources.
                    if (primaryResource != null && primaryResource.getUrl() != null && (primaryResource.getKey() == null || !FileUtils2.isFilePath(primaryResource.getKey()))) {
                        stickerIds.add(sticker.getStickerId());
                        continue;
                    }
                    if (secondaryResource != null && secondaryResource.getImageUrl() != null && (secondaryResource.getLabel() == null || !FileUtils2.isFilePath(secondaryResource.getLabel()))) {
                        stickerIds.add(sticker.getStickerId());
                        continue;
                    }
                    if (tertiaryResource != null && tertiaryResource.getUrl() != null && (tertiaryResource.getKey() == null || !FileUtils2.isFilePath(tertiaryResource.getKey()))) {
                        stickerIds.add(sticker.getStickerId());
                    }
                }
                for (Template template : templates) {
                    // A template counts as missing when it has a server id and its local path is
                    // unset or the file is gone.
                    if (template != null && template.getServerId() != null && (template.getLocalImage() == null || !FileUtils2.isFilePath(template.getLocalImage()))) {
                        templateIds.add(template.getServerId());
                    }
                }
                for (com.quadarix.bobbleapp.database.Character character : characters) {
                    Face face = character.getFace();
                    // Characters are checked by their face image only; a character without a face
                    // is never listed.
                    if (face != null && character.getCharacterId() != null
                            && (face.getLocalImage() == null || !FileUtils2.isFilePath(face.getLocalImage()))) {
                        characterIds.add(character.getCharacterId());
                    }
                }
                // No request is made when every asset is present locally.
                if (!stickerIds.isEmpty() || !templateIds.isEmpty() || !characterIds.isEmpty()) {
                    Map<String, String> params = new HashMap<>();
                    final AppSettings prefs = BobbleApp.getInstance().getPrefs();
                    String stickerIdsCsv = "";
                    // Joins ids with commas and no trailing comma, e.g. 5, 9 and 11 give "5,9,11".
                    // Empty lists leave their key out below.
                    for (int i = 0; i < stickerIds.size(); i++) {
                        if (i == stickerIds.size() - 1) {
                            stickerIdsCsv = stickerIdsCsv + stickerIds.get(i);
                        } else {
                            stickerIdsCsv = stickerIdsCsv + stickerIds.get(i) + ",";
                        }
                    }
                    String templateIdsCsv = "";
                    for (int i = 0; i < templateIds.size(); i++) {
                        if (i == templateIds.size() - 1) {
                            templateIdsCsv = templateIdsCsv + templateIds.get(i);
                        } else {
                            templateIdsCsv = templateIdsCsv + templateIds.get(i) + ",";
                        }
                    }
                    String characterIdsCsv = "";
                    for (int i = 0; i < characterIds.size(); i++) {
                        if (i == characterIds.size() - 1) {
                            characterIdsCsv = characterIdsCsv + characterIds.get(i);
                        } else {
                            characterIdsCsv = characterIdsCsv + characterIds.get(i) + ",";
                        }
                    }
                    if (!stickerIdsCsv.isEmpty()) {
                        params.put("stickers", stickerIdsCsv);
                    }
                    if (!templateIdsCsv.isEmpty()) {
                        params.put("templates", templateIdsCsv);
                    }
                    if (!characterIdsCsv.isEmpty()) {
                        params.put("characters", characterIdsCsv);
                    }
                    params.put("resolution", DeviceInfoPrefs.getInstance().getMobileDpiString());
                    params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                    params.put("deviceType", "android");
                    params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                    params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));
                    params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
                    params.put("clientId", AppPrefs.getInstance().getClientId());
                    AndroidNetworking.get("https://api.service.example/v4/resources/getAssetsUrl").addQueryParameter(params).setTag("Networking")
                            .setPriority(Priority.HIGH).build().setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/resources/getAssetsUrl timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                            AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/resources/getAssetsUrl", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                        }
                    }).getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onError(ANError downloadError) {
                            ErrorResponseParser.logErrorResponse(downloadError, "getAssetsUrl");
                            BobbleApp.isGettingAssetsUrl = false;
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            DebugLog.logDebug("Networking","getAssetsUrl  success : " + response.toString());
                            KeyValueEntry.handleAssetsUrlResponse(context, response);
                            // The fetched flag is set only on success, after the response has been
                            // handed to KeyValueEntry.
                            prefs.getAssetsUrlFetched().set(Boolean.TRUE);
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Downloads a pack or re-enables a stored one. downloadCallback may be null. When given, it
     * gets exactly one result on each path shown here, except that responses are handled by
     * AnimationPackResponseListener.
     */
    public static void downloadAnimationPack(final Context context, final long packId, final int currentVersion, String lastUpdated, int packPriority, String previewGifUrl, AutoDownloadAnimationPack autoDownloadAnimationPack, boolean isAutoInstall,  Priority priority, DownloadListener downloadCallback) {
        // Without share support, the callback, if any, gets an error built from the privacy
        // message and no request is made.
        if (!AppUtils2.isShareSupported()){
            if (downloadCallback!=null)
                downloadCallback.onError(new ANError("Privacy policy not accepted"));
            return;
        }
        DebugLog.logDebug("Networking","getBobbleAnimationPackDataForId");
        final BobbleAnimationPack storedPack=AnimationPackRepository.findPack(packId);
        // A pack that is already stored but disabled is handled locally when this is not an
        // auto-install. No request is made. The pack's auto-download bookkeeping is updated, its
        // timestamp is refreshed, any tracked active download for the same id is dropped and the
        // callback reports completion. Auto-installs, such as version updates from
        // handleAnimationPackUpdates, skip this branch and always reach the server.
        if (storedPack !=null && storedPack.isEnabled() == false && isAutoInstall == false){
            AutoDownloadManager.markDisplayed(context,packId);
            AutoDownloadManager.clearShowInNew(context,packId);
            AutoDownloadManager.markDownloadedManually(context,packId);
            storedPack.setLastUpdated(new Date());
            AnimationPackRepository.savePack(storedPack);
            // Matches are gathered first and removed afterwards. Removing from activeDownloads
            // while the for-each loop walks it would throw ConcurrentModificationException.
            List<ActiveBobbleAnimationPackDownloads> itemsToRemove = new ArrayList<>();
            // Every reader and writer of activeDownloads must lock this same list object. The scan
            // and the removals happen under one lock, so no other thread can change the list
            // between them.
            synchronized (AnimationPackDownloader.activeDownloads) {
                for(ActiveBobbleAnimationPackDownloads activeBobbleAnimationPackDownload:AnimationPackDownloader.activeDownloads){
                    if (activeBobbleAnimationPackDownload.getBobbleAnimationPackId()==packId){
                        itemsToRemove.add(activeBobbleAnimationPackDownload);
                    }
                }
                if (itemsToRemove.size() != 0) {
                    for (ActiveBobbleAnimationPackDownloads item : itemsToRemove) {
                        AnimationPackDownloader.activeDownloads.remove(item);
                    }
                }
            }
            if (downloadCallback != null) {
                downloadCallback.onDownloadComplete();
            }
            return ;
        }
        // A null autoDownloadAnimationPack means the download was not started by auto-download, so
        // the pack is marked as downloaded manually.
        if (autoDownloadAnimationPack==null) {
            AutoDownloadManager.markDownloadedManually(context, packId);
        }
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        String userLanguage="";
        if (!prefs.getUserLanguage().get().isEmpty()){
            userLanguage=prefs.getUserLanguage().get();
        }
        HeadStore instance = HeadStore.INSTANCE;
        // With no heads at all, the device language replaces the saved user language, so the saved
        // value is sent only once at least one head exists. For a device locale of en_US this
        // sends "en", the language part only.
        if (instance.getTotalCount() == 0) {
            userLanguage = Locale.getDefault().getLanguage();
        }
        // This count is taken before the request and handed to the response listener as the value
        // at send time. Reading HeadStore later could include heads created while the request was
        // in flight.
        int totalHeadsBeforeAPI=instance.getTotalCount();

        String supportedAccessoryTypes="";
        try {
            supportedAccessoryTypes = AppUtils2.joinWithComma(Constants.genericModels);
        } catch (Exception e) {
            AppUtils2.logError("Networking",e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "android");
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("currentVersion", String.valueOf(currentVersion));
        params.put("deviceLanguage",Locale.getDefault().toString());
        params.put("userLanguage",userLanguage);
        params.put("supportedAccessoryTypes", supportedAccessoryTypes);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        LocationData locationData = LocationHelper.buildLocationData(context, false);
        if (locationData != null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("latitude", locationData.getLatitude());
            params.put("longitude", locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());
        }

        AndroidNetworking.get("https://api.service.example/v4/bobbleAnimationPacks/{id}/download")
            .addQueryParameter(params).addPathParameter("id",String.valueOf(packId))
            .setPriority(priority).build()
            .setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/bobbleAnimationPacks/{id}/download timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                    // The logged name keeps the literal {id}, so downloads of all packs share one
                    // analytics key.
                    AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/bobbleAnimationPacks/{id}/download", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            })
                .getAsJSONObject(new AnimationPackResponseListener(packId,lastUpdated,packPriority,previewGifUrl,priority,downloadCallback,prefs,userLanguage,totalHeadsBeforeAPI,context));

    }
    /**
     * Requests one page of the pack store. Results go only to
     * KeyValueEntry.handleAnimationPackStore, and errors go to the common handler.
     */
    public static void fetchAnimationPacks(final Context context, final int limit, final int page, final String searchString){
        DebugLog.logDebug("Networking","getBobbleAnimationPacks");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        params.putAll(UtmParams.getUtmParamsWithFallback());

        String newEncodedString="";
        // The search string is percent-encoded as UTF-8, e.g. "good morning" becomes
        // "good+morning"; if encoding ever failed, the raw string would be sent. A null or empty
        // string leaves the key out.
        if (searchString!=null && !searchString.isEmpty()) {
            try {
                newEncodedString = URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                newEncodedString = searchString;
            }
            params.put("searchString", newEncodedString);
        }
        // The primary country code wins, and the fallback is used only when it is empty. When both
        // are empty, no countryCode is sent.
        if (!prefs.getCountryCode().get().isEmpty()) {
            params.put("countryCode", prefs.getCountryCode().get());
        }else if (!prefs.getCountryCodeFallback().get().isEmpty()){
            params.put("countryCode", (prefs.getCountryCodeFallback().get()));
        }
        if (!prefs.getUserLanguage().get().isEmpty()){
            params.put("userLanguage", prefs.getUserLanguage().get());
        }
        String locationGeoloationCountryCode = prefs.getGeoLocationCountryCode().get("");
        try {
            params.put("geoLocationCountryCode", URLEncoder.encode(locationGeoloationCountryCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String locationGeoloationAdmin1 = prefs.getGeoLocationAdmin1().get("");
        try {
            params.put("geoLocationAdmin1", URLEncoder.encode(locationGeoloationAdmin1, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String locationGeoloationAdmin2 = prefs.getGeoLocationAdmin2().get("");
        try {
            params.put("geoLocationAdmin2", URLEncoder.encode(locationGeoloationAdmin2, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String locationGeoipLocationCountryCode = prefs.getGeoipLocationCountryCode().get("");
        try {
            params.put("geoipLocationCountryCode", URLEncoder.encode(locationGeoipLocationCountryCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String locationGeoipLocationAdmin1 = prefs.getGeoipLocationAdmin1().get("");
        try {
            params.put("geoipLocationAdmin1", URLEncoder.encode(locationGeoipLocationAdmin1, "UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

        String locationGeoipLocationAdmin2 = prefs.getGeoipLocationAdmin2().get("");
        try {
            params.put("geoipLocationAdmin2", URLEncoder.encode(locationGeoipLocationAdmin2, "UTF-8"));
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }

        LocationData locationData = LocationHelper.buildLocationData(context, true);
        // Unlike getTemplates, a null location result here only drops the three coordinate keys.
        if (locationData!=null) {
            params.put("latitude", locationData.getLatitude());
            params.put("longitude", locationData.getLongitude());
            params.put("locationAccuracy", locationData.getAccuracy());

        }
        params.put("clientId", AppPrefs.getInstance().getClientId());
        ANRequest.GetRequestBuilder apiRequestBuilder = AndroidNetworking.get("https://api.service.example/v4/bobbleAnimationPacks/store");
        apiRequestBuilder.addQueryParameter(params).setTag("Networking");
        apiRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                DebugLog.logDebug("Networking","getNewStickerPacks  success : " + response.toString());
                KeyValueEntry.handleAnimationPackStore(response);
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.handleCommonErrorResponse(downloadError, "getBobbleAnimationPacks",context);
                EventBus.getDefault().post("gifPacksRequestFailed");
            }
        });
    }
    /**
     * tag labels the request. Successful results are saved in prefs and posted as a
     * ConnectionsResponse.
     */
    public static void fetchConnections(final Context context, String tag, String suggestionType, int limit) {
        // The whole request setup is wrapped here. A failure while building parameters is only
        // printed, and no request is sent.
        try {


        Map<String, String> params = new HashMap<>();
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("access_token", prefs.getAccessToken().get());
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("deviceType", "android");
        if (ConditionUtils.isNotBlank(suggestionType)) {
            params.put("suggestionType", suggestionType);
        }
        // A limit of -1 leaves the parameter out. Any other value, including 0, is sent.
        if (limit != -1) {
            params.put("limit", String.valueOf(limit));
        }
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/users/getConnections").addQueryParameter(params).setTag(tag).setPriority(Priority.HIGH).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/getConnections timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/getConnections", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Responses without a connections array are ignored: nothing is stored or
                    // posted. totalConnections is optional, and the count is left unset when it is
                    // missing.
                    if (response.has("connections")) {
                        JSONArray jsonArray = response.getJSONArray("connections");
                        List<Connection> connections = BobbleApp.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<List<Connection>>() {
                        }.getType());
                        ConnectionsResponse connectionsResponse = new ConnectionsResponse();
                        connectionsResponse.setConnectionList(connections);
                        if (response.has("totalConnections")) {
                            connectionsResponse.setConnectionCount(response.getInt("totalConnections"));
                        }
                        prefs.setConnectionsResponse(connectionsResponse);
                        EventBus.getDefault().post(connectionsResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError downloadError) {
            ErrorResponseParser.handleCommonErrorResponse(downloadError, "getBobbleUserConnections", context);
            // When the error's a() value contains "access_denied", a retry toast is shown after
            // the common handler has run.
            if (downloadError.getErrorBody() != null && downloadError.getErrorBody().contains("access_denied")) {
                ToastHelper.getInstance().showResourceToast(R.string.please_retry_to_fetch_connections);
            }
            }
        });

        }
        catch (Exception e) {
        e.printStackTrace();
        }
    }
    /**
     * Fetches connection character suggestions and stores them through ConnectionRepository. The
     * suggestions are parsed on the common background pool.
     */
    public static void fetchConnectionCharacterSuggestions(final DownloadListener downloadCallback) {
        DebugLog.logDebug("Networking","getConnectionCharacterSuggestions");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        if (ConditionUtils.isNull(prefs)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("access_token", prefs.getAccessToken().get());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/users/getConnectionCharacterSuggestions").addQueryParameter(params).setTag("Networking").setPriority(Priority.MEDIUM).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/users/getConnectionCharacterSuggestions timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/getConnectionCharacterSuggestions", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The suggestions field holds a JSON array serialised as a string. That is why
                    // it is read with getString and parsed again on the background pool. When the
                    // field is missing or blank, downloadCallback is never called.
                    if (ConditionUtils.isNotNull(response) && response.has("connectionCharacterSuggestions") && ConditionUtils.isNotBlank(response.getString("connectionCharacterSuggestions"))) {
                        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                            @Override
                            public Object call() {
                                try {
                                    JSONArray connectionSuggestionsArray = new JSONArray(response.getString("connectionCharacterSuggestions"));
                                    List<Long> result_total = new ArrayList<>();
                                    for (int i = 0; i < connectionSuggestionsArray.length(); i++) {
                                        JSONObject jsonObject = connectionSuggestionsArray.getJSONObject(i);
                                        TagItem tagItem = new TagItem();
                                        // An entry is stored only when it carries the server id,
                                        // name, gender, preview image URL and source, checked in
                                        // that order. buttonText and titleText are optional. An
                                        // entry missing any required field is skipped without
                                        // affecting the others.
                                        if (jsonObject.has("connectionCharacterSyncServerId")) {
                                            tagItem.setId(jsonObject.getLong("connectionCharacterSyncServerId"));
                                            if (jsonObject.has("connectionCharacterName")) {
                                                tagItem.setTitle(jsonObject.getString("connectionCharacterName"));
                                                if (jsonObject.has("connectionCharacterGender")) {
                                                    tagItem.setSubtitle(jsonObject.getString("connectionCharacterGender"));
                                                    if (jsonObject.has("connectionCharacterPreviewImageURL")) {
                                                        tagItem.setIconUrl(jsonObject.getString("connectionCharacterPreviewImageURL"));
                                                        if (jsonObject.has("connectionSource")) {
                                                            tagItem.setDescription(jsonObject.getString("connectionSource"));
                                                            if (jsonObject.has("buttonText")) {
                                                                tagItem.setLabel(jsonObject.getString("buttonText"));
                                                            }
                                                            if (jsonObject.has("titleText")) {
                                                                tagItem.setToken(jsonObject.getString("titleText"));
                                                            }
                                                            // result_total holds only the ids that were saved.
                                                            // The count logged below is therefore the number of
                                                            // usable suggestions, not the array length.
                                                            result_total.add(tagItem.getId());
                                                            tagItem.setTimestamp(System.currentTimeMillis());
                                                            ConnectionRepository.save(tagItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    AnalyticsLogger.getInstance().logEvent("api_call", "Bobble network count", "bobble_network_count", String.valueOf(result_total.size()), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                                    ConnectionRepository.saveAll(result_total);
                                    EventBus.getDefault().post("refreshHeadSuggestion");
                                    if (downloadCallback != null) {
                                        downloadCallback.onDownloadComplete();
                                    }
                                } catch (JSONException e) {
                                    // A JSON error stops at the failing entry. Entries saved
                                    // before it stay saved, and the callback still reports
                                    // completion rather than an error.
                                    e.printStackTrace();
                                    if (downloadCallback != null) {
                                        downloadCallback.onDownloadComplete();
                                    }
                                }
                                return null;
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures that reach here empty the stored suggestions before completing, so
                    // stale suggestions are not kept. One example is a response whose suggestions
                    // value cannot be read as a string.
                    AppUtils2.logError("getConnectionCharacterSuggestions", e);
                    ConnectionRepository.clear();
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadComplete();
                    }
                }
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "getConnectionCharacterSuggestions");
                // The error body is parsed only when b() is non-zero. errorCode is read first with
                // getString, which throws when the key is absent. A body without errorCode
                // therefore never reaches the access_denied check below.
                if (ConditionUtils.isNotNull(downloadError) && downloadError.getErrorCode() != 0) {
                    try {
                        JSONObject json = new JSONObject(downloadError.getErrorBody());
                        if (json.getString("errorCode").equalsIgnoreCase("connectionCharacterSuggestionsNotFound")) {
                            ConnectionRepository.clear();
                        }
                        // An access_denied error starts a token refresh but does not retry this
                        // request. The caller still receives onError below.
                        if ((json.getString("error") != null && json.getString("error").length() != 0) && ConditionUtils.isNotBlank(json.getString("error")) && ConditionUtils.isEqualIgnoreCase(json.getString("error"), "access_denied")) {
                            generateAccessToken(BobbleApp.getInstance().getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (downloadCallback != null) {
                    downloadCallback.onError(downloadError);
                }
            }
        });
    }

    public static void fetchContentUpdatePromptsIfDue(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastCallTime = UiPrefs.getInstance().getContentUpdatePromptsLastResponseTime();
        long interval = UiPrefs.getInstance().getContentUpdatePromptsApiInterval() * 1000;
        // The interval pref is in seconds: 3600 gives 3,600,000 ms. The last-response time is
        // written only by handleContentUpdatePrompts after a readable prompts array. Failed or
        // malformed calls are therefore retried on the next check.
        if (lastCallTime != 0 && (currentTime - lastCallTime) < interval) {
            return;
        }
        // The observer ignores completion and errors, so callers cannot learn whether prompts were
        // fetched.
        Completable.fromAction(() -> fetchContentUpdatePrompts(context)).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }
    /**
     * Fetches emoji sticker data while connected, at most once per interval unless forced.
     */
    public static void fetchEmojiStickers(final Context context, boolean callApiEvenIntervalHasPassed) {
        if (!NetworkDataUtils.isNetworkConnected(context)){
            return;
        }
        // callApiEvenIntervalHasPassed set to true skips the throttle. Otherwise a last call time
        // of 0 means never called, and the interval pref is in seconds.
        if (!callApiEvenIntervalHasPassed && EmojiStickerPrefs.getInstance().getLastApiCallTime()!=0 && (System.currentTimeMillis() - EmojiStickerPrefs.getInstance().getLastApiCallTime()) < EmojiStickerPrefs.getInstance().getEmojiStickerApiInterval() * 1000) {
            return;
        }
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        DebugLog.logDebug("Networking","getEmojiAsStickerData : going for call");


        DebugLog.logDebug("BigMojiDebugging"," going for call");
        Map<String, String> params = new HashMap<>();
        params.put("deviceType", "android");
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);

        LocationData locationData = LocationHelper.buildLocationData(context, true);
        if (locationData!=null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());

            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("latitude", locationData.getLatitude());
            params.put("longitude", locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());
            params.put("locationPermissionStatus", locationData.getLocationPermissionStatus());

        }
        params.putAll(UtmParams.getUtmParamsWithFallback());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/emojiStickers").addQueryParameter(params)
                .setTag("Networking").setPriority(Priority.HIGH).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/emojiStickers timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/emojiStickers", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }
        })
        .getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {

                DebugLog.logDebug("Networking","getEmojiAsStickerData success : " + response.toString());
                BigMojiResponseHandler.processResponse(context,response);
                // The call time is recorded only after a successful response. Errors leave it
                // unchanged, so the next call is not throttled.
                EmojiStickerPrefs.getInstance().setLastApiCallTime(System.currentTimeMillis());
                EmojiStickerPrefs.getInstance().getEditor().apply();
            }

            @Override
            public void onError(ANError downloadError) {
                DebugLog.logDebug("BigMojiDebugging","Error:"+downloadError.getErrorDetail());
                ErrorResponseParser.logErrorResponse(downloadError, "getEmojiAsStickerData");
            }
        });
    }
    /**
     * Fetches translated texts for the animations of the given packs. bobbleAnimationPacks must
     * not be null, and packDownloadCallback may be.
     */
    public static void fetchStickerTranslations(final Context context, String userLanguageLocale, String eventNameForAnalytics, boolean isFromEmojiScreen, List<BobbleAnimationPack> bobbleAnimationPacks, DownloadListener packDownloadCallback) {
        DebugLog.logDebug("Networking","getGifTranslatedInfo");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        LocationData locationData = LocationHelper.buildLocationData(context, false);
        if (locationData != null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("latitude", locationData.getLatitude());
            params.put("longitude", locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());
        }
        if (ConditionUtils.isNotBlank(userLanguageLocale)){
            // Only the part before the first underscore is sent, e.g. "hi_IN" becomes "hi". A
            // locale without an underscore is sent whole.
            params.put("userLanguage",userLanguageLocale.split("_")[0]);
        }
        params.put("clientId", AppPrefs.getInstance().getClientId());
        StringBuilder bobbleAnimationPackIds= new StringBuilder();
        // Builds a comma list with no trailing comma, e.g. packs 3, 8 and 21 give "3,8,21". An
        // empty list gives an empty value.
        for (int i=0; i< bobbleAnimationPacks.size();i++){
            if (i ==(bobbleAnimationPacks.size() -1)){
                bobbleAnimationPackIds.append(bobbleAnimationPacks.get(i).getBobbleAnimationPackId());
            }
            else {
                bobbleAnimationPackIds.append(bobbleAnimationPacks.get(i).getBobbleAnimationPackId()).append(",");
            }
        }
        params.put("bobbleAnimationPackIds",bobbleAnimationPackIds.toString());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        int totalHeadsBeforeAPI=HeadStore.INSTANCE.getTotalCount();
        AndroidNetworking.get("https://api.service.example/v4/bobbleAnimationPacks/getTranslatedInfo").addQueryParameter(params).setTag("Networking").setPriority(Priority.MEDIUM).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/bobbleAnimationPacks/getTranslatedInfo timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/bobbleAnimationPacks/getTranslatedInfo", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
            private DownloadListener  downloadCallback;

            // The anonymous listener keeps the callback in its own field through init. init
            // returns the listener itself so it can be passed straight to the request.
            public JSONObjectRequestListener init(DownloadListener downloadCallback) {
                this.downloadCallback = downloadCallback;
                return this;
            }

            @Override
            public void onResponse(JSONObject response) {
                ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                    @Override
                    public Object call() {
                        try {
                            if (response.has("bobbleAnimations")) {
                                    JSONArray gifArray = response.getJSONArray("bobbleAnimations");
                                if (gifArray != null) {
                                    for (BobbleAnimationPack bap : bobbleAnimationPacks) {
                                        // Every animation in the requested packs has its
                                        // translated text cleared first. Animations the response
                                        // does not mention therefore end with an empty translation
                                        // instead of a stale one from an earlier language. A
                                        // failure partway through leaves the packs partly cleared.
                                        List<BobbleAnimation> bobbleAnimationList = AnimationDao.getInstance().queryBuilder().where(BobbleAnimationDao.Properties.bobbleAnimationPackId.eq(bap.getBobbleAnimationPackId())).list();
                                        for (BobbleAnimation bobbleAnimation : bobbleAnimationList) {
                                            bobbleAnimation.setTranslatedOtfText("");
                                            AnimationDao.update(bobbleAnimation);
                                        }
                                    }
                                    for (int i = 0; i < gifArray.length(); i++) {
                                        JSONObject gifJson = gifArray.optJSONObject(i);
                                        if (gifJson != null) {
                                            List<BobbleAnimation> gifList = AnimationDao.getInstance().queryBuilder().where(BobbleAnimationDao.Properties.id.eq(gifJson.getLong("bobbleAnimationId"))).list();
                                            if (gifList != null && gifList.size() > 0) {
                                                BobbleAnimation bobbleAnimation = gifList.get(0);
                                                if (bobbleAnimation != null) {
                                                    if (gifJson.has("bobbleAnimationTranslatedOTFText")) {
                                                        bobbleAnimation.setTranslatedOtfText(gifJson.getString("bobbleAnimationTranslatedOTFText"));
                                                        AnimationDao.update(bobbleAnimation);
                                                        // totalHeadsBeforeAPI was read before the request,
                                                        // so this records a switch only for users who had no
                                                        // heads when translations were requested. The flag
                                                        // is set once, and the analytics event fires only on
                                                        // that first change.
                                                        if (totalHeadsBeforeAPI == 0 && !prefs.getContentLanguageSwitched().get()) {
                                                            prefs.getContentLanguageSwitched().set(true);
                                                            AnalyticsLogger.getInstance().logEvent("language", "Content language switched to device language", "content_language_switched_to_device_language", "", System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                                                        }

                                                    }
                                                    if (gifJson.has("otfTextTranslations")) {
                                                        bobbleAnimation.setOtfTextTranslations(gifJson.getString("otfTextTranslations"));
                                                        AnimationDao.update(bobbleAnimation);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (isFromEmojiScreen) {
                                AnalyticsLogger.getInstance().logEvent("EmojiApp Screen", "Language download completed", "language_download_completed", eventNameForAnalytics != null ? eventNameForAnalytics : "", System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                            }
                            else {
                                AnalyticsLogger.getInstance().logEvent("Content languages screen", "Language download completed", "language_download_completed", eventNameForAnalytics != null ? eventNameForAnalytics : "", System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the catch, so the callback sees success even when the
                        // response was malformed or a database write threw. Only a network error
                        // reaches onError.
                        notifyDownloadResult(downloadCallback,null);
                        return null;
                    }
                });
            }

            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "getStickerTranslatedInfo");
                if (isFromEmojiScreen) {
                    AnalyticsLogger.getInstance().logEvent("EmojiApp Screen", "Language download failed", "language_download_failed", eventNameForAnalytics != null ? eventNameForAnalytics : "", System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                }
                else {
                    AnalyticsLogger.getInstance().logEvent("Content languages screen", "Language download failed", "language_download_failed", eventNameForAnalytics != null ? eventNameForAnalytics : "", System.currentTimeMillis()/1000, Constants.StepCount.THREE);

                }
                notifyDownloadResult(downloadCallback,downloadError);
            }

        }.init(packDownloadCallback));
    }

    /**
     * Returns the first non-loopback address of the requested family, in interface enumeration
     * order. Returns an empty string when none is found or the lookup throws.
     */
    private static String getDeviceIpAddress(boolean useIPv4) {
        String hostAddress;
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf != null){
                    for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                        if (!addr.isLoopbackAddress()) {
                            hostAddress = addr.getHostAddress();
                            // Textual IPv6 addresses always contain a colon and IPv4 ones never
                            // do, so the colon test decides the family.
                            boolean isIPv4 = hostAddress.indexOf(':') < 0;
                            if (useIPv4) {
                                if (isIPv4) {
                                    return hostAddress;
                                }
                            } else if (!isIPv4) {
                                // The zone id after % is dropped and the rest uppercased, e.g.
                                // "fe80::1a2b%wlan0" becomes "FE80::1A2B".
                                int delim = hostAddress.indexOf('%');
                                if (delim < 0) {
                                    return hostAddress.toUpperCase();
                                }
                                return hostAddress.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Fetches intent definitions at most once per interval unless isForce is set. The request is
     * sent from the common background pool.
     */
    public static void fetchIntentDefinitions(final boolean isForce){
        DebugLog.logDebug("Networking","getIntentDefinitions");

        // The interval pref is in seconds, e.g. 21600 is six hours or 21,600,000 ms. A last-fetch
        // time of 0 means never fetched, so the first call always goes through. The throttle is
        // checked on the caller's thread; the network check happens later on the background pool.
        AppSettings prefs = BobbleApp.getInstance().getPrefs();

        // Return if time gap is not enough
        if (!isForce && prefs.getIntentDefinitionsLastFetch().get() != 0 && (System.currentTimeMillis() - prefs.getIntentDefinitionsLastFetch().get()) < prefs.getIntentDefinitionsInterval().get() * 1000) {
            return;
        }

        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                Context context = BobbleApp.getInstance().getApplicationContext();
                if (!NetworkDataUtils.isNetworkConnected(context)){
                    return null;
                }
                final AppSettings prefs = BobbleApp.getInstance().getPrefs();

                Map<String, String> params = new HashMap<>();

                params.put("deviceType", "android");
                params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
                params.put("advertisingId", prefs.getAdvertisingId().get());
                params.putAll(UtmParams.getUtmParamsWithFallback());

                LocationData locationData = LocationHelper.buildLocationData(context, true);
                if (locationData!=null) {
                    params.put("countryCode", locationData.getCountryCode());
                    params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
                    params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
                    params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
                    params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
                    params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
                    params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
                    params.put("latitude", locationData.getLatitude());
                    params.put("longitude", locationData.getLongitude());
                    params.put("locationAccuracy", locationData.getLocationAccuracy());
                    params.put("locationPermissionStatus", locationData.getLocationPermissionStatus());

                }
                params.put("clientId", AppPrefs.getInstance().getClientId());
                AndroidNetworking.get("https://api.service.example/v4/bobbleIntents/getDefinitions")
                        .addQueryParameter(params)
                        .setTag("Networking")
                        .setPriority(Priority.HIGH)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/bobbleIntents/getDefinitions timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/bobbleIntents/getDefinitions", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                            }
                        })
                        .getAsJSONArray(new JSONArrayRequestListener() {
                            @Override
                            public void onResponse(final JSONArray response) {
                                ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                                    @Override
                                    public Object call() {
                                        try {
                                            Gson gson = BobbleApp.getInstance().getGson();
                                            // The raw array is written to intents.json before
                                            // parsing. If the write fails, nothing is parsed and
                                            // the last-fetch time stays unchanged, so the next
                                            // call retries.
                                            if (!MediaUtils.writeTextFile("intents.json", response.toString())) {
                                                return null;
                                            }

                                            List<BobbleIntent> intents = gson.fromJson(response.toString(), new TypeToken<List<BobbleIntent>>() {
                                            }.getType());
                                            boolean hasUpdated = false;

                                            IntentPrefs intentPrefs = IntentPrefs.getInstance();
                                            for(BobbleIntent intent: intents){
                                                String intentType = intent.getIntent();
                                                String version = intent.getVersion();

                                                // Skip entries with blank fields
                                                if (!ConditionUtils.isNotBlank(intentType) || !ConditionUtils.isNotBlank(version)){
                                                    continue;
                                                }

                                                // If version has been updated
                                                if (!version.equalsIgnoreCase(intentPrefs.getIntentVersion(intentType))){
                                                    hasUpdated = true;
                                                }
                                                // Each intent's version is saved whether or not it
                                                // changed, so the stored versions mirror the latest
                                                // response.
                                                intentPrefs.setIntentVersion(intentType, version);
                                            }

                                            if (hasUpdated || isForce){
                                                // Set flag if there is a new intent
                                                intentPrefs.setNeedsUpdate(true);
                                                intentPrefs.apply();
                                            }

                                            // The fetch time is written only after parsing
                                            // completes. An exception above leaves it unchanged,
                                            // so the next call is not throttled.
                                            prefs.getIntentDefinitionsLastFetch().set(System.currentTimeMillis());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            DebugLog.logDebug("getIntentDefinitions","error");
                                        }
                                        return null;
                                    }
                                });
                            }

                            @Override
                            public void onError(ANError downloadError) {
                                ErrorResponseParser.logErrorResponse(downloadError , "getIntentDefinitions");
                            }
                        });
                return null;
            }
        });
    }
    /**
     * Fetches intent settings at most once per interval unless isForce is set. Parsing is left to
     * CampaignParser on the common background pool.
     */
    public static void fetchIntentSettings(final boolean isForce){
        DebugLog.logDebug("Networking","getIntentSettings");

        // Same throttle rule as fetchIntentDefinitions, with its own last-fetch time and interval.
        AppSettings prefs = BobbleApp.getInstance().getPrefs();

        // Return if time gap is not enough
        if (!isForce && prefs.getIntentSettingsLastFetch().get() != 0 && (System.currentTimeMillis() - prefs.getIntentSettingsLastFetch().get()) < prefs.getIntentSettingsInterval().get() * 1000) {
            return;
        }

        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                Context context = BobbleApp.getInstance().getApplicationContext();
                if (!NetworkDataUtils.isNetworkConnected(context)){
                    return null;
                }
                final AppSettings prefs = BobbleApp.getInstance().getPrefs();

                Map<String, String> params = new HashMap<>();

                params.put("deviceType", "android");
                params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
                params.put("advertisingId", prefs.getAdvertisingId().get());
            params.putAll(UtmParams.getUtmParamsWithFallback());

                LocationData locationData = LocationHelper.buildLocationData(context, true);
                if (locationData!=null) {
                    params.put("countryCode", locationData.getCountryCode());
                    params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
                    params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
                    params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
                    params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
                    params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
                    params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
                    params.put("latitude", locationData.getLatitude());
                    params.put("longitude", locationData.getLongitude());
                    params.put("locationAccuracy", locationData.getLocationAccuracy());
                    params.put("locationPermissionStatus", locationData.getLocationPermissionStatus());

                }
                params.put("clientId", AppPrefs.getInstance().getClientId());
                AndroidNetworking.get("https://api.service.example/v4/bobbleIntents/getSettings")
                        .addQueryParameter(params)
                        .setTag("Networking")
                        .setPriority(Priority.HIGH)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                DebugLog.logDebug("Networking","api_call_https://api.service.example/v4/bobbleIntents/getSettings timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived+" isFromCache : "+isFromCache);
                                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/bobbleIntents/getSettings", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived+"_"+isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                            DebugLog.logDebug("Networking","getIntentSettings success : " + response.toString());
                                // Here the fetch time is written before parsing. A response that
                                // CampaignParser cannot use still counts as fetched until the
                                // interval passes.
                                prefs.getIntentSettingsLastFetch().set(System.currentTimeMillis());

                                ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                                    @Override
                                    public Object call() {
                                        CampaignParser.parseIntents(context, response.toString());
                                        return null;
                                    }
                                });
                            }

                            @Override
                            public void onError(ANError downloadError) {
                                ErrorResponseParser.logErrorResponse(downloadError , "getIntentSettings");
                            }
                        });
                return null;
            }
        });
    }

    public static void fetchQuickRepliesAsync(Context context,boolean isForce){
        // Runs fetchQuickReplies on the common background pool. The null it returns makes the
        // lambda a Callable.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> fetchQuickReplies(context,isForce));
    }

    /**
     * Uses the same endpoint as fetchQuickReplies but stores into QuickReplyPrefs, with its own
     * throttle, interval and success time; the two never share state. Share support and network
     * are checked on the background pool, before the throttle.
     */
    public static void fetchQuickReplyCategories(Context context,boolean isForcedUpdate) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                if (!AppUtils2.isShareSupported()){
                    return null;
                }
                if (!NetworkDataUtils.isNetworkConnected(context)) {
                    return null;
                }
                if (!isForcedUpdate && QuickReplyPrefs.getInstance().getLastTimeQrApiCalledSuccessfully() != 0 && (System.currentTimeMillis() - QuickReplyPrefs.getInstance().getLastTimeQrApiCalledSuccessfully()) < QuickReplyPrefs.getInstance().getQuickReplyApiInterval() * 1000) {
                    //return if the interval time has not passed
                    return null;
                }
                final AppSettings prefs = BobbleApp.getInstance().getPrefs();

                Map<String, String> params = new HashMap<>();
                params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                params.put("deviceType", "android");
                params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
                StringBuilder secondaryLanguages = new StringBuilder("1");
                String[] latinScriptIds = LanguageLayoutUtils.getLatinLanguageIds();
                for (String s : latinScriptIds) {
                    secondaryLanguages.append(",");
                    secondaryLanguages.append(s);
                }
                params.put("keyboardLanguageId", String.valueOf(ActiveLanguages.getInstance().getCurrentLayout().getLanguageId()));
                params.put("keyboardLanguageIds", secondaryLanguages.toString());
                params.put("clientId", AppPrefs.getInstance().getClientId());
                LocationData locationData = LocationHelper.buildLocationData(context, true);
                if (locationData!=null) {
                    params.put("countryCode", locationData.getCountryCode());
                    params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
                    params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
                    params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
                    params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
                    params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
                    params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
                    params.put("latitude", locationData.getLatitude());
                    params.put("longitude", locationData.getLongitude());
                    params.put("locationAccuracy", locationData.getLocationAccuracy());
                }

                AndroidNetworking.get("https://api.service.example/v4/quickReplyCategories")
                        .addHeaders("Authorization","Bearer " + prefs.getAccessToken().get())
                        .addQueryParameter(params)
                        .setTag("Networking")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject jsonObj) {
                                try {
                                    if (jsonObj.has("categories")) {
                                        // As in fetchQuickReplies, an empty array keeps the old
                                        // categories and does not update the success time.
                                        if (jsonObj.getJSONArray("categories").length() > 0) {
                                            JSONArray userQuickReplyCategories = jsonObj.getJSONArray("categories");
                                            QuickReplyPrefs.getInstance().setQuickReplyCategories(userQuickReplyCategories.toString());
                                            QuickReplyPrefs.getInstance().setLastTimeQrApiCalledSuccessfully(System.currentTimeMillis());
                                            QuickReplyPrefs.getInstance().apply();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError downloadError) {
                                ErrorResponseParser.logErrorResponse(downloadError, "QuickReplyView");

                            }
                        });
                return null;
            }
        });
    }

    /**
     * Fetches surveys at most once per interval unless isForce is set, and only while a network is
     * connected.
     */
    public static void fetchBlsSurveys(final Context context, boolean isForce) {
        if (!NetworkDataUtils.isNetworkConnected(context)){
            return;
        }
        // isForce skips the throttle. Otherwise a timestamp of 0 means never called, and the
        // interval pref is in seconds.
        if (!isForce && ApiCallPrefs.getInstance().getLastBlsCallTimestamp() != 0 && (System.currentTimeMillis() - ApiCallPrefs.getInstance().getLastBlsCallTimestamp()) < ApiCallPrefs.getInstance().getBlsApiRequestInterval() * 1000) {
            return;
        }
        AppSettings prefs = BobbleApp.getInstance().getPrefs();

        Map<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", android.os.Build.VERSION.RELEASE);
        params.put("deviceUserAgent",  AppUtils.getUserAgent(context));
        params.put("advertisingId", prefs.getAdvertisingId().get());
        LocationData locationData = LocationHelper.buildLocationData(context, true);
        if (locationData!=null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());

            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("latitude",locationData.getLatitude());
            params.put("longitude",locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());
        }
        params.putAll(UtmParams.getUtmParamsWithFallback());
        params.put("locale", ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        params.put("clientId", AppPrefs.getInstance().getClientId());
        AndroidNetworking.get("https://api.service.example/v4/blsSurveys").addQueryParameter(params).setTag("Networking").setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An empty or missing surveys array clears the saved surveys instead of
                    // keeping old ones. The call time is recorded in both cases.
                    if (response.has("surveys") && response.getJSONArray("surveys").length() > 0) {
                        SurveyPrefs.getInstance().setSurveysJson(response.toString());
                    } else {
                        SurveyPrefs.getInstance().setSurveysJson("");
                    }
                    SurveyPrefs.getInstance().apply();
                    ApiCallPrefs.getInstance().setLastBlsCallTimestamp(System.currentTimeMillis());
                    ApiCallPrefs.getInstance().apply();

                    // Surveys are reloaded from prefs after they are saved. The manager sees
                    // exactly what was stored, including an empty set.
                    SurveyManager.getInstance().setSurveyList(SurveyPrefs.getInstance().getSurveys());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "BLSSurveys");

            }
        });
    }
    /**
     * Asks for an in-content recommendation and reports it through adCallback.
     */
    public static void fetchInContentRecommendations(String placementLocation, String placementType, Context context, String currentlySelectedGender, long stickerCategoryId, long bobbleAnimationPackId, AdListener adCallback, boolean resetTimeout, String eventId, boolean isFromInputView) {
        Completable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                final AppSettings prefs = BobbleApp.getInstance().getPrefs();
                WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // getRotation gives 0, 1, 2 or 3 for 0, 90, 180 or 270 degrees. That index is sent
                // as is.
                int deviceOrientation = mWindowManager.getDefaultDisplay().getRotation();

                HashMap<String, String> params = new HashMap<>();
                params.put("placementLocation",placementLocation);
                params.put("placementType", placementType);
                params.put("advertisingId", prefs.getAdvertisingId().get());
                params.put("limitAdTracking", (prefs.getLimitAdTracking().get() ? "enabled" : "disabled"));
                params.put("deviceOrientation", String.valueOf(deviceOrientation));
                params.put("sdkVersion",String.valueOf(Build.VERSION.RELEASE));
                params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
                params.put("deviceType", "android");
                params.put("deviceLanguage", Locale.getDefault().toString());
                params.put("currentlySelectedGender", currentlySelectedGender);
                try {
                    BobbleHeadSDK bobbleHeadSDK = BobbleHeadSDK.INSTANCE;
                    long maleCount = bobbleHeadSDK.getHeadManager().getHeadsByGenderCount(Gender.MALE.getValue()).blockingGet();
                    params.put("maleHeadCount", String.valueOf(maleCount));

                    long femaleCount = bobbleHeadSDK.getHeadManager().getHeadsByGenderCount(Gender.FEMALE.getValue()).blockingGet();
                    params.put("femaleHeadCount", String.valueOf(femaleCount));
                } catch (Exception e) {
                    DebugLog.printStackTrace(e);
                }

                LocationData locationInfo = LocationHelper.buildLocationData(context, true);
                params.put("latitude", locationInfo.getLatitude());
                params.put("longitude", locationInfo.getLongitude());
                params.put("locationAccuracy",locationInfo.getAccuracy());

                String locationGeoloationCountryCode = prefs.getGeoLocationCountryCode().get("");
                try {
                    params.put("geoLocationCountryCode", URLEncoder.encode(locationGeoloationCountryCode, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String locationGeoloationAdmin1 = prefs.getGeoLocationAdmin1().get("");
                try {
                    params.put("geoLocationAdmin1", URLEncoder.encode(locationGeoloationAdmin1, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String locationGeoloationAdmin2 = prefs.getGeoLocationAdmin2().get("");
                try {
                    params.put("geoLocationAdmin2", URLEncoder.encode(locationGeoloationAdmin2, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String locationGeoipLocationCountryCode = prefs.getGeoipLocationCountryCode().get("");
                try {
                    params.put("geoipLocationCountryCode", URLEncoder.encode(locationGeoipLocationCountryCode, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String locationGeoipLocationAdmin1 = prefs.getGeoipLocationAdmin1().get("");
                try {
                    params.put("geoipLocationAdmin1", URLEncoder.encode(locationGeoipLocationAdmin1, "UTF-8"));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }

                String locationGeoipLocationAdmin2 = prefs.getGeoipLocationAdmin2().get("");
                try {
                    params.put("geoipLocationAdmin2", URLEncoder.encode(locationGeoipLocationAdmin2, "UTF-8"));
                } catch (UnsupportedEncodingException e3) {
                    e3.printStackTrace();
                }

                String deviceIdFromServer = DeviceInfoPrefs.getInstance().getDeviceId();

                // An empty stored device id is replaced by one from AppUtils.getDeviceId and saved
                // back, so later calls reuse it. A null stored id is not replaced and is sent as
                // an empty value.
                if (deviceIdFromServer !=null && deviceIdFromServer.isEmpty()){
                    deviceIdFromServer = AppUtils.getDeviceId(context);
                    DeviceInfoPrefs.getInstance().setDeviceId(deviceIdFromServer);
                }
                params.put("deviceId", deviceIdFromServer == null ? "" : deviceIdFromServer);

                // An id of -1 means no pack or category, and the key is left out.
                if (bobbleAnimationPackId != -1) {
                    params.put("bobbleAnimationPackId", String.valueOf(bobbleAnimationPackId));
                }

                if (stickerCategoryId != -1) {
                    params.put("stickerCategoryId", String.valueOf(stickerCategoryId));
                }

                params.put("limitAdTracking", (prefs.getLimitAdTracking().get() ? "enabled" : "disabled"));

                params.put("clientId", AppPrefs.getInstance().getClientId());

                try {

                    String deviceUserAgent = System.getProperty("http.agent");
                    if (deviceUserAgent != null && !TextUtils.isEmpty(deviceUserAgent)) {
                        params.put("deviceUserAgent", deviceUserAgent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Both address lookups are optional. An empty result leaves its key out, and
                    // an exception only drops that one key.
                    String deviceIPV4Address = getDeviceIpAddress(true);
                    if (deviceIPV4Address != null && !TextUtils.isEmpty(deviceIPV4Address)) {
                        params.put("deviceIPAddress", deviceIPV4Address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String deviceIPV6Address = getDeviceIpAddress(false);
                    if (deviceIPV6Address != null && !TextUtils.isEmpty(deviceIPV6Address)) {
                        params.put("deviceIPV6Address", deviceIPV6Address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("clientId", AppPrefs.getInstance().getClientId());
                AndroidNetworking.get("https://api.service.example/v4/users/getInContentRecommendations").addQueryParameter(params).build().getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.has("recommendations")) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("recommendations");
                                if (jsonArray.length() > 0) {
                                    NativeRecommendationAd nativeRecommendationAd = BobbleApp.getInstance().getGson().fromJson(jsonArray.get(0).toString(), new TypeToken<NativeRecommendationAd>() {
                                    }.getType());
                                    if (ConditionUtils.isNotNull(nativeRecommendationAd)) {
                                        String packageName = nativeRecommendationAd.getAppId();

                                        // The recommendation is passed on when it names no app, or
                                        // names one that is not installed; otherwise the caller
                                        // gets null. Only the first element of recommendations is
                                        // considered.
                                        if (ConditionUtils.isBlank(packageName) || (ConditionUtils.isNotBlank(packageName) && ConditionUtils.not(AppUtils.isPackageInstalled(context, packageName)))) {
                                            adCallback.onAdLoaded(nativeRecommendationAd);
                                            return;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Every response path that does not deliver an ad ends here. adCallback
                        // therefore receives exactly one call per response, with null meaning no
                        // ad.
                        adCallback.onAdLoaded(null);
                    }

                    @Override
                    public void onError(ANError downloadError) {
                        adCallback.onAdLoaded(null);
                    }
                });



                // The returned string is not used; results reach adCallback only.
                return "";
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, throwable -> ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> adCallback.onAdLoaded(null)));
    }

    /**
     * Fetches server-defined keyboard fonts on the common background pool. It runs at most once
     * per interval unless callApiEvenIntervalHasPassed is set.
     */
    public static void fetchServerConfigurableFonts(final Context context,boolean callApiEvenIntervalHasPassed){
    ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
        @Override
        public Object call() {
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            return null;
        }
        // TimeUnit converts in long arithmetic, e.g. an interval of 86400 seconds becomes
        // 86,400,000 ms. A last-success time of 0 means never fetched.
        if (!callApiEvenIntervalHasPassed
            && ServerFontsPrefs.getInstance().getLastApiCallSuccessfully()!=0
            && (System.currentTimeMillis() - ServerFontsPrefs.getInstance().getLastApiCallSuccessfully())
            < TimeUnit.SECONDS.toMillis(ServerFontsPrefs.getInstance().getApiCallInterval())) {
            return null;
        }
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        DebugLog.logDebug("Networking","Server configurable Fonts : going for call");
        Map<String, String> params = new HashMap<>();
        params.put(ProfileKeys.deviceIdKey, DeviceInfoPrefs.getInstance().getDeviceId());
        params.put(ProfileKeys.deviceTypeKey, "android");
        params.put(ProfileKeys.appVersionKey, prefs.getAppVersion().get().toString());
        params.put(ProfileKeys.sdkVersionKey, android.os.Build.VERSION.RELEASE);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        LocationData locationData = LocationHelper.buildLocationData(context, false);
        if (locationData!=null) {
            params.put("countryCode", locationData.getCountryCode());
            params.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
            params.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
            params.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
            params.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
            params.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
            params.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
            params.put("latitude", locationData.getLatitude());
            params.put("longitude", locationData.getLongitude());
            params.put("locationAccuracy", locationData.getLocationAccuracy());

        }
        AndroidNetworking.get("https://api.service.example/v4/keyboardFonts").setTag("Networking").addQueryParameter(params).setPriority(Priority.HIGH).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                KeyValueEntry.handleServerFonts(response);
                // Only a successful response updates the time, so errors are retried on the next
                // call.
                ServerFontsPrefs.getInstance().setLastApiCallSuccessfully(System.currentTimeMillis());
                ServerFontsPrefs.getInstance().apply();
            }
            @Override
            public void onError(ANError downloadError) {
                ErrorResponseParser.logErrorResponse(downloadError, "serverConfigurableFonts");
            }
        });
        return null;
        }
    });
    }

    /**
     * Runs a forced registration on the common background pool. Exceptions are printed and go no
     * further.
     */
    public static void registerUserAsync(Context context,boolean isReset,String abTestId,boolean isReset1){
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                try {
                    // The arguments fill registerUser's slots by position. isReset becomes
                    // addUtmParams, abTestId becomes advertisingId and isReset1 becomes
                    // fetchFreshData. isForced is always true here, so the in-flight check and the
                    // already-registered check are both bypassed. A new registration goes out
                    // whenever the share and network gates pass.
                    registerUser(context, isReset, abTestId, isReset1,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Results are delivered through the main-thread executor, even when they were produced on a
     * background pool. A null callback is ignored; a non-null error selects onError over
     * onDownloadComplete.
     */
    private static void notifyDownloadResult(DownloadListener downloadCallback, ANError downloadError) {
        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                if (downloadCallback != null) {
                    if (downloadError != null) {
                        downloadCallback.onError(downloadError);
                    } else {
                        downloadCallback.onDownloadComplete();
                    }
                }
            }
        });
    }
}
