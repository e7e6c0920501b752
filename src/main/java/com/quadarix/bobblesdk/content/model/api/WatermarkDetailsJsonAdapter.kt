/*
 * Converts WatermarkDetails to and from a JSON object with "url" and "position" keys, handing the
 * string and the nested WatermarkPosition to adapters obtained from the shared Moshi instance.
 * fromJson records which keys appeared in a bitmask. It then uses either the plain constructor or
 * a cached reflective one that fills in declared defaults.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WatermarkDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "position")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val nullableWatermarkPositionAdapter: JsonAdapter<WatermarkPosition?> =
      moshi.adapter(WatermarkPosition::class.java, emptySet(), "position")

  @Volatile
  private var constructorRef: Constructor<WatermarkDetails>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WatermarkDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): WatermarkDetails {
    var url: String? = null
    var position: WatermarkPosition? = null
    // Bit 0 stands for "url" and bit 1 for "position", and a set bit means the key was absent. An
    // explicit JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1u.inv())
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          position = nullableWatermarkPositionAdapter.fromJson(reader)
          // $mask = $mask and (2u.inv())
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys, 0xffffffff & 0xfffffffe & 0xfffffffd = 0xfffffffc, so the normal constructor
    // runs. With only "url" the mask is 0xfffffffe, and position gets its default null through the
    // reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      return WatermarkDetails(
          url = url,
          position = position
      )
    }
    // Looked up once and then reused. Concurrent first calls may each perform the same lookup
    // before one reference is stored.
    val localConstructor = this.constructorRef ?:
        WatermarkDetails::class.java.getDeclaredConstructor(String::class.java,
        WatermarkPosition::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        url,
        position,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WatermarkDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("position")
    nullableWatermarkPositionAdapter.toJson(writer, value_.position)
    writer.endObject()
  }
}
