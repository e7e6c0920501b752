/*
 * Reads and writes an Expression as a JSON object with five named fields. fromJson fills locals as
 * the names arrive, in any order, and skips unknown names. It builds the Expression only after the
 * object closes, so the presence of id can be checked only at that point. toJson writes all five
 * names in a fixed order. One string adapter serves both category and name, while variantsInfo is
 * decoded element by element through whatever adapter Moshi holds for VariantsInfo.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ExpressionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Expression>() {
  private val options: JsonReader.Options = JsonReader.Options.of("category", "id", "info", "name",
      "variantsInfo")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "category")

  /**
   * This adapter is built from the primitive int class, unlike the other fields, because the id
   * property is a non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val infoAdapter: JsonAdapter<Info?> = moshi.adapter(Info::class.java, emptySet(), "info")

  private val variantsInfoListAdapter: JsonAdapter<List<VariantsInfo?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VariantsInfo::class.java),
      emptySet(), "variantsInfo")

  public override fun fromJson(reader: JsonReader): Expression {
    var id: Int? = null
    var category: String? = null
    var info: Info? = null
    var name: String? = null
    var variantsInfo: List<VariantsInfo?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> category = stringAdapter.fromJson(reader)
        // A JSON null for id fails here at once, reporting the field name and the reader's path.
        1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> info = infoAdapter.fromJson(reader)
        3 -> name = stringAdapter.fromJson(reader)
        4 -> variantsInfo = variantsInfoListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "id" never appeared, the local is still null and missingProperty fails. For example,
    // {"name":"a"} is rejected even though every other field may be absent.
    return Expression(
        category = category,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        info = info,
        name = name,
        variantsInfo = variantsInfo
    )
  }

  public override fun toJson(writer: JsonWriter, value: Expression?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("info")
    infoAdapter.toJson(writer, value.info)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("variantsInfo")
    variantsInfoListAdapter.toJson(writer, value.variantsInfo)
    writer.endObject()
  }

  /**
   * The capacity of 32 is 21 for the prefix, 10 for "Expression" and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Expression").append(')') }
}
