/*
 * Builds the query for the getConfig user-config request and sends it. call does this only when
 * AppUtils2.isCrashlyticsEnabled and a network connection both hold. It then stamps the call time,
 * gathers device, app, language, network, location, profile and A/B-test values into one map, and
 * issues a high-priority GET. The reply goes to UserConfigResponseListener, which reads context
 * and applyDefaults back from this object, and request timing is logged to analytics as an
 * api_call event.
 */
package app.errors;

import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

import android.content.Context;
import android.os.Build;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.MessageRecord;
import com.quadarix.bobbleapp.model.CellularData;
import com.quadarix.bobbleapp.model.LocationData;

import app.analytics.AnalyticsLogger;
import app.dao.UserProfileDao;
import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.DebugLog;
import app.util.InputMethodUtils;
import app.util.LocationHelper;
import app.util.NetworkDataUtils;
import app.util.StartupTasks;
import app.util.StorageUtils;
import app.util.UtmParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

class UserConfigCall
        implements Callable {
	final Context context;
	/**
	 * Passed to the cellular and location lookups.
	 */
	final boolean forceRefresh;
	/**
	 * Not used while building the request; it is read by UserConfigResponseListener when the reply
	 * is handled.
	 */
	final boolean applyDefaults;

	UserConfigCall(Context context, boolean forceRefresh, boolean applyDefaults) {
		this.context = context;
		this.forceRefresh = forceRefresh;
		this.applyDefaults = applyDefaults;
	}
	
	@Override
	public Object call() {
		if (AppUtils2.isCrashlyticsEnabled(context)
				&& NetworkDataUtils.isNetworkConnected(context)) {
			AppSettings preferences = BobbleApp.getInstance().getPrefs();
			DebugLog.logDebug("Networking", "getUserConfig : going for call");
			// Stored before the request is sent, so it marks an attempt, not a successful reply.
			preferences.lastUserConfigCallTime().set(System.currentTimeMillis());

			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("userId", preferences.userId().get());
			hashMap.put("deviceType", "android");
			hashMap.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
			hashMap.put("appVersion", String.valueOf(preferences.appVersion().get()));
			hashMap.put("sdkVersion", Build.VERSION.RELEASE);
			hashMap.put("deviceManufacturer", AppUtils.getManufacturer());
			hashMap.put("deviceModel", AppUtils.getModel());
			hashMap.put("deviceProduct", AppUtils.getProductName());
			hashMap.put("deviceYearClass", AppUtils.getYearClass(context));
			hashMap.put("deviceRootStatus", AppUtils.getValueAsString(context));
			hashMap.put("resolution", DeviceInfoPrefs.getInstance().getMobileDpiString());
			hashMap.put("timezone", AppUtils.getTimeZoneId());
			hashMap.put("deviceUserAgent", AppUtils.getUserAgent(context));
			// Later puts with the same key replace UTM values, since a HashMap keeps one value per
			// key.
			hashMap.putAll(UtmParams.getUtmParamsWithFallback());
			// When markFlagOnce returns true, exactly one of the two keys is sent with value "1",
			// chosen by appUpgraded.
			if (AppUtils2.markFlagOnce("first_config_api_call")) {
				if (preferences.appUpgraded().get().booleanValue()) {
					hashMap.put("firstApiCallAfterUpgrade", String.valueOf(1));
				} else {
					hashMap.put("firstApiCall", String.valueOf(1));
				}
			}
			hashMap.put("abTests", preferences.abTests().get());
			hashMap.put("deviceLanguage", Locale.getDefault().toString());

			// The stored language is sent only when non-empty. It is then replaced by the device
			// language when the core SDK is ready and HeadStore holds no heads.
			if (!preferences.contentLanguage().get().isEmpty()) {
				hashMap.put("userLanguage", preferences.contentLanguage().get());
			}
			if (BobbleApp.getInstance().getCoreSdkReady()) {
				if (HeadStore.INSTANCE.getTotalCount() == 0) {
					// For example, with a stored "hi" and zero heads on an English locale,
					// userLanguage is sent as "en".
					hashMap.put("userLanguage", Locale.getDefault().getLanguage());
				}
			}

			hashMap.put("RAMSize", StorageUtils.formatSize(StorageUtils.getTotalMemory(context)));
			hashMap.put("internalStorageTotalSize", StorageUtils.formatSizeWithCommas(StorageUtils.getTotalInternalBytes()));

			// A null result from either lookup leaves its keys out of the query.
			CellularData cellularData = NetworkDataUtils.getCellularData(context, forceRefresh);
			if (cellularData != null) {
				hashMap.put("internetServiceProvider", cellularData.getInternetServiceProvider());
				hashMap.put("networkType", cellularData.getNetworkType());
				hashMap.put("cellularNetworkCellId", cellularData.getCellularNetworkCellId());
				hashMap.put("cellularNetworkLocationAreaCode", cellularData.getCellularNetworkLocationAreaCode());
			}

			LocationData locationData = LocationHelper.buildLocationData(context, forceRefresh);
			if (locationData != null) {
				hashMap.put("countryCode", locationData.getCountryCode());
				hashMap.put("geoLocationCountryCode", locationData.getGeoLocationCountryCode());
				hashMap.put("geoLocationAdmin1", locationData.getGeoLocationAdmin1());
				hashMap.put("geoLocationAdmin2", locationData.getGeoLocationAdmin2());
				hashMap.put("geoipLocationCountryCode", locationData.getGeoipLocationCountryCode());
				hashMap.put("geoipLocationAdmin1", locationData.getGeoipLocationAdmin1());
				hashMap.put("geoipLocationAdmin2", locationData.getGeoipLocationAdmin2());
				hashMap.put("latitude", locationData.getLatitude());
				hashMap.put("longitude", locationData.getLongitude());
				hashMap.put("locationAccuracy", locationData.getLocationAccuracy());
				hashMap.put("locationPermissionStatus", locationData.getLocationPermissionStatus());
			}
			hashMap.put("stickerSuggestionSource", "neuralNetwork");
			hashMap.put("gifSuggestionSource", "neuralNetwork");
			hashMap.put("clientId", AppPrefs.getInstance().getClientId());
			hashMap.put("currentKeyboard", InputMethodUtils.getDefaultInputMethod(context));

			// The profile record's text, content and language fields are sent as name, birthday
			// and gender, each only when non-null.
			MessageRecord userProfileDetails = UserProfileDao.getUserProfile();
			if (userProfileDetails != null) {
				if (userProfileDetails.getText() != null) {
					hashMap.put("userName", userProfileDetails.getText());
				}
				if (userProfileDetails.getContent() != null) {
					hashMap.put("userBirthday", userProfileDetails.getContent());
				}
				if (userProfileDetails.getLanguage() != null) {
					hashMap.put("userGender", userProfileDetails.getLanguage());
				}
			}
			// The boolean setting is sent as enabled or disabled.
			hashMap.put("limitAdTracking", preferences.limitAdTracking().get().booleanValue() ? "enabled" : "disabled");

			// Runs after every put above, so any key it sets replaces the value already there.
			StartupTasks.addAbTests(hashMap, preferences);
			// Every map entry becomes a query parameter of the GET request.
			AndroidNetworking.get("https://api.service.example/v4/users/getConfig")
                    .addQueryParameter(hashMap)
                    .setTag("Networking")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
						@Override
						public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
							DebugLog.logDebug("Networking", "api_call_https://api.service.example/v4/users/getConfig timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent +
									" bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
							// The time in ms is the label and the value joins bytesSent,
							// bytesReceived and isFromCache, as in 120_4096_false.
							AnalyticsLogger.getInstance().logEvent(
									"api_call",
									"https://api.service.example/v4/users/getConfig",
									String.valueOf(timeTakenInMillis),
									bytesSent + "_" + bytesReceived + "_" + isFromCache,
									System.currentTimeMillis() / 1000,
									Constants.StepCount.THREE
							);
						}
					})
                    .getAsJSONObject(new UserConfigResponseListener(this));
		}
		// Returns null whether or not a request was sent. The reply arrives later at the listener.
		return null;
	}
}
