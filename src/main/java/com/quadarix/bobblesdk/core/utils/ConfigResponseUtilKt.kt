/*
 * Extension helpers that read one key from a JSONObject and hand the typed value to a callback. An
 * absent key does nothing. A value that cannot be read as the requested type makes the getter
 * throw, and that exception is logged through BLog and not propagated. Exceptions thrown by the
 * callback itself are caught and logged the same way.
 */
package com.quadarix.bobblesdk.core.utils

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.handleAsString(name: String, callback: (String) -> Unit) {
    if (has(name)) {
        try {
            callback(getString(name))
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}

fun JSONObject.handleAsLong(name: String, callback: (Long) -> Unit) {
    if (has(name)) {
        try {
            callback(getLong(name))
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}

fun JSONObject.handleAsJSONObject(name: String, callback: (JSONObject) -> Unit) {
    if (has(name)) {
        try {
            callback(getJSONObject(name))
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}

fun JSONObject.handleAsJSONArray(name: String, callback: (JSONArray) -> Unit) {
    if (has(name)) {
        try {
            callback(getJSONArray(name))
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}

fun JSONObject.handleAsInt(name: String, callback: (Int) -> Unit) {
    if (has(name)) {
        try {
            callback(getInt(name))
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}

fun JSONObject.handleAsFloat(name: String, callback: (Float) -> Unit) {
    if (has(name)) {
        try {
            // The value is read as a double and narrowed, so large or precise numbers lose
            // precision as a Float.
            callback(getDouble(name).toFloat())
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}

fun JSONObject.handleAsBoolean(name: String, callback: (Boolean) -> Unit) {
    if (has(name)) {
        try {
            callback(getBoolean(name))
        } catch (e: Exception) {
            BLog.printStackTrace(e)
        }
    }
}
