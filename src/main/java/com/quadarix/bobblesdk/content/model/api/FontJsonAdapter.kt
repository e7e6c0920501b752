/*
 * Converts Font to and from a JSON object with the keys size, color and url, reusing one nullable
 * Int adapter and one nullable String adapter from the Moshi instance. fromJson collects fields
 * into locals and records in a bit mask whether size appeared. It then calls the Font constructor
 * directly, or a reflected Kotlin default-argument constructor that is looked up once and cached.
 * toJson writes all three keys in a fixed order.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class FontJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Font>() {
  /**
   * selectName returns the index of a matched key in this list, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("size", "color", "url")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "size")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "color")

  /**
   * Set on the first read that lacks size. Concurrent readers may each look it up, and whichever
   * result is stored is reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<Font>? = null

  /**
   * Capacity 26 is the exact length: 21 characters of prefix, 4 for Font and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Font").append(')') }

  override fun fromJson(reader: JsonReader): Font {
        var size: Int? = null
        var color: String? = null
        var url: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
            0 -> {
                size = this.nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0x1.inv()
            }
            1 -> color = this.nullableStringAdapter.fromJson(reader)
            2 -> url = this.nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Only size clears a bit, so 0xfffffffe means size was present, even as JSON null. When
        // size is absent, mask0 stays -1 and the reflected constructor applies size's declared
        // default. A missing color or url stays null either way.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set
            @Suppress("UNCHECKED_CAST")
            return Font(
                    size = size,
                    color = color,
                    url = url
                )
        }
        val localConstructor: Constructor<Font> = this.constructorRef ?:
            Font::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
            this.constructorRef = it }
        return localConstructor.newInstance(
            size,
            color,
            url,
            mask0,
          /* DefaultConstructorMarker */ null
        )
      }

  override fun toJson(writer: JsonWriter, value: Font?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        this.nullableIntAdapter.toJson(writer, value.size)
        writer.name("color")
        this.nullableStringAdapter.toJson(writer, value.color)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
      }
}
