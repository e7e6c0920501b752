/*
 * Reads and writes DetectedIntent as a JSON object with five optional fields. fromJson matches
 * each name against the options table, decodes the value with one of two nullable adapters and
 * records which fields appeared in a bit mask. It then builds the object directly or through a
 * cached reflective constructor. toJson writes all five names in a fixed order. Unknown names are
 * skipped.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [DetectedIntent].
 */
public class DetectedIntentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DetectedIntent>() {
  /**
   * The index order here must match the when branches in fromJson; selectName returns -1 for any
   * name that is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "brands",
      "category",
      "keywords",
      "subCategory",
      "type",
  )

  /**
   * Shared by brands and keywords; an explicit JSON null yields null rather than an error.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "brands")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * Set on the first use of the reflective path and reused afterwards; volatile so that other
   * threads see the cached value.
   */
  @Volatile
  private var constructorRef: Constructor<DetectedIntent>? = null

  override fun fromJson(reader: JsonReader): DetectedIntent {
    var brands: List<String>? = null
    var category: String? = null
    var keywords: List<String>? = null
    var subCategory: String? = null
    var type: String? = null
    // Bit n starts set and is cleared when the field at options index n is read, so a bit still
    // set marks a field absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          brands = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          keywords = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          subCategory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          type = nullableStringAdapter.fromJson(reader)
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
    // -32 is -1 with its low five bits cleared, meaning every field was present, so the plain
    // constructor can take them all.
    if (mask0 == -32) {
      return DetectedIntent(
        brands = brands,
        category = category,
        keywords = keywords,
        subCategory = subCategory,
        type = type,
      )
    } else {
      // Otherwise the Kotlin default-argument constructor takes the mask and fills each parameter
      // whose bit is still set from its declared default. For example, reading only brands and
      // type gives -1 & ~1 & ~16 = -18, so category, keywords and subCategory use their defaults.
      val localConstructor: Constructor<DetectedIntent> = this.constructorRef ?:
          DetectedIntent::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(brands, category, keywords, subCategory, type, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DetectedIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brands")
    nullableListOfStringAdapter.toJson(writer, value_.brands)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("keywords")
    nullableListOfStringAdapter.toJson(writer, value_.keywords)
    writer.name("subCategory")
    nullableStringAdapter.toJson(writer, value_.subCategory)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DetectedIntent").append(')') }
}
