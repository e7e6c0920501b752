/*
 * Helpers for checking the network, checking view visibility, turning Retrofit responses into
 * Resource results, and filtering ads and apps by which packages are installed on the device.
 * makeSafeApiCall catches thrown errors, treats a successful response with no body as an error,
 * and for failed responses passes the error body through handleErrorBody to choose a message. Both
 * package filters rely on isPackageInstalled, and the ad filter also reads and writes
 * SuperAppConfigPrefs, so a persisted ad that passed once skips later checks. parseDetectedIntents
 * falls back to three fixed intents.
 */
package app.superapp

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.view.View
import com.squareup.moshi.Types
import com.quadarix.super_app_module.SuperAppSDK
import com.quadarix.super_app_module.data.models.Ad
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.ErrorResponse
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

fun Context.isNetworkConnected(): Boolean {
    return try {
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, so the safe call yields false; a
        // failed cast or service lookup is caught and also gives false.
        connectivityManager.activeNetworkInfo?.isConnected == true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

suspend fun handleErrorBody(errorBody: String): ErrorResponse? {
    return try {
        // isBlank already covers the empty case; blank bodies return null without calling Moshi.
        if (errorBody.isEmpty() || errorBody.isBlank()) return null
        // Parsing runs on the Default dispatcher, and any parse failure, including malformed JSON,
        // is caught and gives null.
        return withContext(Dispatchers.Default) {
            SuperAppSDK.moshi.adapter(ErrorResponse::class.java).fromJson(errorBody)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

@SuppressLint("QueryPermissionsNeeded")
fun isPackageInstalled(packageName: String): Boolean {
    val pm = SuperAppSDK.applicationContext.packageManager
    return try {
        // getPackageInfo throws when the package is absent, which the catch turns into false;
        // flags 0 request no extra details.
        pm.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

fun View?.isViewVisibleOnScreen(): Boolean {
    if (this == null) return false
    if (!this.isShown) return false // Hidden by its own or an ancestor's visibility
    val actualPosition = Rect()
    this.getGlobalVisibleRect(actualPosition)

    // Check if the view intersects with the screen bounds
    val screen =
        Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
    // intersect narrows actualPosition to the overlap and returns true only if there is one; for
    // example, a view at (0,2000)-(100,2100) on a 1080x1920 screen gives false.
    return actualPosition.intersect(screen)
}

suspend fun <T> makeSafeApiCall(apiCall: suspend () -> Response<T>): Resource<T> {
    val response = try {
        apiCall()
    } catch (e: Throwable) {
        e.printStackTrace()
        // A null exception message falls back to the generic text.
        return Resource.Error(e.message ?: "Something went wrong")
    }
    if (response.isSuccessful) {
        val data = response.body()
        // A successful response with no body, such as a 204, is reported as an Error.
        if (data == null) {
            return Resource.Error("Something went wrong")
        }
        return Resource.Success(data)
    } else {
        // Reading the error body can throw or be null; both become "", so handleErrorBody returns
        // null and the generic message is used.
        val errorBodyResult = handleErrorBody(runCatching { response.errorBody()?.string() }.getOrNull().orEmpty())
        return if (errorBodyResult != null) Resource.Error(errorBodyResult.errorDescription ?: "Something went wrong")
        else Resource.Error("Something went wrong")
    }
}

fun List<Ad>.filterAdsByInstalledPackages(): List<Ad> {
    return filter {
        val packageFilters = it.packageFilters
        // Ads that were already persisted skip the package check
        if (packageFilters != null && (!it.persistAd || !SuperAppConfigPrefs.getAdsToPersist().contains(it.id.toString()))) {
            for (packageFilter in packageFilters) {
                // Filters without a name are ignored.
                val name = packageFilter.name ?: continue
                // When required is true the package must be installed, and when it is false the
                // package must be absent; any mismatch drops the ad.
                if (packageFilter.required != isPackageInstalled(name)) {
                    return@filter false
                }
            }
            // Storing the id only after every filter passes means later calls keep this ad even if
            // installs change.
            if (it.persistAd) {
                SuperAppConfigPrefs.addToAdsPersistence(it.id.toString())
            }
        }
        true
    }
}

fun List<App>.filterAppsByInstalledPackages(): List<App> {
    return filter {
        ((it.packageFilters?.firstOrNull { packageFilter ->
            val name = packageFilter.name
            // The app is kept only when no named filter mismatches; a null filter list keeps it.
            name != null && packageFilter.required != isPackageInstalled(name)
        }) == null)
    }
}

fun List<App>.filterUnexpiredApps(): List<App> {
    return filter {
        // expiresAt is compared with epoch milliseconds, and a value equal to now counts as
        // expired.
        it.expiresAt == null || it.expiresAt!! > System.currentTimeMillis()
    }
}

fun parseDetectedIntents(detectedIntentsJson: String?): List<DetectedIntent> {
    // Null, empty or blank input returns the three default intents.
    return if (detectedIntentsJson.isNullOrEmpty() || detectedIntentsJson.isBlank()) listOf(
        DetectedIntent(
            category = "electronics", subCategory = "mobiles"
        ),
        DetectedIntent(
            category = "shopping", subCategory = "food"
        ),
        DetectedIntent(
            category = "shopping", subCategory = "clothes"
        )
    )
    else {
        // A JSON literal null parses to null and falls back to the defaults, while malformed JSON
        // throws out of this function.
        val detectedIntents =
            SuperAppSDK.moshi.adapter<List<DetectedIntent>>(Types.newParameterizedType(List::class.java, DetectedIntent::class.java))
                .fromJson(detectedIntentsJson) as List<DetectedIntent>?
        detectedIntents ?: listOf(
            DetectedIntent(
                category = "electronics", subCategory = "mobiles"
            ),
            DetectedIntent(
                category = "shopping", subCategory = "food"
            ),
            DetectedIntent(
                category = "shopping", subCategory = "clothes"
            )
        )
    }
}
