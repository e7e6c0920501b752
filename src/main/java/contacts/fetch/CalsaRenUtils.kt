/*
 * Turns an ad click into an app launch: the click URL gets its click id, its redirect may be
 * resolved over the network, ActivityResolver picks a package and activity, and a VIEW intent is
 * started with fallbacks to any handler. Alongside, helpers size suggestion views from dp values,
 * classify a package into a SourceType through DirectAdsSDK.adsAppInterface, open store pages,
 * contacts and an app's contact row, and clean display text. Launch helpers catch exceptions
 * rather than throw. The contact-row opener is a suspend function that does its work on the IO
 * dispatcher.
 */
package contacts.fetch

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.ViewUtil
import com.quadarix.smart_suggestions.DirectAdsSDK
import app.ads.config.NetworkServices
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import retrofit2.Response
import ads.style.IconSize
import calsaren.enums.SourceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.regex.Pattern

/**
 * Replaces every __CLICK_ID__ with clickId, or with a fresh random UUID when clickId is null;
 * "a?c=__CLICK_ID__" with "42" becomes "a?c=42", and a string without the placeholder comes back
 * unchanged.
 */
fun String.appendClickId(clickId: String?): String {
    val actualClickId = clickId ?: UUID.randomUUID().toString()
    return this.replace("__CLICK_ID__", actualClickId)
}

// Requests the URL and passes its redirect target, or the URL itself, to onResult
private fun fetchRedirectUrl(
    url: String,
    onResult: (String) -> Unit,
) {
    // Whether the request redirects, answers normally or fails, onResult is called on the main
    // scheduler.
    NetworkServices
        .fetchPage(url)
        .subscribeOn(BobbleSchedulers.io())
        .observeOn(BobbleSchedulers.main())
        .subscribe(
            object : SingleObserver<Response<Unit>> {
                override fun onSuccess(response: Response<Unit>) {
                    val code = response.code()

                    // Handle redirects
                    if (code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                        // The header is looked up lowercase, then capitalized; with neither
                        // present the original url is used, so a 302 without Location acts like no
                        // redirect.
                        val location =
                            response.headers()["location"]
                                ?: response.headers()["Location"]
                                ?: url

                        onResult(location)
                    } else {
                        // No redirect → just open original
                        onResult(url)
                    }
                }

                // A failed request is logged and the original url is still passed on.
                override fun onError(e: Throwable) {
                    BobbleCoreSDK.appController.logException("Network call failed: message", e)
                    onResult(url)
                }

                override fun onSubscribe(d: Disposable) {
                }
            },
        )
}

// Opens the click URL; with the in-app redirect flag, its redirect target is resolved first
fun handleClickUrl(
    packageName: String?,
    inAppRedirect: String?,
    redirectUrl: String?,
    currentPackage: String,
    context: Context,
    clickId: String?,
) {
    // A null redirectUrl ends the call; an empty one continues into the default branch.
    val url =
        redirectUrl?.appendClickId(clickId)
            ?: return

    // Redirect resolution happens only when inAppRedirect contains "_redirect" and the URL is not
    // empty; the package and activity are then chosen for the resolved URL, not the original.
    if (inAppRedirect?.contains("_redirect") == true && url.isNotEmpty()) {
        // → Special case (redirect): open the resolved URL
        fetchRedirectUrl(url) { dynamicUrl ->
            val targetPackage =
                ActivityResolver.choosePackageForUrl(
                    dynamicUrl,
                    packageName,
                    currentPackage,
                    context,
                )
            // A null targetPackage makes findActivityInfo return null, which sends openUrlInApp to
            // a plain VIEW intent with no package.
            val activityInfo = ActivityResolver.findActivityInfo(dynamicUrl, context, targetPackage)

            ActivityResolver.openUrlInApp(context, dynamicUrl, activityInfo)
        }
    } else {
        // → Default case: open the URL directly
        val targetPackage =
            ActivityResolver.choosePackageForUrl(
                url,
                packageName,
                currentPackage,
                context,
            )
        // findActivityInfo needs the package chosen just above, so this order must hold.
        val activityInfo = ActivityResolver.findActivityInfo(url, context, targetPackage)
        ActivityResolver.openUrlInApp(context, url, activityInfo)
    }
}

/**
 * Starts a VIEW intent for url restricted to packageName, then unrestricted if no activity
 * matches; a null packageName leaves the first attempt unrestricted.
 */
fun openUrlWithPackage(
    packageName: String?,
    context: Context,
    url: String?,
) {
    try {
        if (url == null) return

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        // try with package first
        intent.setPackage(packageName)

        // Only ActivityNotFoundException triggers the unrestricted retry; other failures reach the
        // outer catch and are just logged.
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // fallback - open in any other app
            intent.setPackage(null)
            context.startActivity(intent)
        }
    } catch (e: Exception) {
        BLog.printStackTrace(e)
    }
}

fun getScreenWidth(context: Context): Int {
    val windowManager =
        context.getSystemService(
            Context.WINDOW_SERVICE,
        ) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay
        .getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

fun getScreenHeight(context: Context): Int {
    val windowManager =
        context.getSystemService(
            Context.WINDOW_SERVICE,
        ) as WindowManager
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay
        .getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

/**
 * Converts the IconSize dp values to pixels for the image's square size and both barrier margins,
 * while textSize is applied in sp.
 */
fun applySuggestionIconSize(
    context: Context?,
    iconSizeSmartSuggestion: IconSize,
    subType: ImageView,
    textViewIconDefault: TextView,
    verticalBarrier: Barrier,
    horizontalBarrier: Barrier,
) {
    val imageSize =
        ViewUtil.dpToPx(
            iconSizeSmartSuggestion.imageSize,
            context,
        )
    val margin =
        ViewUtil.dpToPx(
            iconSizeSmartSuggestion.margin,
            context,
        )
    subType.layoutParams.height = imageSize
    subType.layoutParams.width = imageSize
    textViewIconDefault.setTextSize(
        TypedValue.COMPLEX_UNIT_SP,
        iconSizeSmartSuggestion.textSize.toFloat(),
    )
    verticalBarrier.margin = margin
    horizontalBarrier.margin = margin
}

/**
 * requestLayout makes the changed width and height take effect.
 */
fun setImageViewSize(
    size: Int,
    imageView: ImageView,
    context: Context?,
) {
    val dimension = ViewUtil.dpToPx(size, context)
    imageView.layoutParams.width = dimension
    imageView.layoutParams.height = dimension
    imageView.requestLayout()
}

/**
 * True for store, launcher or contact apps; browser apps are not counted, unlike in
 * resolveStoreType.
 */
fun isKnownAdApp(packageName: String): Boolean {
    return DirectAdsSDK.adsAppInterface.isStoreApp(packageName) ||
        DirectAdsSDK.adsAppInterface.isLauncherApp(packageName) ||
        DirectAdsSDK.adsAppInterface.isContactApp(packageName)
}

/**
 * Checks run in order, so a package that is both store and launcher reports as a store; store apps
 * split into PLAY_STORE or APP_STORE, and a package in no category gives null.
 */
fun resolveStoreType(packageName: String): SourceType? {
    val adsAppInterface = DirectAdsSDK.adsAppInterface
    return when {
        adsAppInterface.isStoreApp(packageName) -> {
            when {
                adsAppInterface.isPlayStoreApp(packageName) -> SourceType.PLAY_STORE
                else -> SourceType.APP_STORE
            }
        }

        adsAppInterface.isLauncherApp(packageName) -> SourceType.LAUNCHER

        adsAppInterface.isContactApp(packageName) -> SourceType.CONTACT

        adsAppInterface.isBrowserApp(packageName) -> SourceType.BROWSER

        else -> null
    }
}

/**
 * Tries the store app's details page first; if that launch throws, opens the web details page with
 * any handler.
 */
fun openPlayStore(
    appPackageName: String,
    context: Context,
) {
    try {
        val intent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackageName"),
            )
        // CLEAR_TASK is added only when isAppRunning is false; otherwise NEW_TASK alone is set.
        if (!DirectAdsSDK.adsAppInterface.isAppRunning()) {
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK,
            )
        } else {
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK,
            )
        }
        // Pinning the store package makes the launch throw when that app is absent, which routes
        // to the web fallback.
        intent.setPackage("com.android.vending")

        context.startActivity(intent)
    } catch (anfe: Exception) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName),
                ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
            )
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }
}

/**
 * Views the contact whose id is appended to the contacts URI, pinned to the first package
 * resolving it; with none, the package stays null and the system chooses.
 */
fun openContact(
    contactID: String,
    context: Context,
) {
    try {
        val intent =
            Intent(
                Intent.ACTION_VIEW,
            )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri =
            Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_URI,
                contactID,
            )
        intent.data = uri

        intent.setPackage(
            ActivityResolver
                .getResolvingPackageNames(
                    context,
                    uri,
                )?.takeIf { it.isNotEmpty() }
                ?.get(0),
        )
        // This starts from the application context, not the one passed in. The NEW_TASK flag set
        // above is what lets a non-Activity context start it.
        DirectAdsSDK.applicationContext.startActivity(
            intent,
        )
    } catch (e: Exception) {
        e.fillInStackTrace()
    }
}

/**
 * The argument is a package name, as findInstalledPackage passes; only NameNotFoundException is
 * turned into false.
 */
fun isPackageInstalled(uri: String?): Boolean {
    val pm = DirectAdsSDK.applicationContext.packageManager
    return try {
        pm.getPackageInfo(uri!!, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * The current package wins if listed; otherwise the first installed entry in list order is
 * returned, or null.
 */
fun findInstalledPackage(currentPackageName: String): String? {
    for (packageName in WhatsAppPackages.whatsAppPackages) {
        if (packageName == currentPackageName) {
            return packageName
        }
    }
    for (packageName in WhatsAppPackages.whatsAppPackages) {
        if (isPackageInstalled(packageName)) {
            return packageName
        }
    }
    return null
}

// text manipulation
fun trimAtSeparator(name: String): String {
    // Cuts name at the first '-', '\', '|' or ':'; "Shop - Deals" becomes "Shop " with its
    // trailing space kept, and a name without these characters is returned whole.
    val regex = "[-\\\\|:]"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(name)

    return if (matcher.find()) {
        name.subSequence(0, matcher.start()).toString()
    } else {
        name
    }
}

/*
 * Opens the contact with the given display name in the given app.
 */
suspend fun openWhatsAppContact(contactName: String, packageName: String): Unit? =
    withContext(Dispatchers.IO) {

        var  contactId : Long? = null
        // Look up the contact's data row by its display name
        try {
            DirectAdsSDK.applicationContext.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.Data._ID,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.MIMETYPE,
                ),
                // Rows of the app's profile mimetype whose display name matches
                /* selection = */
                ContactsContract.Data.MIMETYPE + " = ?" + " AND " +
                    ContactsContract.Data.DISPLAY_NAME + " = ?",
                // The profile mimetype of the app, e.g. vnd.android.cursor.item/vnd.com.whatsapp.profile
                arrayOf("vnd.android.cursor.item/vnd.${packageName}.profile", contactName),
                null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is Data._ID, the row id the Data URI below expects; each row
                    // overwrites it, so the last match wins.
                    contactId = cursor.getLong(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The let result is the block's value: Unit when an id was found, null otherwise, hence
        // the Unit? return type.
        contactId?.let { id ->
            val sendIntent = Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = ContentUris.withAppendedId(
                    ContactsContract.Data.CONTENT_URI,
                    id,
                )
            }
            try {
                // Any exception here, not only a missing activity, triggers the retry without a
                // package.
                sendIntent.setPackage(packageName)
                DirectAdsSDK.applicationContext.startActivity(sendIntent)
            } catch (_: Exception) {
                // The app could not open it; let any app handle the contact
                sendIntent.setPackage(null)
                try {
                    DirectAdsSDK.applicationContext.startActivity(sendIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

fun cleanDisplayText(inputText: String): String {

    var text = inputText
    if (inputText.isNotEmpty()) {
        val charArray = inputText.toCharArray()
        if (charArray[0].toString() == "\u200B") {
            text = inputText.replace("\u200B", "")
        }
    }
    // Trim spaces and control characters, then strip leading and trailing special characters
    return text.trim { it <= ' ' }
        .replace(Regex("^[!@#\$%^&*()\\-_=+\\[\\]{}|;:'\",<.>/?`~]+"), "") // Leading special characters
        .replace(Regex("[!@#\$%^&*()\\-_=+\\[\\]{}|;:'\",<.>/?`~]+$"), "") // Trailing special characters
}
