package com.quadarix.bobblesdk.core.utils

import android.util.Log
import com.quadarix.bobblesdk.core.BuildConfig

/**
 * Logger of the SDK: debug and warning lines are written only in debug builds, errors always.
 */
object BLog {

    private const val DEFAULT_TAG = "BobbleSDK"

    @JvmStatic
    fun d(message: String?) = d(DEFAULT_TAG, message)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String?, error: Throwable? = null) {
        if (BuildConfig.DEBUG) Log.d(tag, message.toString(), error)
    }

    @JvmStatic
    fun e(message: String?) = e(DEFAULT_TAG, message)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, error: Throwable? = null) {
        Log.e(tag, message.toString(), error)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String?, error: Throwable? = null) {
        if (BuildConfig.DEBUG) Log.w(tag, message.toString(), error)
    }

    @JvmStatic
    fun printStackTrace(error: Throwable?) {
        if (BuildConfig.DEBUG) error?.printStackTrace()
    }

    /**
     * Warns that an event is logged without one of its parameters.
     */
    @JvmStatic
    fun warnMissingEventParam(eventName: String, paramName: String) {
        w(DEFAULT_TAG, "Event $eventName is missing the parameter $paramName")
    }
}
