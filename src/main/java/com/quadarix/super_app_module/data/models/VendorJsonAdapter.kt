/*
 * Reads and writes Vendor as a JSON object whose only known key is id, holding an optional
 * integer. Unknown keys are skipped. An absent id and an explicit null both give a null vendorId,
 * and a repeated id keeps its last value. toJson always writes the id key.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VendorJsonAdapter(moshi: Moshi) : JsonAdapter<Vendor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  /**
   * The boxed Integer type lets this adapter read and write null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "vendorId")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Vendor" + ")"

  override fun fromJson(reader: JsonReader): Vendor {
    var vendorId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> vendorId = nullableIntAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Vendor(
        vendorId = vendorId
    )
  }

  override fun toJson(writer: JsonWriter, value_: Vendor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.vendorId)
    writer.endObject()
  }
}
