/*
 * Reads and writes Stroke as a JSON object with "color" and "width" keys through Moshi. fromJson
 * records in a bitmask whether "width" appeared: if it did, Stroke is built directly, otherwise
 * through a reflective Kotlin default-argument constructor cached in constructorRef. toJson always
 * writes both keys from the value's fields.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StrokeJsonAdapter(moshi: Moshi) : JsonAdapter<Stroke>() {
  private val options: JsonReader.Options = JsonReader.Options.of("color", "width")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "color")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  @Volatile
  private var constructorRef: Constructor<Stroke>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Stroke").append(')')
  }

  override fun fromJson(reader: JsonReader): Stroke {
    var color: String? = null
    var width: Int? = null
    // Starts with every bit set (0xffffffff). Reading "width" clears bit 1, giving 0xfffffffd,
    // while reading "color" leaves the mask unchanged.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> color = nullableStringAdapter.fromJson(reader)
        1 -> {
          width = nullableIntAdapter.fromJson(reader)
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
    // Example: {"width":3} ends at 0xfffffffd and takes this branch, while {"color":"red"} keeps
    // 0xffffffff and falls through to the reflective constructor.
    if (mask0 == 0xfffffffd.toInt()) {
      return Stroke(
          color = color,
          width = width
      )
    }
    // The mask tells the synthetic constructor which parameters take their declared defaults. The
    // lookup is stored once, and the volatile field makes the stored reference visible to other
    // threads.
    val localConstructor = this.constructorRef ?:
        Stroke::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        color,
        width,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Stroke?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.endObject()
  }
}
