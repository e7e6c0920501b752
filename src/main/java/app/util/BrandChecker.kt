/*
 * Reports whether the device manufacturer is Oppo or Realme, ignoring letter case.
 */
package app.util

import android.os.Build

object BrandChecker {
    fun isOppoOrRealme(): Boolean {
        return listOf("Oppo", "Realme").any { brand ->
            Build.MANUFACTURER.equals(brand, ignoreCase = true)
        }
    }


}
