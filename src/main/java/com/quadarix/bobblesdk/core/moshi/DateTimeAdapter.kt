/*
 * Converts between UTC "yyyy-MM-dd HH:mm:ss" strings and epoch milliseconds for DateTime fields,
 * with nullable and non-null variants sharing one formatter. Each use of that formatter is
 * synchronized on it because SimpleDateFormat is not thread-safe.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTimeAdapter {
  private val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply {
    // With UTC, "1970-01-01 00:00:01" parses to 1000 whatever the device zone is.
    timeZone = TimeZone.getTimeZone("UTC")
  }

  @FromJson
  @DateTime
  fun fromJson(
    formattedTime: String?,
  ): Long? {
    return formattedTime?.let { synchronized(format) { format.parse(formattedTime)?.time } }
  }

  @ToJson
  fun toJson(
    @DateTime
    timeInMillis: Long?,
  ): String? {
    return timeInMillis?.let {
      synchronized(format) { format.format(Date(timeInMillis)) }
    }
  }

  @FromJson
  @DateTime
  fun fromJsonNonNull(
    formattedTime: String,
  ): Long {
    return synchronized(format) { format.parse(formattedTime)?.time } ?: throw Exception()
  }

  @ToJson
  fun toJson(
    @DateTime
    timeInMillis: Long,
  ): String {
    return synchronized(format) { format.format(Date(timeInMillis)) }
  }
}
