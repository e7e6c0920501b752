/*
 * Converts CustomTextDetails to and from a JSON object with eight optional keys. fromJson starts
 * every field at null, overwrites each one whose key appears and skips unknown keys. It then calls
 * the primary constructor directly, since every parameter may be null and no default needs a mask.
 * toJson always writes all eight keys in declaration order through the nested adapters.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CustomTextDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<CustomTextDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("position", "font", "stroke1",
      "stroke2", "stroke3", "shadow", "originalHeight", "originalWidth")

  private val nullableCustomTextPositionAdapter: JsonAdapter<CustomTextPosition?> =
      moshi.adapter(CustomTextPosition::class.java, emptySet(), "position")

  private val nullableFontAdapter: JsonAdapter<Font?> = moshi.adapter(Font::class.java, emptySet(),
      "font")

  /**
   * Shared by stroke1, stroke2 and stroke3; the field name given here is only the first of them.
   */
  private val nullableStrokeAdapter: JsonAdapter<Stroke?> = moshi.adapter(Stroke::class.java,
      emptySet(), "stroke1")

  private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java,
      emptySet(), "shadow")

  /**
   * Uses the boxed Integer type so a JSON null decodes to null instead of failing; shared by
   * originalHeight and originalWidth.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "originalHeight")

  /**
   * Capacity 39 equals the length of GeneratedJsonAdapter(CustomTextDetails): 21 + 17 + 1.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CustomTextDetails").append(')')
    }

  public override fun fromJson(reader: JsonReader): CustomTextDetails {
    var position: CustomTextPosition? = null
    var font: Font? = null
    var stroke1: Stroke? = null
    var stroke2: Stroke? = null
    var stroke3: Stroke? = null
    var shadow: Shadow? = null
    var originalHeight: Int? = null
    var originalWidth: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null leaves the field null, the same as when the key is
        // absent.
        0 -> position = nullableCustomTextPositionAdapter.fromJson(reader)
        1 -> font = nullableFontAdapter.fromJson(reader)
        2 -> stroke1 = nullableStrokeAdapter.fromJson(reader)
        3 -> stroke2 = nullableStrokeAdapter.fromJson(reader)
        4 -> stroke3 = nullableStrokeAdapter.fromJson(reader)
        5 -> shadow = nullableShadowAdapter.fromJson(reader)
        6 -> originalHeight = nullableIntAdapter.fromJson(reader)
        7 -> originalWidth = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // selectName returns -1 for any name outside options; the name and its whole value are
          // skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomTextDetails(position = position, font = font, stroke1 = stroke1, stroke2 = stroke2,
        stroke3 = stroke3, shadow = shadow, originalHeight = originalHeight, originalWidth =
        originalWidth)
  }

  public override fun toJson(writer: JsonWriter, value: CustomTextDetails?) {
    // Only a null outer object is rejected; null fields inside it go to the nested nullable
    // adapters.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("position")
    nullableCustomTextPositionAdapter.toJson(writer, value.position)
    writer.name("font")
    nullableFontAdapter.toJson(writer, value.font)
    writer.name("stroke1")
    nullableStrokeAdapter.toJson(writer, value.stroke1)
    writer.name("stroke2")
    nullableStrokeAdapter.toJson(writer, value.stroke2)
    writer.name("stroke3")
    nullableStrokeAdapter.toJson(writer, value.stroke3)
    writer.name("shadow")
    nullableShadowAdapter.toJson(writer, value.shadow)
    writer.name("originalHeight")
    nullableIntAdapter.toJson(writer, value.originalHeight)
    writer.name("originalWidth")
    nullableIntAdapter.toJson(writer, value.originalWidth)
    writer.endObject()
  }
}
