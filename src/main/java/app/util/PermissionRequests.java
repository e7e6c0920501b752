/*
 * Asks the user for the contacts or fine-location runtime permission on behalf of an activity,
 * first logging an analytics view event stamped with the current time in seconds. The activity's
 * permission result callback tells the answers apart by request code, 2000 for contacts and 3000
 * for location.
 */
package app.util;

import android.Manifest;
import android.app.Activity;

import app.analytics.AnalyticsLogger;

public class PermissionRequests {
    public static void requestContactPermission(Activity activity) {
        // log that the permission prompt was shown
        AnalyticsLogger.getInstance().logEvent("Android 6.0 permissions", "Contact Permission", "contact_permission", "view", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

        // shouldShowRequestPermissionRationale is true after the user has declined once without
        // choosing not to be asked again; here it only adds a debug log line, and the same request
        // is issued in both branches.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
            DebugLog.logNotice("test",
                    "Displaying external storage permission rationale to provide additional context.");
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 2000);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 2000);
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is put in the request array, so coarse location is not requested
     * separately.
     */
    public static void requestLocationPermission(Activity activity) {
        // log that the permission prompt was shown
        AnalyticsLogger.getInstance().logEvent("Android 6.0 permissions", "Location Permission", "location_permission", "view", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            DebugLog.logNotice("test",
                    "Displaying external storage permission rationale to provide additional context.");
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3000);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3000);
        }
    }
}
