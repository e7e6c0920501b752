/*
 * Date helpers that parse and format without throwing, and check whether today falls within a date
 * range.
 */
package com.quadarix.bobblesdk.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun SimpleDateFormat.parseOrNull(time: String?): Date? {
    return runCatching {
        // Null or empty input yields null, and a parse failure is swallowed to null.
        if (time?.isNotEmpty() == true) parse(time) else null
    }.getOrNull()
}

fun SimpleDateFormat.formatOrNull(date: Date?): String? {
    return runCatching {
        date?.let { format(it) }
    }.getOrNull()
}

/**
 *
 * @param the start date and end date should be in this format "dd-MM-yyyy"
 */
fun isDateWithInRange(startDate: String, endDate: String): Boolean {
    try {

        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        // Formatting today and parsing it back drops the time of day, so start and end dates match
        // whole days; today equal to startDate counts as in range.
        val currentDateStr = sdf.format(Date())

        val currentDate = sdf.parse(currentDateStr)
        val start = sdf.parse(startDate)
        val end = sdf.parse(endDate)

        return if (currentDate?.after(start) == true && currentDate?.before(end) == true || currentDate == start || currentDate == end) {
            true
        } else {
            false
        }
    } catch (e: Exception) {
        // An unparseable start or end date makes the check return false.
        return false
    }
}
