/*
 * Reads and writes CustomHeadPosition as a JSON object with the keys x, y, height and angle, all
 * through one shared Int adapter. fromJson fills local variables as names arrive. It then builds
 * the object through the primary constructor, or through a reflected synthetic constructor that
 * applies angle's default when angle is absent. toJson writes all four keys in a fixed order.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CustomHeadPositionJsonAdapter(moshi: Moshi) : JsonAdapter<CustomHeadPosition>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "height", "angle")

  /**
   * One adapter serves all four fields; a JSON null for any of them makes fromJson throw instead
   * of storing null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "x")

  @Volatile
  private var constructorRef: Constructor<CustomHeadPosition>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CustomHeadPosition").append(')')
    }

  public override fun fromJson(reader: JsonReader): CustomHeadPosition {
    var x: Int? = null
    var y: Int? = null
    var height: Int? = null
    var angle: Int? = 0
    // Bit 3 is cleared once "angle" has been read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
            "height", reader)
        3 -> {
          angle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("angle", "angle",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Names outside options are consumed along with their value, so unknown keys are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 3 of -1 gives -1 and not 8 = -9, so this is true exactly when angle was
    // present.
    if (mask0 == -9) {
      // Every parameter with a default was read, so the constructor is called directly
      return CustomHeadPosition(x = x ?: throw Util.missingProperty("x", "x", reader), y = y ?:
          throw Util.missingProperty("y", "y", reader), height = height ?: throw
          Util.missingProperty("height", "height", reader), angle = angle as Int)
    } else {
      // Missing values fall back to the class defaults through the synthetic constructor
      val localConstructor: Constructor<CustomHeadPosition> = this.constructorRef
          ?: CustomHeadPosition::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments are x, y, height, angle, the mask and a null marker. Bit 3 still set tells the
      // constructor to use angle's declared default instead of the passed 0. An absent x, y or
      // height still throws missingProperty.
      return localConstructor.newInstance(
          x ?: throw Util.missingProperty("x", "x", reader),
          y ?: throw Util.missingProperty("y", "y", reader),
          height ?: throw Util.missingProperty("height", "height", reader),
          angle,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: CustomHeadPosition?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    intAdapter.toJson(writer, value.x)
    writer.name("y")
    intAdapter.toJson(writer, value.y)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("angle")
    intAdapter.toJson(writer, value.angle)
    writer.endObject()
  }
}
