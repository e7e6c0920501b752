package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.keyboard.clipboard.utill.LocationInterface;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.LocationData;

import java.util.List;
import java.util.Locale;

import app.prefs.AppSettings;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The device's location for requests: the last known position, the country and regions found for
 * it (stored in the settings), and the country the network reports.
 */
public final class LocationHelper {

    private static final String TAG = "LocationHelper";

    private LocationHelper() {
    }

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The location parameters as known now. With refresh the position is looked up again and its
     * regions are geocoded in the background for the next call.
     */
    public static LocationData buildLocationData(Context context, boolean refresh) {
        if (context == null) {
            return null;
        }
        if (refresh) {
            recordCurrentLocation(context);
        }
        AppSettings settings = BobbleApp.getInstance().getPrefs();
        LocationData data = new LocationData();
        data.setCountryCode(networkCountry(context));
        data.setGeoLocationCountryCode(settings.geoLocationCountryCode().getOrDefault(""));
        data.setGeoLocationAdmin1(settings.geoLocationAdmin1().getOrDefault(""));
        data.setGeoLocationAdmin2(settings.geoLocationAdmin2().getOrDefault(""));
        data.setGeoipLocationCountryCode(settings.geoipLocationCountryCode().getOrDefault(""));
        data.setGeoipLocationAdmin1(settings.geoipLocationAdmin1().getOrDefault(""));
        data.setGeoipLocationAdmin2(settings.geoipLocationAdmin2().getOrDefault(""));
        boolean permitted = hasLocationPermission(context);
        data.setLocationPermissionStatus(permitted ? "granted" : "denied");
        Location location = permitted ? lastKnownLocation(context) : null;
        if (location != null) {
            data.setLatitude(String.valueOf(location.getLatitude()));
            data.setLongitude(String.valueOf(location.getLongitude()));
            data.setLocationAccuracy(String.valueOf(location.getAccuracy()));
        } else {
            data.setLatitude("");
            data.setLongitude("");
            data.setLocationAccuracy("");
        }
        return data;
    }

    /** Geocodes the last known position and keeps its country and regions in the settings. */
    public static void recordCurrentLocation(Context context) {
        final Context appContext = context.getApplicationContext();
        if (!hasLocationPermission(appContext)) {
            return;
        }
        final Location location = lastKnownLocation(appContext);
        if (location == null) {
            return;
        }
        geocodeAsync(location.getLatitude(), location.getLongitude())
                .subscribeOn(Schedulers.io())
                .subscribe(addresses -> {
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        AppSettings settings = BobbleApp.getInstance().getPrefs();
                        settings.geoLocationCountryCode().set(nonNull(address.getCountryCode()));
                        settings.geoLocationAdmin1().set(nonNull(address.getAdminArea()));
                        settings.geoLocationAdmin2().set(nonNull(address.getSubAdminArea()));
                    }
                }, throwable -> DebugLog.logError(TAG, "recordCurrentLocation", throwable));
    }

    /** The addresses found for a position (at most one), on subscription. */
    public static Single<List<Address>> geocodeAsync(final double latitude, final double longitude) {
        return Single.fromCallable(() ->
                new Geocoder(BobbleApp.getInstance().getApplicationContext(), Locale.getDefault())
                        .getFromLocation(latitude, longitude, 1));
    }

    /** Asks for one fresh position; the answer, or why there is none, goes to the listener. */
    @SuppressLint("MissingPermission")
    public static void fetchLiveLocation(final LocationInterface listener) {
        Context context = BobbleApp.getInstance().getApplicationContext();
        if (!hasLocationPermission(context)) {
            listener.onError("Location permission not granted");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager == null ? null
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            listener.onError("Location is turned off");
            return;
        }
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.getLatLng(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                manager.removeUpdates(this);
                listener.onError("Location is turned off");
            }
        }, Looper.getMainLooper());
    }

    /** Starts the screen that asks for the location permission; false when it cannot start. */
    public static boolean startLocationPermissionRequest(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BobbleApp.getInstance().getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugLog.logError(TAG, "startLocationPermissionRequest", e);
            return false;
        }
    }

    /** Starts the screen that asks to turn location on. */
    public static void startGpsEnableActivity(Intent intent) {
        startLocationPermissionRequest(intent);
    }

    @SuppressLint("MissingPermission")
    private static Location lastKnownLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String networkCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();
        if (ConditionUtils.isBlank(country) && telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
        }
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
