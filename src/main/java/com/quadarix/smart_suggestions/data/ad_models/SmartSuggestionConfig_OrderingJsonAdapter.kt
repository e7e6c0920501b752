/*
 * Reads and writes SmartSuggestionConfig.Ordering as a JSON object holding two OrderItem lists,
 * typingState and nonTypingState. Both keys share one list adapter because their types match.
 * fromJson tracks which keys appeared in a bitmask. It then calls either the plain constructor or
 * a cached reflective constructor that fills absent lists with their defaults.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class SmartSuggestionConfig_OrderingJsonAdapter(moshi: Moshi) : JsonAdapter<SmartSuggestionConfig.Ordering>() {
  private val options: JsonReader.Options = JsonReader.Options.of("typingState", "nonTypingState")

  private val orderItemListAdapter: JsonAdapter<List<SmartSuggestionConfig.OrderItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SmartSuggestionConfig.OrderItem::class.java), emptySet(), "typingState")

  @Volatile
  private var constructorRef: Constructor<SmartSuggestionConfig.Ordering>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("SmartSuggestionConfig.Ordering").append(')') }

  override fun fromJson(reader: JsonReader): SmartSuggestionConfig.Ordering {
    var typingState: List<SmartSuggestionConfig.OrderItem>? = null
    var nonTypingState: List<SmartSuggestionConfig.OrderItem>? = null
    // Bit 0 (value 1) stands for typingState and bit 1 (value 2) for nonTypingState; each is
    // cleared only once that key has yielded a non-null list.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for either list throws instead of falling back to a default.
          typingState = orderItemListAdapter.fromJson(reader)
            ?: throw unexpectedNull("typingState", "typingState", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          nonTypingState = orderItemListAdapter.fromJson(reader)
            ?: throw unexpectedNull("nonTypingState", "nonTypingState", reader)
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared, so both locals hold lists and the casts below
    // cannot fail; with only typingState given, the mask is 0xfffffffe and the defaults path runs.
    if (mask == 0xfffffffc.toInt()) {
      return SmartSuggestionConfig.Ordering(
        typingState = typingState as List<SmartSuggestionConfig.OrderItem>,
        nonTypingState = nonTypingState as List<SmartSuggestionConfig.OrderItem>
      )
    }
    // Absent lists leave their bit set in the mask passed here, and the constructor then uses the
    // declared default for them, so neither key is required.
    val localConstructor: Constructor<SmartSuggestionConfig.Ordering> =
        this.constructorRef ?:
        SmartSuggestionConfig.Ordering::class.java.getDeclaredConstructor(List::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      typingState,
      nonTypingState,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: SmartSuggestionConfig.Ordering?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("typingState")
    orderItemListAdapter.toJson(writer, value.typingState)
    writer.name("nonTypingState")
    orderItemListAdapter.toJson(writer, value.nonTypingState)
    writer.endObject()
  }
}
