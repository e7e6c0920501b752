/*
 * Converts Shadow to and from a JSON object with the keys x, y, radius, type and color. One
 * nullable Int adapter reads the three numbers, and one nullable String adapter reads type and
 * color. fromJson tracks only the defaulted numeric properties in a bit mask. It builds Shadow
 * directly when all three appeared; otherwise it goes through a reflected default-argument
 * constructor cached in constructorRef. toJson writes all five keys in the options order.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class ShadowJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Shadow>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "radius", "type",
      "color")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "x")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<Shadow>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Shadow").append(')') }

  override fun fromJson(reader: JsonReader): Shadow {
        var x: Int? = null
        var y: Int? = null
        var radius: Int? = null
        var type: String? = null
        var color: String? = null
        // Only x, y and radius have defaults and own bits 0 to 2. type and color carry no bit, so
        // when absent they reach the constructor as null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
          // A result of -1 covers keys not in options. The name and its whole value, nested or
          // not, are skipped so the reader stays positioned on the next key.
          when (reader.selectName(this.options)) {
            0 -> {
                x = this.nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0x1.inv()
            }
            1 -> {
                y = this.nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0x2.inv()
            }
            2 -> {
                radius = this.nullableIntAdapter.fromJson(reader)
                mask0 = mask0 and 0x4.inv()
            }
            3 -> type = this.nullableStringAdapter.fromJson(reader)
            4 -> color = this.nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
          }
        }
        reader.endObject()
        // 0xfffffff8 means x, y and radius were all seen. Input with only x and color leaves mask0
        // at 0xfffffffe, so y and radius come from their defaults through the reflected
        // constructor.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set
            @Suppress("UNCHECKED_CAST")
            return Shadow(
                    x = x,
                    y = y,
                    radius = radius,
                    type = type,
                    color = color
                )
        }
        val localConstructor: Constructor<Shadow> = this.constructorRef ?:
            Shadow::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
            this.constructorRef = it }
        return localConstructor.newInstance(
            x,
            y,
            radius,
            type,
            color,
            mask0,
          /* DefaultConstructorMarker */ null
        )
      }

  /**
   * Throws on a null Shadow instead of writing JSON null. Every key is written even when its value
   * is null, which goes through the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value: Shadow?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        this.nullableIntAdapter.toJson(writer, value.x)
        writer.name("y")
        this.nullableIntAdapter.toJson(writer, value.y)
        writer.name("radius")
        this.nullableIntAdapter.toJson(writer, value.radius)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("color")
        this.nullableStringAdapter.toJson(writer, value.color)
        writer.endObject()
      }
}
