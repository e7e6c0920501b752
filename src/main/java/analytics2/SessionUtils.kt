/*
 * Groups small helpers: copying a JSON array into a Gson array, looking up an app label through
 * PackageManager, creating session ids when none is usable, and sending a story notification
 * event. The two ensure methods write "id_" plus the current epoch milliseconds into shared static
 * session fields. Later readers of those fields, such as the getSessionId helpers, then see the
 * generated value.
 */
package analytics2

import android.content.Context
import android.content.pm.PackageManager
import app.analytics.AnalyticsLogger
import app.util.ConditionUtils
import com.google.gson.JsonArray
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.services.BrireRa
import org.json.JSONArray

object SessionUtils {

    /**
     * Adds each element's toString to a new Gson array in index order; a null input gives an empty
     * array.
     */
    fun toGsonArray(left: JSONArray?): JsonArray {
        return JsonArray().apply {
            repeat(left?.length() ?: 0) { i ->
                val value: Any? = left?.get(i)
                add(value?.toString())
            }
        }
    }

    /**
     * This function give package's label by package name
     */
    fun getAppLabel(context: Context, packageName: String?): String {
        // Returns an empty string when the package name is null or the package is not installed,
        // because NameNotFoundException is caught.
        var label = ""
        if (packageName == null) {
            return label
        }
        try {
            val packageManager: PackageManager = context.getPackageManager()
            val applicationInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            label = packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return label
    }

    /**
     * Example: a blank id at 1700000000000 ms becomes "id_1700000000000". An existing id other
     * than blank or "id_" is kept unchanged.
     */
    fun ensureSessionId(): String {
        if (ConditionUtils.isBlank(BobbleApp.getInstance().sessionId) || BobbleApp.getInstance()
                .sessionId == "id_"
        ) {
            BobbleApp.getInstance().sessionId = "id_" + System.currentTimeMillis()
        }
        return BobbleApp.getInstance().sessionId
    }

    fun ensureUniqueSessionId(): String {
        if (ConditionUtils.isBlank(BrireRa.sUniqueSessionId) || BrireRa.sUniqueSessionId == "id_") {
            BrireRa.sUniqueSessionId = "id_" + System.currentTimeMillis()
        }
        return BrireRa.sUniqueSessionId
    }

    /**
     * Logged when the story of the day is opened from its notification; the counterpart of the
     * shown event, with the same fields.
     */
    fun logNotificationOpened(storyId: Any?, language: Any?, message: Any?, packageName: Any?) {
        // Every argument goes through toString, so a null argument is sent as the string "null".
        AnalyticsLogger.newBuilder()
            .withAction("story")
            .withName("story_notification_opened")
            .putString("story_id", storyId.toString())
            .putString("language", language.toString())
            .putString("message", message.toString())
            .putString("package_name", packageName.toString())
            .send()
    }
}
