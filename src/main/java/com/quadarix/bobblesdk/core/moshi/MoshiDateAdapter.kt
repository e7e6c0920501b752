/*
 * Converts MoshiDate fields between "yyyy-MM-dd" strings and Date values in the default time zone,
 * and null passes through. The lazily built formatter is shared, so each call locks on it.
 */
package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MoshiDateAdapter {
  private val dateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
  }

  @FromJson
  @MoshiDate
  fun fromJson(
    dateString: String?,
  ): Date? {
    return dateString?.let { synchronized(dateFormat) { dateFormat.parse(it) } }
  }

  @ToJson
  fun toJson(
    @MoshiDate
    moshiDate: Date?,
  ): String? {
    return moshiDate?.let { synchronized(dateFormat) { dateFormat.format(it) } }
  }
}
