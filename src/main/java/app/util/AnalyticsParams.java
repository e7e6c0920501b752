/*
 * Fills a caller-supplied HashMap with analytics parameters, writing into it rather than returning
 * a new map. addDeviceParams records hardware, build, network, display, timezone and client
 * details, plus live location fields when a LocationData can be built. addUserParams records a
 * shorter identity set, the stored country and geo preferences, the locale and the UTM values.
 * Both methods write the deviceType, deviceId, appVersion, sdkVersion and clientId keys from the
 * same sources. Every put replaces any earlier value under the same key, so whichever method runs
 * last wins for shared keys such as countryCode.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.LocationData;
import com.androidnetworking.AndroidNetworking;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class AnalyticsParams {

    /**
     * Reads the application singleton's settings, the AppUtils device helpers, DeviceInfoPrefs and
     * then location. The keys are fixed strings that the receiving side must recognise, so
     * renaming one changes the payload.
     */
    public static void addDeviceParams(Context context, HashMap<String, String> params) {
        AppSettings appPref = BobbleApp.getInstance().getPrefs();
        params.put("deviceType", "android");
        params.put("deviceId", appPref.deviceId().get());

        // The stored version is turned into text with String.valueOf because the map holds only
        // strings.
        params.put("appVersion", String.valueOf(appPref.appVersion().get()));
        params.put("sdkVersion", Build.VERSION.RELEASE);
        params.put("deviceManufacturer", AppUtils.getManufacturer());
        params.put("deviceModel", AppUtils.getModel());
        params.put("deviceProduct", AppUtils.getProductName());

        params.put("deviceYearClass", AppUtils.getYearClass(context));
        params.put("deviceRootStatus", AppUtils.getValueAsString(context));
        params.put("deviceUserAgent", AppUtils.getUserAgent(context));
        // Takes the networking library's bandwidth estimate at call time; nothing is cached here,
        // so two calls may report different values.
        params.put("networkBandwidth", String.valueOf(AndroidNetworking.getCurrentBandwidth()));

        DeviceInfoPrefs dip = DeviceInfoPrefs.getInstance();
        String resolution = dip.getMobileDpiString();
        params.put("resolution", resolution);

        params.put("timezone", AppUtils.getTimeZoneId());

        AppPrefs prefs = AppPrefs.getInstance();
        final String clientId = prefs.getClientId();
        params.put("clientId", clientId);

        // Always put location params if available.
        LocationData locationData = LocationHelper.buildLocationData(context, false);
        // When no LocationData is returned, none of the ten location keys are written, and any
        // values already in the map under those keys stay as they were. These values go in
        // unencoded, unlike the geo values in addUserParams.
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
    }

    public static void addUserParams(Context context, HashMap<String, String> params) {
        AppSettings appPref = BobbleApp.getInstance().getPrefs();
        params.put("deviceType", "android");
        params.put("deviceId", appPref.deviceId().get());
        params.put("appVersion", String.valueOf(appPref.appVersion().get()));
        params.put("sdkVersion", Build.VERSION.RELEASE);

        AppPrefs prefs = AppPrefs.getInstance();
        final String clientId = prefs.getClientId();
        params.put("clientId", clientId);

        // Always put location params if available.
        if (!appPref.countryCode().get().isEmpty()) {
            params.put("countryCode", appPref.countryCode().get());
        } else if (!appPref.fallbackCountryCode().get().isEmpty()) {
            params.put("countryCode", appPref.fallbackCountryCode().get());
        }
        // getOrDefault("") turns a missing value into an empty string, so the key is still
        // written, as "". URLEncoder applies form encoding, so "Uttar Pradesh" becomes
        // "Uttar+Pradesh". Every Java runtime must support UTF-8, so the catch branch is not
        // expected to run; if it did, only this key would be skipped.
        String gpsCountryCode = appPref.geoLocationCountryCode().getOrDefault("");
        try {
            params.put("geoLocationCountryCode", URLEncoder.encode(gpsCountryCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String gpsAdmin1 = appPref.geoLocationAdmin1().getOrDefault("");
        try {
            params.put("geoLocationAdmin1", URLEncoder.encode(gpsAdmin1, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String gpsAdmin2 = appPref.geoLocationAdmin2().getOrDefault("");
        try {
            params.put("geoLocationAdmin2", URLEncoder.encode(gpsAdmin2, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String ipCountryCode = appPref.geoipLocationCountryCode().getOrDefault("");
        try {
            params.put("geoipLocationCountryCode", URLEncoder.encode(ipCountryCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String ipAdmin1 = appPref.geoipLocationAdmin1().getOrDefault("");
        try {
            params.put("geoipLocationAdmin1", URLEncoder.encode(ipAdmin1, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String ipAdmin2 = appPref.geoipLocationAdmin2().getOrDefault("");
        try {
            params.put("geoipLocationAdmin2", URLEncoder.encode(ipAdmin2, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Always send locale.
        params.put("locale", BobbleApp.getInstance().getPrefs().locale().get());

        // Added last, so any UTM key that matches a key set above overrides it.
        params.putAll(UtmParams.getUtmParamsWithFallback());
    }

}
