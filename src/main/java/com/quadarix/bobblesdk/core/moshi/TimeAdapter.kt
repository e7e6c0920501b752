/*
 * Converts Time fields between "HH:mm" strings and Date values. Null passes through, and each call
 * locks the shared formatter.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeAdapter {
  private val timeFormat by lazy {
    SimpleDateFormat("HH:mm", Locale.ENGLISH)
  }

  @FromJson
  @Time
  fun fromJson(
    timeString: String?,
  ): Date? {
    // Parsed Dates fall on 1970-01-01 in the default time zone.
    return timeString?.let { synchronized(timeFormat) { timeFormat.parse(it) } }
  }

  @ToJson
  fun toJson(
    @Time
    time: Date?,
  ): String? {
    return time?.let { synchronized(timeFormat) { timeFormat.format(it) } }
  }
}
