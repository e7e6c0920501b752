package contacts.fetch

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri

object ActivityResolver {

    fun findActivityInfo(
        url: String,
        context: Context,
        packageName: String?,
    ): ActivityInfo? {
        try {
            // A null or empty package means no target was chosen. It returns null so openUrlInApp
            // falls back to openUrlWithPackage without a package.
            if (packageName == null || packageName.isEmpty()) return null
            val viewIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url),
                )
            val packageManager: PackageManager = context.packageManager
            // MATCH_ALL also returns activities without the default category, so a non-default
            // handler in the chosen package can still be found.
            val resolveInfoList: List<ResolveInfo> =
                packageManager.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            for (resolveInfo: ResolveInfo in resolveInfoList) {
                // The first activity of the target package in query order wins.
                if (resolveInfo.activityInfo.packageName == packageName) {
                    return resolveInfo.activityInfo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getDefaultBrowserPackageName(packageManager: PackageManager): String? {
        try {
            // A bare http URI makes the query reflect web handlers in general rather than any one
            // site.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
            val resolveInfo: ResolveInfo? =
                packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // The package of the activity the system resolves to is returned if non-empty. It
            // returns null if there is none or the query fails.
            if (resolveInfo?.activityInfo?.packageName?.isNotEmpty() == true) {
                return resolveInfo.activityInfo.packageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * This lists the package of each default-category handler in query order. A package with
     * several activities appears more than once. The list is empty when there is no handler and
     * null on failure.
     */
    fun getResolvingPackageNames(
        context: Context,
        uri: Uri,
    ): List<String>? {
        try {
            val viewIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    uri,
                )

            val packageManager: PackageManager = context.packageManager
            val list =
                packageManager
                    .queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    .map { resolveInfo ->
                        resolveInfo.activityInfo.packageName
                    }
            return list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * This returns null when the url is null, the lookup failed or no app handles it. Otherwise it
     * returns a package that is in the handler list.
     */
    fun choosePackageForUrl(
        url: String?,
        defaultPackageFromServer: String?,
        currentPackage: String,
        context: Context,
    ): String? {
        // ============================================================
        // STEP 1: GET ALL PACKAGES THAT CAN HANDLE THIS URL
        // ============================================================
        // We cannot make any choice if no apps can handle the URL
        val packageName: List<String?>? = if (url != null) getPackagesForUrl(context, url) else null
        // Result is NULL if the URL is null or the lookup failed
        // ============================================================
        // STEP 2: FIND A WHATSAPP VARIANT
        // ============================================================
        // The current package if it is a WhatsApp variant, else the first installed variant
        var findInstalledPackage: String? = findInstalledPackage(currentPackage)
        // Result is NULL if neither applies
        if (!packageName.isNullOrEmpty()) {
            // This branch runs only when at least one handler exists, so the final fallback to the
            // first entry never indexes an empty list.
            val packageManager = context.packageManager
            // ============================================================
            // STEP 3: GET DEFAULT BROWSER
            // ============================================================
            // Get the system's default browser app
            val defaultBrowserPackageName: String? = getDefaultBrowserPackageName(packageManager)
            // Result is NULL if no default browser is found

            // ============================================================
            // STEP 4: APPLY PRIORITY-BASED PACKAGE SELECTION
            // ============================================================
            // This cascading if-else determines the best package to use
            return when {
                // PRIORITY 1: Server-specified preference
                defaultPackageFromServer != null && packageName.contains(defaultPackageFromServer) ->
                    defaultPackageFromServer

                // PRIORITY 2: Play Store
                packageName.contains("com.android.vending") -> "com.android.vending"

                // PRIORITY 3: WhatsApp variant, if it can handle the URL
                findInstalledPackage != null && packageName.contains(findInstalledPackage) -> findInstalledPackage

                // PRIORITY 4: Current package
                // If current package can handle this link, use it
                packageName.contains(currentPackage) -> currentPackage

                // PRIORITY 5: Default browser
                // Fall back to the system default browser
                defaultBrowserPackageName?.let { packageName.contains(it) } == true ->
                    defaultBrowserPackageName

                // Google Chrome
                packageName.contains("com.android.chrome") -> "com.android.chrome"

                // PRIORITY 7: Take first package in list (fallback)
                else -> packageName[0]
            }
        }

        // ============================================================
        // STEP 5: NO PACKAGES FOUND - RETURN NULL
        // ============================================================
        // No app can handle the URL, or the URL was null
        return null
    }

    /**
     * Unlike getResolvingPackageNames, MATCH_ALL here also lists handlers without the default
     * category. It returns null if parsing or the query throws.
     */
    fun getPackagesForUrl(
        context: Context,
        url: String,
    ): List<String>? {
        try {
            val viewIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url),
                )

            val packageManager: PackageManager = context.packageManager
            return packageManager
                .queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
                .map { resolveInfo ->
                    resolveInfo.activityInfo.packageName
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun openUrlInApp(
        context: Context,
        url: String,
        info: ActivityInfo?,
    ) {
        try {
            if (info == null) {
                openUrlWithPackage(null, context, url)
            } else {
                // Directly open with the specified activity info
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        // NEW_TASK is needed when the context is not an Activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // An explicit component skips intent resolution. If that activity cannot
                        // be started, the exception leads to the plain VIEW retry below.
                        setClassName(info.packageName, info.name)
                    }
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Fall back to a plain VIEW intent
            try {
                // The component is dropped so the system picks any handler. A second failure is
                // only logged.
                val fallbackIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                context.startActivity(fallbackIntent)
            } catch (inner: Exception) {
                inner.printStackTrace()
            }
        }
    }
}
