/*
 * Converts JSON objects to and from ApiStickersResponse with Moshi, handing each of the four
 * fields to a list adapter taken from the Moshi instance at construction. fromJson reads names in
 * any order and records in a bit mask which fields appeared. It calls the plain constructor only
 * when all four appeared. Otherwise it passes the mask to a constructor found by reflection and
 * cached in constructorRef, so the class can supply its own defaults. toJson always writes the
 * four names in a fixed order.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.unexpectedNull
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import java.lang.reflect.Constructor

public class ApiStickersResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiStickersResponse>() {
  /**
   * This is filled on the first fromJson call that lacks a field. It is volatile so other threads
   * see the cached constructor, and two threads racing here just repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApiStickersResponse>? = null

  /**
   * selectName returns the position of a matched name in this list, and the when branches in
   * fromJson switch on that position, so this order must match them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stickers", "accessories",
      "wigs", "expressions")

  /**
   * The list type is non-null, so a JSON null for "stickers" is rejected in fromJson instead of
   * being stored.
   */
  private val listOfApiStickerAdapter: JsonAdapter<List<ApiSticker>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiSticker::class.java),
      emptySet(), "stickers")

  private val nullableListOfAccessoryAdapter: JsonAdapter<List<Accessory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Accessory::class.java),
      emptySet(), "accessories")

  private val nullableListOfWigAdapter: JsonAdapter<List<Wig>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Wig::class.java), emptySet(),
      "wigs")

  private val nullableListOfExpressionAdapter: JsonAdapter<List<Expression>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Expression::class.java),
      emptySet(), "expressions")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ApiStickersResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiStickersResponse {
    reader.beginObject()
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    var stickers: List<ApiSticker>? = null
    var accessories: List<Accessory>? = null
    var wigs: List<Wig>? = null
    var expressions: List<Expression>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          stickers = listOfApiStickerAdapter.fromJson(reader) ?:
              throw unexpectedNull("stickers", "stickers", reader)
          // Bit 0 is for stickers, and bits 1, 2 and 3 follow for the other fields in the same
          // order as options.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          accessories = nullableListOfAccessoryAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          wigs = nullableListOfWigAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          expressions = nullableListOfExpressionAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing the four low bits of -1 gives -16. For example, a body with only "stickers" and
    // "wigs" gives -6 and takes the reflective path below instead.
    if (mask0 == -16) {
      return ApiStickersResponse(
          stickers = stickers as List<ApiSticker>,
          accessories = accessories,
          wigs = wigs,
          expressions = expressions
      )
    }
    // Missing properties fall back to their defaults through the synthetic constructor.
    val localConstructor: Constructor<ApiStickersResponse> = this.constructorRef ?:
        ApiStickersResponse::class.java.getDeclaredConstructor(List::class.java,
        List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, and mask0 tells the constructor which
    // arguments to replace with defaults.
    return localConstructor.newInstance(stickers, accessories, wigs, expressions, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiStickersResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written even for null lists, and the writer's serializeNulls setting decides
    // whether those null values reach the output.
    writer.beginObject()
    writer.name("stickers")
    listOfApiStickerAdapter.toJson(writer, value.stickers)
    writer.name("accessories")
    nullableListOfAccessoryAdapter.toJson(writer, value.accessories)
    writer.name("wigs")
    nullableListOfWigAdapter.toJson(writer, value.wigs)
    writer.name("expressions")
    nullableListOfExpressionAdapter.toJson(writer, value.expressions)
    writer.endObject()
  }
}
