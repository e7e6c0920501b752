package com.quadarix.bobblesdk.core.utils

import android.os.SystemClock
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.BuildConfig
import java.lang.reflect.Type
import java.util.Collections
import org.json.JSONArray

/**
 * Keeps the first-seen order and drops repeats within and across lists, e.g. [[1,2],[2,3]] gives
 * [1,2,3].
 */
fun <T> concatenateUnique(lists: List<List<T>>): List<T> {
    val uniqueSet = mutableSetOf<T>()
    for (list in lists) {
        uniqueSet.addAll(list)
    }
    return uniqueSet.toList()
}

/**
 * Any parse exception becomes null. The adapter is looked up by class alone, so the type arguments
 * of generic targets are lost; use the Type overload for those.
 */
inline fun <reified T> String.convert(): T? = try {
    BobbleCoreSDK.moshi.adapter(T::class.java).fromJson(this)
} catch (e: Exception) {
    null
}

/**
 * Always returns a failure. The exception is reported only when logFirebase is true.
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

inline fun onlyOnDebug(callback: () -> Unit) {
    if (BuildConfig.DEBUG)
        callback()
}

inline fun onlyOnRelease(callback: () -> Unit) {
    if (!BuildConfig.DEBUG)
        callback()
}

/**
 * The message and error lambdas run only in debug builds, so building the text costs nothing in
 * release.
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
 * This logs in every build, unlike logDebug. If block throws, nothing is logged and the exception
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
 * Iterating the returned map still needs manual synchronization on it; single calls are locked.
 */
fun <T, K> synchronizedMap(): Map<T, K> {
    return Collections.synchronizedMap(mutableMapOf<T, K>())
}

/**
 * Entries whose value is null are dropped. The rest keep their original order.
 */
fun <K, V> Map<K, V?>.toNonNullMap(): Map<K, V> {
    val map = mutableMapOf<K, V>()
    forEach { (key, value) ->
        value?.let { map[key] = it }
    }
    return map
}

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

fun Boolean.toInt() = if (this) 1 else 0
