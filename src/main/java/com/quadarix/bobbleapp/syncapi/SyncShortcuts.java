/*
 * Keeps the keyboard shortcuts in step with the server in two phases, driven by two persisted
 * flags. performSync fetches the server copy until the "fetched" flag is set, and after that it
 * posts the local copy. Each phase calls performSync again after its first success, so a single
 * call on a fresh install runs a GET and then a POST. Both requests use the execute* calls, which
 * block the calling thread until the response arrives, so this work belongs off the main thread.
 * Without a stored access token nothing is sent, and a failure leaves the flags as they were, so a
 * later call repeats the same phase.
 */
package com.quadarix.bobbleapp.syncapi;

import android.os.Build;

import com.android.inputmethod.keyboard.clipboard.model.KeyboardShortcutsModel;
import com.android.inputmethod.keyboard.clipboard.utill.ShortcutSyncUtils;
import com.quadarix.bobbleapp.BobbleApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.errors.ErrorResponseParser;

import com.androidnetworking.AndroidNetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import app.util.DebugLog;
import app.util.ConditionUtils;

import app.prefs.AppPrefs;
import app.prefs.DeviceInfoPrefs;

public class SyncShortcuts {

    private static final String TAG = SyncShortcuts.class.getSimpleName();

    /**
     * The fetched flag alone picks the phase: false runs syncFromServer and true runs
     * syncToServer.
     */
    public static void performSync() {
        if (!BobbleApp.getInstance().getPrefs().getShortcutsFetchedFromServer().get()) {
            syncFromServer();
        } else {
            if (BobbleApp.getInstance().getPrefs().getShortcutsFetchedFromServer().get()) {
                syncToServer();
            } else {
                syncFromServer();
            }
        }
    }

    private static void syncFromServer() {
        String accessToken = BobbleApp.getInstance().getPrefs().getAccessToken().get();
        if (ConditionUtils.isBlank(accessToken)) {
            return;
        }
        ANRequest request = AndroidNetworking.get("https://api.service.example/v4/users/keyboardShortcuts")
                .addHeaders("Authorization", "Bearer " + accessToken).build();

        // executeForObject parses the JSON body into KeyboardShortcutsModel. A null response skips
        // both branches below and nothing is logged.
        ANResponse<KeyboardShortcutsModel> apiResponse = request.executeForObject(KeyboardShortcutsModel.class);
        if (apiResponse != null && apiResponse.isSuccess()) {
            KeyboardShortcutsModel shortcutsModel = apiResponse.getResult();
            if (shortcutsModel != null) {
                try {
                    ShortcutSyncUtils.setShortcuts(shortcutsModel);
                    // The flag is set only after setShortcuts returns. If storing throws, the
                    // catch leaves the flag false and the next performSync fetches again instead
                    // of posting.
                    BobbleApp.getInstance().getPrefs().getShortcutsFetchedFromServer().put(true);
                    // Calling performSync again with the flag now true goes straight to
                    // syncToServer, so the stored local state is pushed in the same call.
                    performSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (apiResponse != null) {
            ErrorResponseParser.handleCommonErrorResponse(apiResponse.getError(), "shortcutsSyncFromServer", BobbleApp.getInstance().getApplicationContext());
        }
    }

    private static void syncToServer() {
        String accessToken = BobbleApp.getInstance().getPrefs().getAccessToken().get();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        requestParams.put("deviceType", "android");
        requestParams.put("appVersion", String.valueOf(BobbleApp.getInstance().getPrefs().getAppVersion().get()));
        requestParams.put("sdkVersion", Build.VERSION.RELEASE);
        if (ConditionUtils.isBlank(accessToken)) {
            return;
        }
        JSONObject shortcutsJSON = ShortcutSyncUtils.getShortcutsJSON();
        // Once a first POST has succeeded, later posts are skipped unless the local JSON carries a
        // "clips" or "shortcuts" key. Before that first success, even a JSON with neither key is
        // posted.
        if (BobbleApp.getInstance().getPrefs().getShortcutsSentToServer().get() && !shortcutsJSON.has("clips") && !shortcutsJSON.has("shortcuts")) {
            return;
        }
        requestParams.put("clientId", AppPrefs.getInstance().getClientId());
        ANResponse<JSONObject> apiResponse = AndroidNetworking.post("https://api.service.example/v4/users/keyboardShortcuts")
                .addHeaders("Authorization", "Bearer " + accessToken)
                .addJSONObjectBody(shortcutsJSON)
                .addBodyParameter(requestParams)
                .build()
                .executeForJSONObject();
        if (apiResponse != null && apiResponse.isSuccess()) {
            DebugLog.logDebug("Sync", "Shortcuts POST successful");
            // Only the first success sets the sent flag and calls performSync again. That second
            // pass comes back to this method and posts only if the JSON has either key; it cannot
            // go round again because the flag is already true.
            if (!BobbleApp.getInstance().getPrefs().getShortcutsSentToServer().get()) {
                BobbleApp.getInstance().getPrefs().getShortcutsSentToServer().put(true);
                performSync();
            }

        } else if (apiResponse != null) {
            ErrorResponseParser.handleCommonErrorResponse(apiResponse.getError(), "shortcutsSyncToServer", BobbleApp.getInstance().getApplicationContext());
        }
    }
}
