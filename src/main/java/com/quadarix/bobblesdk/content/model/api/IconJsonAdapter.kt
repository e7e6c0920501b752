/*
 * Converts Icon to and from a JSON object with the keys height, width and png. One nullable Int
 * adapter serves both dimensions, and a nullable FixedWidth.FixedWidthUrl adapter serves png.
 * fromJson records which keys appeared in a bit mask. If all three appeared, it builds Icon
 * directly; otherwise a cached reflected default-argument constructor fills the missing ones from
 * their defaults. toJson always emits all three names in the same order.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class IconJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Icon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("height", "width", "png")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  private val nullableFixedWidthUrlAdapter: JsonAdapter<FixedWidth.FixedWidthUrl?> =
      moshi.adapter(FixedWidth.FixedWidthUrl::class.java, emptySet(), "png")

  @Volatile
  private var constructorRef: Constructor<Icon>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Icon").append(')') }

  override fun fromJson(reader: JsonReader): Icon {
        var height: Int? = null
        var width: Int? = null
        var png: FixedWidth.FixedWidthUrl? = null
        // Starts with every bit set. Each key found clears its bit even when its value is JSON
        // null, so an explicit null overrides the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
            0 -> {
                height = this.nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0x1.inv()
            }
            1 -> {
                width = this.nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0x2.inv()
            }
            2 -> {
                png = this.nullableFixedWidthUrlAdapter.fromJson(reader)
                mask0 = mask0 and 0x4.inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
          }
        }
        reader.endObject()
        // All three bits cleared gives 0xfffffff8. With only height and png present, mask0 is -1 &
        // ~1 & ~4 = 0xfffffffa, so bit 1 stays set and the reflected constructor gives width its
        // default.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set
            @Suppress("UNCHECKED_CAST")
            return Icon(
                    height = height,
                    width = width,
                    png = png
                )
        }
        // The looked-up signature is the three properties, then the Int mask and a
        // DefaultConstructorMarker, which is passed as null.
        val localConstructor: Constructor<Icon> = this.constructorRef ?:
            Icon::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType,
            FixedWidth.FixedWidthUrl::class.java,
            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
            this.constructorRef = it }
        return localConstructor.newInstance(
            height,
            width,
            png,
            mask0,
          /* DefaultConstructorMarker */ null
        )
      }

  /**
   * Throws on a null Icon rather than writing JSON null; wrapping the adapter with nullSafe
   * handles null values.
   */
  override fun toJson(writer: JsonWriter, value: Icon?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        this.nullableIntAdapter.toJson(writer, value.height)
        writer.name("width")
        this.nullableIntAdapter.toJson(writer, value.width)
        writer.name("png")
        this.nullableFixedWidthUrlAdapter.toJson(writer, value.png)
        writer.endObject()
      }
}
