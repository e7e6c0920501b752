/*
 * Reads and writes PackageFilter JSON objects with Moshi. fromJson starts every field at null and
 * fills each one whose key appears, using three nested adapters built once in the constructor. It
 * skips unknown keys and then constructs the filter. No key is required, so an empty object yields
 * a filter whose fields are all null. toJson emits all six keys in declaration order.
 */
package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.moshi.KotlinRegex

class PackageFilterJsonAdapter(moshi: Moshi) : JsonAdapter<PackageFilter>() {
  /**
   * selectName returns each key's index in this list, 0 for name through 5 for blacklistedFields.
   * The when branches below rely on these indices, so reordering either one breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "packageSet", "enabled",
      "required", "whitelistedFields", "blacklistedFields")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null is read as null rather than rejected
   * as it would be for a primitive.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

  /**
   * Both field lists share this adapter. The KotlinRegex qualifier makes Moshi look up the adapter
   * registered for that annotation rather than an unqualified Regex list adapter.
   */
  private val nullableListOfRegexAtKotlinRegexAdapter: JsonAdapter<List<Regex>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Regex::class.java),
      setOf(KotlinRegex()), "whitelistedFields")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PackageFilter").append(')') }

  override fun fromJson(reader: JsonReader): PackageFilter {
    var name: String? = null
    var packageSet: String? = null
    var enabled: Boolean? = null
    var required: Boolean? = null
    var whitelistedFields: List<Regex>? = null
    var blacklistedFields: List<Regex>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again, and its later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> packageSet = nullableStringAdapter.fromJson(reader)
        2 -> enabled = nullableBooleanAdapter.fromJson(reader)
        3 -> required = nullableBooleanAdapter.fromJson(reader)
        4 -> whitelistedFields = nullableListOfRegexAtKotlinRegexAdapter.fromJson(reader)
        5 -> blacklistedFields = nullableListOfRegexAtKotlinRegexAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PackageFilter(
        name = name,
        packageSet = packageSet,
        enabled = enabled,
        required = required,
        whitelistedFields = whitelistedFields,
        blacklistedFields = blacklistedFields
    )
  }

  override fun toJson(writer: JsonWriter, value_: PackageFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("packageSet")
    nullableStringAdapter.toJson(writer, value_.packageSet)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("required")
    nullableBooleanAdapter.toJson(writer, value_.required)
    writer.name("whitelistedFields")
    nullableListOfRegexAtKotlinRegexAdapter.toJson(writer, value_.whitelistedFields)
    writer.name("blacklistedFields")
    nullableListOfRegexAtKotlinRegexAdapter.toJson(writer, value_.blacklistedFields)
    writer.endObject()
  }
}
