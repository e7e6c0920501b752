/*
 * Does the same UTC "yyyy-MM-dd HH:mm:ss" to epoch-millis conversion as DateTimeAdapter, but
 * runCatching turns every failure into null. The formatter is shared, so each use locks on it.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Moshi adapter that maps null if parsing of date fails
 */
class DateTimeNullableAdapter {
  private val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply {
    timeZone = TimeZone.getTimeZone("UTC")
  }

  @FromJson
  @DateTimeNullable
  fun fromJson(
    formattedTime: String?,
  ): Long? {
    // A malformed string such as "2020-13" reads as null instead of aborting the whole parse.
    return runCatching {
      formattedTime?.let { synchronized(format) { format.parse(formattedTime)?.time } }
    }.getOrNull()
  }

  @ToJson
  fun toJson(
    @DateTimeNullable
    timeInMillis: Long?,
  ): String? {
    return runCatching {
      timeInMillis?.let {
        synchronized(format) { format.format(Date(timeInMillis)) }
      }
    }.getOrNull()
  }
}
