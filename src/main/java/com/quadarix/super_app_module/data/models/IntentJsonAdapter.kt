/*
 * Converts Intent to and from a JSON object with an integer id and an optional name. fromJson
 * records in a bit mask which of the two fields appeared. If both did, it calls the constructor
 * directly; otherwise it calls a cached reflective constructor so that Intent's own defaults, -1
 * and null, fill the absent ones.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [Intent].
 */
public class IntentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Intent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<Intent>? = null

  override fun fromJson(reader: JsonReader): Intent {
    // 0 is only a placeholder: when id is absent its mask bit stays set and the reflective call
    // substitutes the default -1.
    var id: Int? = 0
    var name: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present id must not be null; {"id":null} throws instead of falling back to the
          // default.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0 and 1 cleared, so both fields were read and id holds a non-null value.
    if (mask0 == -4) {
      return Intent(
        id = id!!,
        name = name
      )
    } else {
      val localConstructor: Constructor<Intent> = this.constructorRef ?:
          Intent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Example: {"name":"x"} leaves mask0 = -1 & ~2 = -3, so id becomes -1 and name becomes "x".
      return localConstructor.newInstance(id, name, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Intent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Intent").append(')') }
}
