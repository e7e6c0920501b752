package com.quadarix.bobblesdk.core.utils

import java.util.Locale

/*
* This function supports parsing strings in the following formats, retrieved from locale.toString():
* "en"
* "en_US"
* "en_US_POSIX"*/
fun String.toLocale(): Locale? {
    // Limit 3 leaves further underscores in the variant: "a_B_c_d" gives variant "c_d".
    val result = split(Regex("_"), limit = 3)
    return when(result.size) {
        1 -> Locale(result[0])
        2 -> Locale(result[0], result[1])
        3 -> Locale(result[0], result[1], result[2])
        else -> null
    }
}
