/*
 * Extension helpers that read path segments and query parameters from a Uri. Each returns an empty
 * value instead of throwing on a missing path or index.
 */
package com.quadarix.bobblesdk.core.utils

import android.net.Uri
import java.util.HashMap

fun Uri.getSubPath() : String {
    return runCatching {
        // Path "/a/b/c" splits into ["", "a", "b", "c"], so index 2 is "b". A shorter path throws,
        // and the exception is caught as "".
        path?.split("/")?.get(2).orEmpty()
    }.getOrElse { "" }
}

fun Uri.getUriPath() : String {
    return runCatching {
        path?.split("/")?.get(1).orEmpty()
    }.getOrElse { "" }
}


fun Uri.getSubPathList() : List<String> {
    return runCatching {
        // getSubPath is a single segment with no "/", so the list normally has one element. An
        // empty sub path gives [""].
        getSubPath().split("/")
    }.getOrElse { emptyList() }
}

fun Uri.getQueryParamsMap(): Map<String, String> {
    return runCatching {
        val retMap = HashMap<String, String>()
        for (queryParamName in this.queryParameterNames) {
            var value = this.getQueryParameter(queryParamName)
            // The literal text "null", in any case, is treated as missing.
            if (value == null || value.equals("null", true)) {
                value = ""
            }
            retMap[queryParamName] = value
        }
        retMap
    }.getOrElse {
        HashMap<String, String>()
    }
}
