/*
 * Maps ContentSuggestionsDto to and from JSON with Moshi. Each list goes to an adapter for a List
 * of its element type, obtained from the Moshi instance at construction. fromJson reads keys in
 * any order into local holders and builds the DTO once the object closes. Unknown keys are
 * skipped, so extra fields in the body are tolerated. contents is checked twice, once against an
 * explicit null and once against absence, while the other four fields simply stay null. toJson
 * writes the five fields in declaration order.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.squareup.moshi.internal.Util

internal class ContentSuggestionsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentSuggestionsDto>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches 0 to 4
   * must stay in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessories", "contents",
      "expressions", "wigs", "nextToken")

  private val accessoriesAdapter: JsonAdapter<List<Accessory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Accessory::class.java), emptySet(),
      "accessories")

  /**
   * Types.newParameterizedType builds the List<ContentType> type to look up. Converting each
   * ContentType element is left to whatever adapter this Moshi instance supplies for that sealed
   * type.
   */
  private val contentsAdapter: JsonAdapter<List<ContentType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentType::class.java),
      emptySet(), "contents")

  private val expressionsAdapter: JsonAdapter<List<Expression>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Expression::class.java),
      emptySet(), "expressions")

  private val wigsAdapter: JsonAdapter<List<Wig>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Wig::class.java), emptySet(),
      "wigs")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nextToken")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ContentSuggestionsDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): ContentSuggestionsDto {
    var accessories: List<Accessory>? = null
    var contents: List<ContentType>? = null
    var expressions: List<Expression>? = null
    var wigs: List<Wig>? = null
    var nextToken: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> accessories = accessoriesAdapter.fromJson(reader)
        // An explicit "contents": null is rejected here, reporting both the Kotlin property name
        // and the JSON name, rather than being stored as null.
        1 -> contents = contentsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("contents", "contents", reader)
        2 -> expressions = expressionsAdapter.fromJson(reader)
        3 -> wigs = wigsAdapter.fromJson(reader)
        4 -> nextToken = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContentSuggestionsDto(
      accessories = accessories,
      contents = contents ?: throw Util.missingProperty("contents", "contents", reader),
      expressions = expressions,
      wigs = wigs,
      nextToken = nextToken
    )
  }

  public override fun toJson(writer: JsonWriter, value: ContentSuggestionsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessories")
    accessoriesAdapter.toJson(writer, value.accessories)
    writer.name("contents")
    contentsAdapter.toJson(writer, value.contents)
    writer.name("expressions")
    expressionsAdapter.toJson(writer, value.expressions)
    writer.name("wigs")
    wigsAdapter.toJson(writer, value.wigs)
    writer.name("nextToken")
    nullableStringAdapter.toJson(writer, value.nextToken)
    writer.endObject()
  }
}
