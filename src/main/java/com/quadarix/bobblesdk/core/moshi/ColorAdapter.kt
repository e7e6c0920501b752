/*
 * Converts between hex color strings and packed color ints for HexColor and HexColorMap fields.
 * Reads go through Color.parseColor, writes print eight hex digits, and null passes through.
 */
package com.quadarix.bobblesdk.core.moshi

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ColorAdapter {
  @FromJson
  @HexColor
  fun fromJson(
    rgb: String,
  ): Int {
    return try {
      Color.parseColor(rgb)
    } catch (e: Exception) {
      Color.parseColor("#00ffffff")
    }
  }

  @ToJson
  fun toJson(
    @HexColor
    rgb: Int,
  ): String {
    // Negative ints print as unsigned hex, so -16777216 becomes "#ff000000".
    return String.format("#%08x", rgb)
  }

  @ToJson
  fun toJson(
    @HexColor
    rgb: Int?,
  ): String? {
    return rgb?.let { toJson(rgb) }
  }

  @FromJson
  @HexColor
  fun fromJsonNull(rgb: String?): Int? {
    return try {
      if (rgb != null) fromJson(rgb) else null
    } catch (e: Exception) {
      Color.parseColor("#00ffffff")
    }
  }

  @ToJson
  fun toJson(
    @HexColorMap
    rgb: Map<String, Int>?,
  ): Map<String, String>? {
    return rgb?.mapValues {
      String.format("#%08x", it.value)
    }
  }

  @FromJson
  @HexColorMap
  fun fromJson(
    rgb: Map<String, String>?,
  ): Map<String, Int>? {
    return rgb?.mapValues {
      // Unlike a single value, a bad entry here throws instead of falling back.
      Color.parseColor(it.value)
    }
  }
}
