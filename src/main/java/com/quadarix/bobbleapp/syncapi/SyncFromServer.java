/*
 * Fetches the user's stored keyboard preferences from the remote API and applies them on the
 * device. getUserPreferenceFromServer sends one GET request with device, app and token details as
 * query parameters. It logs the request's timing and byte counts to analytics and then handles the
 * reply. A successful reply is applied on a shared background thread and followed by a success
 * event on the default EventBus. A failure posts an error event after first checking the error
 * body for a not-found code. In both the not-found case and the success path, a preferences flag
 * in the app settings is set to true. Fetching the user profile is handed to UserProfileManager.
 */
package com.quadarix.bobbleapp.syncapi;

import app.analytics.AnalyticsLogger;

import android.content.Context;
import android.os.Build;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.AnalyticsListener;

import com.quadarix.bobbleapp.BobbleApp;

import com.androidnetworking.error.ANError;

import app.errors.ErrorResponseParser;
import app.errors.KeyboardSettingsApplier;
import app.errors.UserProfileManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;

import com.androidnetworking.common.Priority;

import com.androidnetworking.AndroidNetworking;

import app.util.Constants;
import app.util.DebugLog;

import app.task.ThreadManager;

public class SyncFromServer {

    /**
     * Used both as the log tag and as the request tag.
     */
    public static final String TAG = SyncFromServer.class.getSimpleName();

    public static void getUserPreferenceFromServer(final Context context) {
        DebugLog.logDebug(TAG, "getKeyboardUserPreferences");
        final AppSettings prefs = BobbleApp.getInstance().getPrefs();
        final String uri = "https://api.app.example/v4/users/getUserPreferences";
        HashMap<String, String> params = new HashMap<>();
        // Device id, platform, app version, OS release, access token and client id are all sent as
        // query parameters on the GET request.
        params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        params.put("deviceType", "android");
        params.put("appVersion", String.valueOf(prefs.getAppVersion().get()));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("access_token", prefs.getAccessTokenPref().getValue());
        params.put("clientId", AppPrefs.getInstance().getClientId());

         AndroidNetworking.get(uri)
                .addQueryParameter(params)
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                 .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        // Called with the transfer statistics for this request; the same numbers
                        // go to the debug log and to an analytics event.
                        DebugLog.logDebug(TAG, "api_call_" + uri + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        // The third detail packs sent bytes, received bytes and the cache flag as
                        // one string, so 120 sent, 3400 received and no cache gives
                        // "120_3400_false".
                        AnalyticsLogger.getInstance().logEvent("api_call", uri, String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        ErrorResponseParser.logErrorResponse(error, "getuserKeyboardPreferences");
                        try {
                            // A missing error body is parsed as an empty object; getString then
                            // throws JSONException for the absent "errorCode", which is caught,
                            // and the error event is still posted.
                            JSONObject jsonObject = new JSONObject(error.getErrorBody() != null ? error.getErrorBody() : "{}");
                            if (jsonObject.getString("errorCode").equalsIgnoreCase("userPreferencesNotFound")) {
                                // A not-found reply still marks preferences as handled, the same
                                // flag the success path sets.
                                prefs.getUserPreferencesFlag().set(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post("onKeyboardCloudSettingsError");
                    }

                    @Override
                    public void onResponse(final JSONObject response) {
                        // Applying settings is moved off the response callback onto the shared
                        // common-task executor.
                        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                try {
                                    // The success event is posted only when the reply carries
                                    // "keyboardPreferences"; without it, nothing is applied and no
                                    // success event is sent.
                                    if (response.has("keyboardPreferences") && response.getString("keyboardPreferences") != null) {
                                        DebugLog.logDebug("getuserKeyboardPreferences settingsReceived", response.toString());
                                        KeyboardSettingsApplier.applyCloudSettings(context, response.getString("keyboardPreferences"));
                                        EventBus.getDefault().post("onKeyboardCloudSettingsSuccess");
                                    }
                                    DebugLog.logDebug("getuserKeyboardPreferences", "null received");
                                    // Reached whether or not preferences were present, so a reply
                                    // without them still sets the flag to true.
                                    prefs.getUserPreferencesFlag().set(true);
                                } catch (Exception e) {
                                    // Any failure while reading or applying settings skips setting
                                    // the flag and posts the error event instead.
                                    e.printStackTrace();
                                    DebugLog.logDebug("getuserKeyboardPreferences", "error");
                                    EventBus.getDefault().post("onKeyboardCloudSettingsError");
                                }
                                return null;
                            }
                        });

                    }
                });
    }

    public static void getUserProfileFromServer(final Context context) {
        // Delegates entirely to UserProfileManager.
        UserProfileManager.fetchUserProfile(context);
    }
}
