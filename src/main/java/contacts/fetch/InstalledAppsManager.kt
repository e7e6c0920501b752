/*
 * Builds the list of launchable installed apps, most recently installed or updated first, with
 * each app labelled by the English name from stored ad data when one exists and by its system
 * label otherwise. getRecentAppList returns the cached recentApps at once and refreshes it on the
 * application scope, or builds it directly when the cache is empty. getAllInstalledApps loads the
 * ad data, keys it by package in adsByPackage, then queries, filters, sorts and labels packages
 * before replacing recentApps. Any failure returns null and leaves recentApps as it was.
 */
package contacts.fetch

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.smart_suggestions.data.ad_models.DummyAdData
import com.quadarix.smart_suggestions.data.ad_models.DummyAdDataList
import ads.datastore.DummyAdsDataStore
import ads.mint.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object InstalledAppsManager {

    /**
     * Replaced each time ad data loads and converts in getAllInstalledApps; stays null until the
     * first success.
     */
    var adsByPackage: Map<String, DummyAdData>? = null
    /**
     * Last built app list; while it is empty, getRecentAppList builds the list on the caller's
     * coroutine instead of in the background.
     */
    var recentApps: List<AppInfo> = emptyList()

    suspend fun getRecentAppList(context: Context, needSystemApp: Boolean): List<AppInfo>? {
        return if (recentApps.isNotEmpty()) {
            // Serve the cached list right away and refresh it in the background
            BobbleCoreSDK.applicationScope.launch {
                getAllInstalledApps(context, needSystemApp)
            }
            recentApps
        } else
            getAllInstalledApps(context, needSystemApp)
    }

    suspend fun getAllInstalledApps(
        context: Context,
        needSystemApp: Boolean
    ): List<AppInfo>? {
        // Runs on the Default dispatcher; each of the three catch blocks turns a failure into a
        // null result.
        return withContext(Dispatchers.Default) {
            try {
                val dummyAdDataList = try {
                    DummyAdsDataStore.getComplexData().getOnce()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext null
                }
                val dummyAds = try {
                    dummyAdDataList.toAdMap()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext null
                }
                adsByPackage = dummyAds
                val pm: PackageManager = context.packageManager
                // Flags 0 requests no extra package details; only packageName, lastUpdateTime and
                // applicationInfo are read.
                val apps = pm.getInstalledPackages(0)
                // Keeps an app only if it has a launcher entry, and drops system apps unless
                // needSystemApp is true.
                val appsList = apps.filter { packageInfo ->
                    (needSystemApp || !packageInfo.isSystemApp()) && pm.getLaunchIntentForPackage(
                        packageInfo.packageName
                    ) != null
                }
                // Example: lastUpdateTime values 300, 100, 200 come out in the order 300, 200,
                // 100.
                val sortedApps = appsList.sortedByDescending { packageInfo ->
                    packageInfo.lastUpdateTime
                }
                recentApps = sortedApps.map {
                    AppInfo(
                        resolveLabel(it, dummyAds, context),
                        it.packageName
                    )
                }

                recentApps
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    /**
     * Uses the ad's "en" name when it is non-empty; a null packageInfo skips that lookup, and the
     * safe-call chain then yields null, so toString() returns "null".
     */
    private fun resolveLabel(
        packageInfo: PackageInfo?,
        dummyAds: Map<String, DummyAdData>,
        context: Context
    ): String {
        if (dummyAds.isNotEmpty() && packageInfo != null) {
            val label = dummyAds[packageInfo.packageName]?.name?.get("en")
            if (!label.isNullOrEmpty()) {
                return label
            }
        }
        return packageInfo?.applicationInfo?.loadLabel(context.packageManager).toString()
    }

    /**
     * A null list or null dataList gives an empty map; ads without appId are dropped, and with
     * duplicate appIds the last entry wins in toMap.
     */
    private fun DummyAdDataList?.toAdMap(): Map<String, DummyAdData> =
        this?.dataList?.mapNotNull { ad ->
            val appId = ad.appId ?: return@mapNotNull null
            appId to ad
        }?.toMap() ?: emptyMap()

    // Preinstalled apps and platform/Google packages count as system apps
    private fun PackageInfo.isSystemApp(): Boolean {
        // Infix `and` binds tighter than `!=`, so this reads as (flags and FLAG_SYSTEM) != 0.
        return applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                || packageName.startsWith("com.android")
                || packageName.startsWith("com.example")
                || packageName.startsWith("com.google.android")
    }

}
