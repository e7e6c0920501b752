/*
 * Moshi adapter for Details that keeps the Kotlin default values of its two constructor
 * parameters. fromJson records in a bit mask which keys were present. When both were present it
 * calls the constructor directly. Otherwise it calls the synthetic defaults constructor through
 * reflection and caches that constructor after the first lookup. toJson always writes both keys.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for resolving [Details].
 */
internal class DetailsJsonAdapter(moshi: Moshi) : JsonAdapter<Details>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locationSearch", "searchFilters")

  private val nullableLocationSearchAdapter: JsonAdapter<LocationSearch?> =
      moshi.adapter(LocationSearch::class.java, emptySet(), "locationSearch")

  private val nullableDetectedIntentAdapter: JsonAdapter<DetectedIntent?> =
      moshi.adapter(DetectedIntent::class.java, emptySet(), "searchFilters")

  @Volatile
  private var constructorRef: Constructor<Details>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"Details"})"

  override fun fromJson(reader: JsonReader): Details {
    var locationSearch: LocationSearch? = null
    var searchFilters: DetectedIntent? = null
    // The mask starts with all bits set. Bit 0 stands for locationSearch and bit 1 for
    // searchFilters, and a set bit means that parameter was not supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          locationSearch = nullableLocationSearchAdapter.fromJson(reader)
          // -2 clears bit 0, marking locationSearch as supplied even when its JSON value was null.
          mask0 = mask0 and (-2)
        }
        1 -> {
          searchFilters = nullableDetectedIntentAdapter.fromJson(reader)
          mask0 = mask0 and (-3)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared. With only locationSearch present the mask is
    // -2, so bit 1 stays set and the defaults constructor fills in the default for searchFilters.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Details(
          locationSearch = locationSearch,
          searchFilters = searchFilters
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Details> = this.constructorRef ?:
          Details::class.java.getDeclaredConstructor(LocationSearch::class.java,
              DetectedIntent::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
          locationSearch,
          searchFilters,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Details?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locationSearch")
    nullableLocationSearchAdapter.toJson(writer, value_.locationSearch)
    writer.name("searchFilters")
    nullableDetectedIntentAdapter.toJson(writer, value_.searchFilters)
    writer.endObject()
  }
}
