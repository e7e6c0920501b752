/*
 * Converts LocationSearch to and from a JSON object whose icon and text fields are each a map of
 * strings. fromJson reads both through one shared map adapter and marks each field it sees in a
 * bit mask. It builds the object directly when both appeared, or otherwise through a lazily cached
 * reflective constructor. toJson writes icon, then text.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [LocationSearch].
 */
public class LocationSearchJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationSearch>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "text")

  /**
   * Serves both icon and text, since the two fields share the same map type.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "icon")

  @Volatile
  private var constructorRef: Constructor<LocationSearch>? = null

  override fun fromJson(reader: JsonReader): LocationSearch {
    var icon: Map<String, String>? = null
    var text: Map<String, String>? = null
    // Bit 0 tracks icon and bit 1 tracks text; a bit left set means that field was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null clears the bit just as a map would, so icon is then passed as null
          // rather than taken from its default.
          icon = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          text = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -4) {
      return LocationSearch(
        icon = icon,
        text = text
      )
    } else {
      // For example, {"icon":{}} gives mask0 = -1 & ~1 = -2, and the constructor fills text from
      // its default.
      val localConstructor: Constructor<LocationSearch> = this.constructorRef ?:
          LocationSearch::class.java.getDeclaredConstructor(Map::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(icon, text, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationSearch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableMapOfStringStringAdapter.toJson(writer, value_.icon)
    writer.name("text")
    nullableMapOfStringStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LocationSearch").append(')') }
}
