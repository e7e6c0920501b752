/*
 * Shared SDK helpers: click throttling, toasts, Moshi-based JSON conversion, mapping Retrofit
 * responses to Result or BobbleResult, RAM-based device tiering and debug-only logging.
 * GeneralUtils is an internal singleton whose only mutable state is the last accepted click time.
 * The top-level functions keep no state of their own and rely on BobbleCoreSDK's shared Moshi
 * instance and app controller. The toast methods re-post themselves to the main scheduler when
 * called off the main looper, so the Toast itself is created from there.
 */
package com.quadarix.bobblesdk.core.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.R
import com.quadarix.bobblesdk.core.api.BobbleResult
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import io.reactivex.Completable
import java.lang.reflect.Type
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import com.quadarix.bobblesdk.core.BuildConfig
import java.util.Collections

internal object GeneralUtils {

    enum class DeviceType {
        LOW_END_DEVICE, MID_END_DEVICE, HIGH_END_DEVICE
    }

    /**
     * Minimum gap, in milliseconds, between two accepted clicks.
     */
    private const val CLICK_TIME_INTERVAL = 1200L

    /**
     * Starts at the time the object is initialised, so clicks within 1200 ms of that moment are
     * rejected.
     */
    private var mLastClickTime = SystemClock.elapsedRealtime()

    @JvmStatic
    fun canProceedWithClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: last accepted click at 10000 and a call at 10800 gives a gap of 800, which is
        // below 1200, so the call returns false; the timestamp is left unchanged, so the window is
        // always measured from the last accepted click.
        if (now - mLastClickTime < CLICK_TIME_INTERVAL) {
            return false
        }
        mLastClickTime = now
        return true
    }

    @JvmStatic
    fun getArrayInListFormat(objects: IntArray?): MutableList<Int> {
        val intList = mutableListOf<Int>()
        objects?.let {
            if (it.isNotEmpty()) {
                for (i in it.indices) {
                    intList.add(it[i])
                }
            }
        }
        return intList
    }

    @JvmStatic
    fun getRandomDrawableColor(context: Context): Int {
        val randomColorArrays = context.resources.getIntArray(R.array.bobble_core_placeholder_colors)
        // Picks an index in [0, size); an empty colour resource array would make nextInt throw.
        val randomIndex = Random().nextInt(randomColorArrays.size)
        return randomColorArrays[randomIndex]
    }

    @JvmStatic
    fun Context?.isValidContextForGlide(): Boolean {
        if (this == null) {
            return false
        }

        var context: Context = this

        // unwrap base contexts until an AppCompatActivity or a non-wrapper is reached
        while (context is ContextWrapper) {
            // AppCompatActivity is itself a ContextWrapper, so the loop stops here to let the
            // Activity check below inspect it.
            if (context is AppCompatActivity) {
                break
            }
            if ((this as ContextWrapper).baseContext == this) {
                break
            }

            context = context.baseContext
        }
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true
    }

    /**
     * A plain-parameter form for Java callers, given a distinct JVM name because the static
     * extension compiles to the same signature.
     */
    @JvmName("isValidContextForGlideOf")
    fun isValidContextForGlide(context: Context?): Boolean = context.isValidContextForGlide()

    /**
     * Shows a long toast, switching to the main thread if needed.
     */
    @JvmStatic
    fun showLongToast(context: Context?, message: String?) {
        // Off the main thread, the call re-invokes itself on the main scheduler as a
        // fire-and-forget Completable and returns immediately.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Completable.fromAction { showLongToast(context, message) }
                .subscribeOn(BobbleSchedulers.main()).subscribe()
            return
        }
        try {
            if (context.isValidContextForGlide()) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Completable.fromAction { showToast(context, message) }
                .subscribeOn(BobbleSchedulers.main()).subscribe()
            return
        }
        try {
            // On API 24 and 25 no short toast is shown at all, and any exception here is swallowed
            // without logging.
            if (Build.VERSION.SDK_INT != 25 && Build.VERSION.SDK_INT != 24 && context.isValidContextForGlide()) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The reified overloads use T's runtime class, so generic type arguments are lost; use the
     * Type overloads for parameterised types such as List<Foo>.
     */
    inline fun <reified T> T.stringify(): String {
        return BobbleCoreSDK.moshi.adapter(T::class.java).toJson(this)
    }

    inline fun <reified T> T.stringify(moshi: Moshi): String {
        return moshi.adapter(T::class.java).toJson(this)
    }

    inline fun <T> T.stringify(type: Type): String {
        return BobbleCoreSDK.moshi.adapter<T>(type).toJson(this)
    }

    inline fun <T> T.stringify(moshi: Moshi, type: Type): String {
        return moshi.adapter<T>(type).toJson(this)
    }

    /**
     * Serialises with the shared Moshi instance and reparses the text with org.json; this throws a
     * JSONException if the JSON is not an object.
     */
    inline fun <reified T> T.toJsonObject(): JSONObject {
        return JSONObject(this.stringify())
    }

    inline fun <reified T : List<Any>> T.toJsonArray(): JSONArray {
        return JSONArray(stringify())
    }

    /**
     * A successful response with a null body, such as a 204, becomes a failure carrying an
     * HttpException, just like a non-2xx response.
     */
    inline fun <T> Response<T>.toResult(): Result<T> {
        return if (isSuccessful) {
            val data = body()
            if (data != null) {
                Result.success(data)
            } else {
                Result.failure(HttpException(this))
            }
        } else {
            Result.failure(HttpException(this))
        }
    }

    /**
     * Java-facing wrappers for the inline extensions, exposed under distinct JVM names.
     */
    @JvmName("toResultOf")
    fun <T> toResult(response: Response<T>): Result<T> = response.toResult()

    @JvmName("toBobbleResultOf")
    fun <T : Any> toBobbleResult(response: Response<T>): BobbleResult<T> = response.toBobbleResult()

    inline fun <T : Any> Response<T>.toBobbleResult(): BobbleResult<T> {
        return if (isSuccessful) {
            val data = body()
            if (data != null) {
                BobbleResult.success(data)
            } else {
                BobbleResult.failure(HttpException(this))
            }
        } else {
            BobbleResult.failure(HttpException(this))
        }
    }

    inline fun totalRamMemorySize(context: Context): DeviceType {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is in bytes and is rounded up to whole GB. Examples: exactly 2.0 GB gives LOW;
        // 2.8 GB becomes 3 and gives MID; 4.2 GB becomes 5 and gives HIGH.
        val totalMemoryInGb = Math.ceil(memoryInfo.totalMem / (1024.0 * 1024.0 * 1024.0))
        // The device type is decided by total RAM (in GB) only.
        return when {
            totalMemoryInGb < 3.0 -> {
                DeviceType.LOW_END_DEVICE
            }
            // The total is rounded up to whole GB, so MID_END_DEVICE covers 3 and 4 GB devices.
            totalMemoryInGb <= 4.0 -> {
                DeviceType.MID_END_DEVICE
            }
            else -> {
                DeviceType.HIGH_END_DEVICE
            }
        }
    }

    @JvmStatic
    fun isSystemInDarkMode(context: Context): Boolean {
        // Only the night bits of uiMode are compared, so an undefined or "no" night mode returns
        // false.
        return (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }
}

/**
 * mutableSetOf keeps first-seen order, so for [[1,2],[2,3]] the result is [1,2,3]; duplicates
 * within a list are also collapsed.
 */
fun <T> concatenateUnique(lists: List<List<T>>): List<T> {
    val uniqueSet = mutableSetOf<T>()
    for (list in lists) {
        uniqueSet.addAll(list)
    }
    return uniqueSet.toList()
}

/**
 * Returns null both on a parse error and when the JSON is a literal null.
 */
inline fun <reified T> String.convert(): T? = try {
    BobbleCoreSDK.moshi.adapter(T::class.java).fromJson(this)
} catch (e: Exception) {
    null
}

/**
 * When logFirebase is true, the throwable is first reported through the app controller under the
 * tag "createError".
 */
fun <T> createError(throwable: Throwable, logFirebase: Boolean = false): Result<T> {
    if (logFirebase)
        BobbleCoreSDK.appController.logException("createError", throwable)
    return Result.failure(throwable)
}

/**
 * Invokes [ifNotEmpty] for a non-empty String or Collection, and [ifEmpty] for an empty
 * String or Collection or a null receiver. Any other non-null receiver yields null.*/
@JvmOverloads
fun <T: Any, K: Any?> T?.ifNotNullAndEmpty(ifNotEmpty: T.() -> K, ifEmpty: (() -> K)? = null): K? {
    // Examples: "" runs ifEmpty, listOf(1) runs ifNotEmpty, 5 gives null, and null runs ifEmpty,
    // or gives null if no ifEmpty was passed.
    return when(this) {
        is String -> if (this.isNotEmpty()) ifNotEmpty.invoke(this) else ifEmpty?.invoke()
        is Collection<*> -> if (this.isNotEmpty()) ifNotEmpty.invoke(this) else ifEmpty?.invoke()
        else -> if (this == null) {
            ifEmpty?.invoke()
        } else {
            null
        }
    }
}

/**
 * Because this is inline, the callback adds no lambda allocation, and it runs only in debug
 * builds.
 */
inline fun onlyOnDebug(callback: () -> Unit) {
    if (BuildConfig.DEBUG)
        callback()
}

inline fun onlyOnRelease(callback: () -> Unit) {
    if (!BuildConfig.DEBUG)
        callback()
}

/**
 * The message and error lambdas are only evaluated in debug builds, so release builds never build
 * the strings.
 */
inline fun logDebug(tag: String, msgCallback: () -> String, errCallback: () -> Throwable? = { null }) {
    onlyOnDebug {
        BLog.d(tag, msgCallback(), errCallback())
    }
}

inline fun logError(tag: String, msgCallback: () -> String, errCallback: () -> Throwable? = { null }) {
    onlyOnDebug {
        BLog.e(tag, msgCallback(), errCallback())
    }
}

inline fun logWarning(tag: String, msgCallback: () -> String, errCallback: () -> Throwable? = { null }) {
    onlyOnDebug {
        BLog.w(tag, msgCallback(), errCallback())
    }
}

/**
 * The time is logged in every build type; if block throws, nothing is logged and the exception
 * propagates.
 */
inline fun <T> logTime(tag: String, block: () -> T): T {
    val startTime = SystemClock.uptimeMillis()
    val result = block()
    val endTime = SystemClock.uptimeMillis()
    BLog.d(tag, "Time taken: ${endTime - startTime}ms")
    return result
}

/**
 * Each single call is synchronised on the returned wrapper; iterating over it still needs manual
 * synchronisation on that map.
 */
fun <T, K> synchronizedMap(): MutableMap<T, K> {
    return Collections.synchronizedMap(mutableMapOf<T, K>())
}

/**
 * Builds a new map without the entries whose value is null.
 */
fun <K, V> Map<K, V?>.toNonNullMap(): Map<K, V> {
    val map = mutableMapOf<K, V>()
    forEach { (key, value) ->
        value?.let { map[key] = it }
    }
    return map
}

/**
 * Use this overload for parameterised types, such as one built with Moshi's Types helpers.
 */
inline fun <reified T> String.convert(type: Type): T? = try {
    BobbleCoreSDK.moshi.adapter<T>(type).fromJson(this)
} catch (e: Exception) {
    null
}

fun String.toBasicFont(): String {
    return BobbleCoreSDK.appController.getBasicFont(this)
}

fun JSONArray.toStringList(): List<String> {
    val stringList = mutableListOf<String>()

    for (i in 0 until length()) {
        stringList.add(getString(i))
    }

    return stringList
}

/**
 * true maps to 1 and false to 0.
 */
fun Boolean.toInt() = if (this) 1 else 0
