package com.quadarix.bobbleapp.syncapi;

import app.analytics.AnalyticsLogger;

import android.content.Context;
import android.os.Build;

import callbacks.JsonObjectCallback;
import callbacks.ReceiveCallback;

import com.quadarix.bobbleapp.BobbleApp;

import download.DownloadError;

import app.errors.ErrorResponseParser;
import app.errors.KeyboardSettingsApplier;
import app.errors.UserProfileManager;

import events.EventBus;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;

import priority.RequestPriority;

import app.request.ApiRequest;

import app.util.Constants;
import app.util.DebugLog;

import app.task.ThreadManager;

/**
 * Fetches per-user data from the server. Both methods return right away; results arrive through
 * callbacks and the event bus.
 */
public class SyncFromServer {

    public static final String TAG = SyncFromServer.class.getSimpleName();

    /**
     * Sends an asynchronous GET identifying the device, app version code, OS release, access token
     * and client id. Outcomes are reported as "onKeyboardCloudSettingsSuccess" or
     * "onKeyboardCloudSettingsError" events.
     */
    public static void getUserPreferenceFromServer(final Context context) {
        DebugLog.logDebug(TAG, "getKeyboardUserPreferences");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        final String uri = "https://api.app.example/v4/users/getUserPreferences";
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersionInfo().getVersionCode()));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("access_token", (String)prefs.getAccessTokenPref().getValue());
        params.put("clientId", AppPrefs.getInstance().getClientId());

         ApiRequest.get(uri)
                .setParameters(params)
                .setTag(TAG)
                .setPriority(RequestPriority.MEDIUM)
                 .build()
                .setReceiveCallback(new ReceiveCallback() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug(TAG, "api_call_" + uri + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        // Timing and byte counts are logged joined with underscores, and the
                        // timestamp is in seconds.
                        AnalyticsLogger.getInstance().logEvent("api_call", uri, String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                })
                .setJsonObjectCallback(new JsonObjectCallback() {
                    @Override
                    public void onError(DownloadError error) {
                        ErrorResponseParser.logErrorResponse(error, "getuserKeyboardPreferences");
                        // The error body is parsed as JSON. A body that is not JSON or has no
                        // errorCode throws JSONException, which is caught. The error event is
                        // posted in every case.
                        try {
                            JSONObject jsonObject = new JSONObject(error.getResponseBody());
                            // A "userPreferencesNotFound" error sets the same flag that a
                            // successful response sets.
                            if (jsonObject.getString("errorCode").equalsIgnoreCase("userPreferencesNotFound")) {
                                prefs.getUserPreferencesFlag().set(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventBus.getInstance().post("onKeyboardCloudSettingsError");
                    }

                    @Override
                    public void onResponse(final JSONObject response) {
                        // Applying settings runs on the common thread pool, not on the callback
                        // thread.
                        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                try {
                                    // The success event is posted only when keyboardPreferences is
                                    // present. The flag below is set whether or not it was
                                    // present.
                                    if (response.has("keyboardPreferences") && response.getString("keyboardPreferences") != null) {
                                        DebugLog.logDebug("getuserKeyboardPreferences settingsReceived", response.toString());
                                        KeyboardSettingsApplier.applyCloudSettings(context, response.getString("keyboardPreferences"));
                                        EventBus.getInstance().post("onKeyboardCloudSettingsSuccess");
                                    }
                                    DebugLog.logDebug("getuserKeyboardPreferences", "null received");
                                    prefs.getUserPreferencesFlag().set(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DebugLog.logDebug("getuserKeyboardPreferences", "error");
                                    EventBus.getInstance().post("onKeyboardCloudSettingsError");
                                }
                                return null;
                            }
                        });

                    }
                });
    }

    /**
     * Delegates entirely to UserProfileManager.
     */
    public static void getUserProfileFromServer(final Context context) {
        UserProfileManager.fetchUserProfile(context);
    }
}
