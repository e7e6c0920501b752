/*
 * Checks and requests location permissions through EasyPermissions, picking the set by Android SDK
 * level. Locationpermission reports whether every permission needed at this level is held.
 * requestLocationPermission asks for the missing ones under one request code, so the result comes
 * back to the host Activity's permission callback.
 */
package app.superapp

import android.app.Activity
import android.content.Context
import android.os.Build
import pub.devrel.easypermissions.EasyPermissions

object LocationPermissionHelper {

    /**
     * Every request here uses this code, so the host sees all location results under it.
     */
    private const val REQUEST_CODE_LOCATION_PERMISSIONS = 51

     /**
      * Below Q, fine and coarse location are enough for true; from Q on, background location must
      * also be granted.
      */
     fun Locationpermission(context: Context):Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            EasyPermissions.hasPermissions(
                context, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } else {
            EasyPermissions.hasPermissions(
                context, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        }
    }

    /**
     * From Q on, the request also covers ACCESS_BACKGROUND_LOCATION, matching the check in
     * Locationpermission. From R on, it is requested on its own once foreground location is granted.
     */
    fun requestLocationPermission(host:Activity) {
        // && binds tighter than ||, so this means: below Q, or R and up without foreground
        // location. Example: SDK 30 without fine and coarse takes this branch, and SDK 29 never
        // does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && !EasyPermissions.hasPermissions(
                host, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            EasyPermissions.requestPermissions(
                host, "This site is requesting for your location", REQUEST_CODE_LOCATION_PERMISSIONS,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EasyPermissions.requestPermissions(
                host, "This site is requesting for your location", REQUEST_CODE_LOCATION_PERMISSIONS,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            EasyPermissions.requestPermissions(
                host, "This site is requesting for your location", REQUEST_CODE_LOCATION_PERMISSIONS,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        }
    }
}
