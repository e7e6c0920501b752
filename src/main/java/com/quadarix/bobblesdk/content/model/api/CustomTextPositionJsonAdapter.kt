/*
 * Turns a JSON object with keys x, y, width and height, plus an optional angle, into a
 * CustomTextPosition with Moshi, and writes one back out. fromJson matches keys by their index in
 * options, rejects explicit nulls and skips unknown keys. It also records in a bit mask whether
 * angle arrived. With angle present it calls the constructor directly; without it, it calls the
 * Kotlin synthetic defaults constructor by reflection and caches that lookup in constructorRef.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomTextPositionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomTextPosition>() {
  /**
   * The index of each name here is the branch number in fromJson, so the two must stay in the same
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height", "angle")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "x")

  /**
   * Volatile so a constructor cached by one thread is seen by others; two threads racing only look
   * it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<CustomTextPosition>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CustomTextPosition").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomTextPosition {
    var x: Int? = null
    var y: Int? = null
    var width: Int? = null
    var height: Int? = null
    // This 0 only fills the slot; when angle is absent its mask bit stays set and the defaults
    // constructor applies the declared default instead.
    var angle: Int? = 0
    // All bits set means every defaultable parameter is missing; bit 4 (0x10) stands for angle,
    // the fifth parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          x = intAdapter.fromJson(reader)
          if (x == null) {
            throw Util.unexpectedNull("x", "x", reader)
          }
        }
        1 -> {
          y = intAdapter.fromJson(reader)
          if (y == null) {
            throw Util.unexpectedNull("y", "y", reader)
          }
        }
        2 -> {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
        }
        3 -> {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
        }
        4 -> {
          angle = intAdapter.fromJson(reader)
          if (angle == null) {
            throw Util.unexpectedNull("angle", "angle", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with angle read, mask0 is -1 and not 0x10 = 0xffffffef, so this branch runs;
    // without angle, mask0 stays -1 and the reflective path runs.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CustomTextPosition(
          x = x ?: throw Util.missingProperty("x", "x", reader),
          y = y ?: throw Util.missingProperty("y", "y", reader),
          width = width ?: throw Util.missingProperty("width", "width", reader),
          height = height ?: throw Util.missingProperty("height", "height", reader),
          angle = angle!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: CustomTextPosition::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the four required ints, then angle, the mask and null for the marker; a
      // missing x, y, width or height throws only here, after the whole object is read.
      return localConstructor.newInstance(
          x ?: throw Util.missingProperty("x", "x", reader),
          y ?: throw Util.missingProperty("y", "y", reader),
          width ?: throw Util.missingProperty("width", "width", reader),
          height ?: throw Util.missingProperty("height", "height", reader),
          angle,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CustomTextPosition?) {
    value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("x")
    intAdapter.toJson(writer, value.x)
    writer.name("y")
    intAdapter.toJson(writer, value.y)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("angle")
    intAdapter.toJson(writer, value.angle)
    writer.endObject()
  }
}
