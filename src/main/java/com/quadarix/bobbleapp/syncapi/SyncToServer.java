/*
 * Pushes two kinds of user state to the server. sendUserPreferenceToServer sends device details,
 * the cloud-sync keyboard settings and the character visibility choice as one asynchronous form
 * POST, and resets the local keyboard settings once the server answers. sendUserProfileToServer
 * reads the current user's profile record and, depending on its stored send and upload statuses,
 * hands the profile and its image to UserProfileManager. A successful image upload writes the
 * returned id and tag back and marks the record sent, so later calls skip the upload.
 */
package com.quadarix.bobbleapp.syncapi;

import com.androidnetworking.error.ANError;

import android.content.Context;
import android.os.Build;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.MessageRecord;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.AnalyticsListener;

import app.callbacks.ProfileImageListener;

import app.dao.UserProfileDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;
import app.errors.ErrorResponseParser;
import app.errors.UserProfileManager;

import com.androidnetworking.common.Priority;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;

import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.KeyboardPrefs;
import app.util.ProfileKeys;
import app.util.StartupTasks;

import com.androidnetworking.AndroidNetworking;

public class SyncToServer {

    public static final String TAG = SyncToServer.class.getSimpleName();

    public static void sendUserPreferenceToServer(final Context context) {
        DebugLog.logDebug(TAG, "setuserKeyboardPreferences");
        AppSettings settings = BobbleApp.getInstance().getPrefs();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        requestParams.put("deviceType", "android");
        requestParams.put("appVersion", String.valueOf(settings.getAppVersion().get()));
        requestParams.put("sdkVersion", Build.VERSION.RELEASE);
        requestParams.put("access_token", settings.getAccessToken().get());
        requestParams.put("clientId", AppPrefs.getInstance().getClientId());

        final int charPrefValue = settings.getCharacterVisibility().get();
        // 0 maps to "friends"; every other value, for example 1 or 2, maps to "private".
        String charSettingVisibility = charPrefValue == 0 ? "friends" : "private";

        AndroidNetworking.post("https://api.service.example/v4/users/storeUserPreferences")
                .addBodyParameter(requestParams)
                .addBodyParameter("keyboardPreferences", StartupTasks.buildCloudSyncSettings(context))
                .addBodyParameter("characterVisibilityPreference", charSettingVisibility)
                .setTag(TAG)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {

                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        // Logs timing and byte counts under the register endpoint's URL as the
                        // event label. Bytes sent, bytes received and cache use are joined with
                        // underscores, for example "512_128_false".
                        DebugLog.logDebug(TAG, "api_call_https://api.service.example/v4/users/register timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", "https://api.service.example/v4/users/register", String.valueOf(timeTakenInMillis), (bytesSent + "_" + bytesReceived + "_" + isFromCache), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        DebugLog.logDebug(TAG, "setuserKeyboardPreferences : " + jsonObject.toString());
                        // Local keyboard preferences are reset only after a successful reply; the
                        // error path below only logs and resets nothing.
                        KeyboardPrefs.resetSettings();

                    }

                    @Override
                    public void onError(ANError downloadError) {
                        ErrorResponseParser.logErrorResponse(downloadError, "setuserKeyboardPreferences");
                    }
                });
    }

    public static void sendUserProfileToServer(Context context) {
        // The record is looked up again on every call, so the status checks below see its latest
        // stored state.
        final MessageRecord userProfile = UserProfileDao.findById(BobbleApp.getInstance().getPrefs().getCurrentUserId().get());

        if (userProfile == null) {
            return;
        }
        // A record whose id equals ProfileKeys.maxLongMinusOne is never sent.
        if (userProfile.getId() == ProfileKeys.maxLongMinusOne)
            return;

        // The null check guards the unboxing of the stored status before it is compared with the
        // NOT_SENT ordinal. A null status means nothing is sent.
        if (userProfile.getSendStatus() != null && userProfile.getSendStatus() == Constants.ShareStatus.NOT_SENT.ordinal()) {
            UserProfileManager.updateUserProfile(context, userProfile);
        }

        // The image is uploaded from the record's label, and only while the upload status is
        // NOT_SENT. A failed upload leaves the status unchanged, so the next call tries again.
        if (userProfile.getUploadStatus() != null && userProfile.getUploadStatus() == Constants.ShareStatus.NOT_SENT.ordinal() && ConditionUtils.isNotBlank(userProfile.getLabel())) {
            UserProfileManager.updateProfileImage(context, userProfile.getLabel(), new ProfileImageListener() {
                @Override
                public void onSetProfileImageSuccess(int id, String tag) {
                    // An id of -1 leaves the record untouched. Otherwise the record takes the
                    // returned id, keeps its old tag when the new one is null, and is saved as
                    // SENT.
                    if (id != -1) {
                        userProfile.setId(id);
                        if (ConditionUtils.isNotNull(tag)) {
                            userProfile.setTag(tag);
                        }
                        userProfile.setUploadStatus(Constants.ShareStatus.SENT.ordinal());
                        UserProfileDao.update(userProfile);
                    }
                }

                @Override
                public void onSetProfileImageError(ANError downloadError) {

                }
            });
        }
    }
}
