/*
 * Reads and writes Banner as a JSON object whose "height", "width" and "jpg" members may each be
 * null or absent. fromJson clears a bit of mask0 for each name it sees. It calls the ordinary
 * constructor only when all three names appeared. Otherwise the mask goes to a constructor found
 * by reflection and cached in constructorRef, which applies Banner's defaults for the missing
 * members.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

public class BannerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Banner>() {
  @Volatile
  private var constructorRef: Constructor<Banner>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("height", "width", "jpg")

  /**
   * One adapter serves both height and width, since both are Int?.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "height")

  private val nullableFixedWidthUrlAdapter: JsonAdapter<FixedWidth.FixedWidthUrl?> =
      moshi.adapter(FixedWidth.FixedWidthUrl::class.java, emptySet(), "jpg")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Banner").append(')') }

  override fun fromJson(reader: JsonReader): Banner {
    reader.beginObject()
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    var height: Int? = null
    var width: Int? = null
    var jpg: FixedWidth.FixedWidthUrl? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is stored as null here. It still clears the bit, so a member that is
          // present but null counts as supplied.
          height = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          width = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          jpg = nullableFixedWidthUrlAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing three bits turns -1 into -8. A body holding only "height" gives -2, so width and
    // jpg take their null defaults through the constructor below.
    if (mask0 == -8) {
      return Banner(
          height = height,
          width = width,
          jpg = jpg
      )
    }
    // Missing properties fall back to their defaults through the synthetic constructor.
    val localConstructor: Constructor<Banner> = this.constructorRef ?:
        Banner::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, FixedWidth.FixedWidthUrl::class.java,
        Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Every Banner default is null, so this path yields the same values the direct call above
    // would.
    return localConstructor.newInstance(height, width, jpg, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Banner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    nullableIntAdapter.toJson(writer, value.height)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value.width)
    writer.name("jpg")
    nullableFixedWidthUrlAdapter.toJson(writer, value.jpg)
    writer.endObject()
  }
}
