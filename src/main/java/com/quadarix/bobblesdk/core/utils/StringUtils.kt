package com.quadarix.bobblesdk.core.utils

/**
 * Gets the newly appended part of a given string compared to a previous string
 * i.e. for oldString "hi", newString "hi there", the appended substring
 * is " there".
 *
 * Returns an empty string if any error occurs or the new string does not start with
 * the old string (indicative of a deletion or an unrelated string, depending on context)
 *
 * Both parameters are nullable to enable use on fields that may have not been initialized.*/
fun getAppendedSubstring(oldString: String?, newString: String?): String {
    // Equal strings give "", and so does old "hi" with new "ha there".
    return if (oldString == null || newString == null   // Checking for null
        || newString.length <= oldString.length         // Nothing appended
        || !newString.startsWith(oldString))            // String is deleted/replaced, not appended
        ""
    else
        newString.substring(oldString.length)
}

/**
 * The check is case-sensitive and reads from the last dot. "a.json" and ".json" pass, while
 * "a.JSON" and "a.json?x=1" fail.
 */
fun String.isValidJsonUrl(): Boolean {
    val jsonFileType = ".json"
    if (this.isNotEmpty()) {
        val dotIndex = this.lastIndexOf(".")
        if (dotIndex >= 0 && this.substring(dotIndex) == jsonFileType)
            return true
    }
    return false
}
