/*
 * Reads and writes VariantsInfo as a JSON object with the keys info and type, using adapters that
 * Moshi resolves once in the constructor. fromJson collects values into locals and builds the
 * result only after endObject, while toJson always emits both names in a fixed order.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VariantsInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VariantsInfo>() {
  /**
   * The position of each name is the index that selectName returns, so 0 means info and 1 means
   * type in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("info", "type")

  private val infoAdapter: JsonAdapter<Info> = moshi.adapter<Info>(Info::class.java, emptySet(),
      "info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): VariantsInfo {
    var info: Info? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins; if a key is missing, its field stays null.
      when (reader.selectName(options)) {
        0 -> info = infoAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VariantsInfo(
        info = info,
        type = type
    )
  }

  public override fun toJson(writer: JsonWriter, value: VariantsInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("info")
    infoAdapter.toJson(writer, value.info)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * 34 is the exact length: 21 characters for the prefix, 12 for VariantsInfo and 1 for the
   * closing bracket.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VariantsInfo").append(')') }
}
