/*
 * Builds the POST request for the yearly keyboard usage stories and returns the response as a
 * Single JSON object. The request sends the device id, app version code, client id, a fixed device
 * type and the OS release string. One lazily created instance is shared.
 */
package app.usage;

import android.os.Build;

import app.prefs.AppPrefs;
import app.prefs.DeviceInfoPrefs;
import app.request.RequestFactory;

import com.quadarix.bobbleapp.BobbleApp;

import io.reactivex.Single;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.DebugLog;

public class YearlyStoriesApi {

    private static YearlyStoriesApi instance;

    private YearlyStoriesApi() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized YearlyStoriesApi getInstance() {
        if (instance == null) {
            instance = new YearlyStoriesApi();
        }
        return instance;
    }

    public Single<JSONObject> fetchYearlyStories() {
        DebugLog.logDebug("AppDebug", "Calling Yearly API");
        return RequestFactory.post("https://api.vendor.example/v4/users/yearlyKeyboardUsageStories")
                .addBodyParameter("deviceId", DeviceInfoPrefs.getInstance().getDeviceId())
                .addBodyParameter("appVersion", String.valueOf(AppUtils.getVersionCode(BobbleApp.getInstance().getApplicationContext())))
                .addBodyParameter("deviceType", "android")
                .addBodyParameter("clientId", AppPrefs.getInstance().getClientId())
                .addBodyParameter("sdkVersion", Build.VERSION.RELEASE)
                .build().singleJsonObject();
    }
}
