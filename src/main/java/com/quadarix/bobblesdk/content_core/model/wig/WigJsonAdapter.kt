/*
 * Converts Wig to and from a JSON object with the keys gender, id, info, name and type. fromJson
 * reads the keys in any order into locals and builds the Wig after endObject. The info array goes
 * to a list adapter that decodes each element with the adapter Moshi resolves for WigInfo, and
 * toJson writes the five names in a fixed order.
 */
package com.quadarix.bobblesdk.content_core.model.wig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class WigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Wig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "id", "info", "name", "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "gender")

  /**
   * javaObjectType selects java.lang.Integer so that id can be null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

  /**
   * newParameterizedType keeps the element type List<WigInfo>, which the plain List class would
   * lose to erasure.
   */
  private val listAdapter: JsonAdapter<List<WigInfo>?> =
      moshi.adapter<List<WigInfo>?>(Types.newParameterizedType(List::class.java, WigInfo::class.java), emptySet(), "info")

  public override fun fromJson(reader: JsonReader): Wig {
    var gender: String? = null
    var id: Int? = null
    var info: List<WigInfo>? = null
    var name: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unmatched name returns -1 and is skipped with its value, and any absent key leaves its
      // field null.
      when (reader.selectName(options)) {
        0 -> {
          gender = stringAdapter.fromJson(reader)
        }

        1 -> {
          id = integerAdapter.fromJson(reader)
        }

        2 -> {
          info = listAdapter.fromJson(reader)
        }

        3 -> {
          name = stringAdapter.fromJson(reader)
        }

        4 -> {
          type = stringAdapter.fromJson(reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Wig(
      gender = gender,
      id = id,
      info = info,
      name = name,
      type = type,
    )
  }

  public override fun toJson(writer: JsonWriter, value: Wig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gender")
    stringAdapter.toJson(writer, value.gender)
    writer.name("id")
    integerAdapter.toJson(writer, value.id)
    writer.name("info")
    listAdapter.toJson(writer, value.info)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * 25 is the exact length: 21 characters for the prefix, 3 for Wig and 1 for the closing bracket.
   */
  public override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Wig").append(')') }
}
