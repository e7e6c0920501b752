/*
 * String helpers that take the extension, MIME type and file names from a URL using Android's
 * MimeTypeMap, and split URL-encoded comma lists. getMimeType returns only the top-level MIME
 * type.
 */
package com.quadarix.bobblesdk.core.utils

import android.webkit.MimeTypeMap
import java.net.URLDecoder

fun String.getMimeFolderFromUrl(): String {
    val ext = getExtension()
    // ".../pic.png" maps to "image/png", which gives "image". An unknown extension gives "others".
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)?.substringBefore("/") ?: "others"
}

fun String.getExtension(): String {
    return MimeTypeMap.getFileExtensionFromUrl(this)
}

fun String.getMimeTypeFromUrl(): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(this)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}

fun String.getFileNameFromUrl(): String {
    // A string with no "/" is returned whole.
    return this.substringAfterLast("/")
}

fun String.getFileNameWithCustomExtension(extension: String):String
{
    // removePrefix makes "png" and ".png" both give "name.png".
    return getFileNameWithoutExtension() + "." +extension.removePrefix(".")
}


fun String.getFileNameWithoutExtension(): String {
    // "a/b/file.tar.gz" gives "file.tar". A name without a dot is returned whole.
    return this.getFileNameFromUrl().substringBeforeLast(".")
}

fun String.urlDecodeAndGetCommaSeparatedValues(): List<String> {
    return runCatching {
        URLDecoder.decode(this, "UTF-8")
    }.getOrElse {
        ""
    }.split(",")
}

typealias MimeTypeType = String

fun String.getMimeType(): MimeTypeType {
    return getMimeFolderFromUrl()
}
