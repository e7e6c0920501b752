/*
 * Converts BobbleIntent's AI filter entries, AiIntentFilter, to and from JSON with Moshi, using
 * field adapters resolved once in the constructor. fromJson reads fields by name index and tracks
 * in a bit mask which defaulted parameters appeared. It then calls either the primary constructor
 * or a cached reflective constructor that takes defaults. toJson writes all four fields in
 * declaration order.
 */
package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AiIntentFilterJsonAdapter(moshi: Moshi) : JsonAdapter<AiIntentFilter>() {
  /**
   * selectName returns the position of the matched name in this list, so 0 is type and 3 is
   * minConfidence in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "category",
      "subCategory", "minConfidence")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "category")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "minConfidence")

  // Constructor taking the default-value mask, looked up on first use
  @Volatile
  private var constructorRef: Constructor<AiIntentFilter>? = null

  /**
   * Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("AiIntentFilter").append(')').toString()

  override fun fromJson(reader: JsonReader): AiIntentFilter {
    var type: String? = null
    var category: String? = null
    var subCategory: String? = null
    var minConfidence: Float? = null
    // All bits start set, and a set bit makes the defaults constructor use the declared default at
    // that parameter position: bit 1 is category and bit 2 is subCategory.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        1 -> {
          category = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null counts as
          // present.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          subCategory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> minConfidence = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minConfidence", "minConfidence", reader)
      }
    }
    reader.endObject()
    // 0xfffffff9 has bits 1 and 2 both cleared. If only category was read, the mask is 0xfffffffd,
    // this test fails, and subCategory takes its default below.
    if (mask0 == 0xfffffff9.toInt()) {
      // Every defaulted property was read, so the primary constructor is enough
      @Suppress("UNCHECKED_CAST") return AiIntentFilter(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        category = category,
        subCategory = subCategory,
        minConfidence = minConfidence ?: throw Util.missingProperty("minConfidence", "minConfidence", reader)
      )
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<AiIntentFilter> = this.constructorRef ?:
        AiIntentFilter::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Float::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)!!.also { this.constructorRef = it }
    // The trailing arguments are the mask and a null marker slot; type and minConfidence have no
    // default, so a missing key still throws.
    return localConstructor.newInstance(
      type ?: throw Util.missingProperty("type", "type", reader),
      category,
      subCategory,
      minConfidence ?: throw Util.missingProperty("minConfidence", "minConfidence", reader),
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AiIntentFilter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("category")
    // A null category is passed to the writer like any value; whether its name is then emitted
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.category)
    writer.name("subCategory")
    nullableStringAdapter.toJson(writer, value.subCategory)
    writer.name("minConfidence")
    floatAdapter.toJson(writer, value.minConfidence)
    writer.endObject()
  }
}
