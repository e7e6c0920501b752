/*
 * Checks a BobbleIntent's package entries against the apps installed on the device, so an intent
 * can require some apps to be present and others absent. Each entry that gives both a name and a
 * required flag must agree with the device, or the intent is rejected.
 */
package com.quadarix.bobblesdk.intent.processor

import android.content.pm.PackageManager
import com.quadarix.bobblesdk.intent.model.api.BobbleIntent
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput

internal class PackageInstallFilter(private val packageManager: PackageManager) : InputFilter<BobbleIntent>() {

     override fun matches(filter: BobbleIntent,
                         input: IntentInput,
                         outputList: MutableList<IntentOutput>): Boolean {
        if (filter.packages == null) {
            return true
        }
        for (installFilter in filter.packages) {
            // Entries that lack a name or a required flag are skipped.
            if (installFilter.name != null && installFilter.required != null) {
                val packageInstalled = isPackageInstalled(installFilter.name)
                if (packageInstalled != installFilter.required) {
                    return false
                }
            }
        }
        return true
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        // getPackageInfo throws when the package is absent, and any exception here is treated as
        // not installed.
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }
}
