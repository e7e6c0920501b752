/*
 * Reads and writes SmartSuggestionConfig.OrderItem as a JSON object with the keys type, maxCount
 * and subOrderingList. fromJson copies each known key into a local and records in a bitmask which
 * optional keys were present. When both optional keys were seen it calls the plain constructor.
 * Otherwise it calls a cached reflective constructor that lets absent fields take their Kotlin
 * defaults. type has no mask bit, so it must be present and non-null.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class SmartSuggestionConfig_OrderItemJsonAdapter(moshi: Moshi) : JsonAdapter<SmartSuggestionConfig.OrderItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "maxCount",
      "subOrderingList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxCount")

  private val subOrderingListAdapter: JsonAdapter<List<SmartSuggestionConfig.OrderItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SmartSuggestionConfig.OrderItem::class.java), emptySet(), "subOrderingList")

  @Volatile
  private var constructorRef: Constructor<SmartSuggestionConfig.OrderItem>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SmartSuggestionConfig.OrderItem").append(')') }

  override fun fromJson(reader: JsonReader): SmartSuggestionConfig.OrderItem {
    var type: String? = null
    var maxCount: Int? = 0
    var subOrderingList: List<SmartSuggestionConfig.OrderItem>? = null
    // All bits start set; reading maxCount clears bit 1 (value 2) and reading subOrderingList
    // clears bit 2 (value 4), so a bit still set means that key was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside options are dropped along with their whole value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader)
            ?: throw unexpectedNull("type", "type", reader)
        }
        1 -> {
          maxCount = intAdapter.fromJson(reader)
            ?: throw unexpectedNull("maxCount", "maxCount", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          subOrderingList = subOrderingListAdapter.fromJson(reader)
          // An explicit JSON null is accepted here and still clears the bit, so the null is kept
          // instead of the default.
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both optional keys appeared;
    // {"type":"a","maxCount":2} leaves mask 0xfffffffd and falls through to the defaults path.
    if (mask == 0xfffffff9.toInt()) {
      return SmartSuggestionConfig.OrderItem(
        type = type ?: throw missingProperty("type", "type", reader),
        maxCount = maxCount!!,
        subOrderingList = subOrderingList
      )
    }
    // The constructor that takes the field values, the mask and a marker is looked up once and
    // cached; two threads racing may each look it up, with identical results.
    val localConstructor: Constructor<SmartSuggestionConfig.OrderItem> =
        this.constructorRef ?:
        SmartSuggestionConfig.OrderItem::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      type ?: throw missingProperty("type", "type", reader),
      maxCount,
      subOrderingList,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: SmartSuggestionConfig.OrderItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("maxCount")
    intAdapter.toJson(writer, value.maxCount)
    writer.name("subOrderingList")
    subOrderingListAdapter.toJson(writer, value.subOrderingList)
    writer.endObject()
  }
}
