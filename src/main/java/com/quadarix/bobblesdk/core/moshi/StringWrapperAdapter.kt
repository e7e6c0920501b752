package com.quadarix.bobblesdk.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer

/**
 * Wraps a String to StringWrapperPojo
 */
class StringWrapperAdapter {

  data class StringWrapperPojo(
    val data: String,
  ) {
    /**
     * toJson writes this text as raw JSON, not as a quoted string.
     */
    override fun toString(): String {
      return data
    }
  }

  @FromJson
  @StringWrapper
  fun fromJson(
    reader: JsonReader?,
    delegate: JsonAdapter<Any>
  ): StringWrapperPojo? {
    // Objects and arrays are kept as their JSON text; any other value is still read as a string.
    val data: String? = delegate.toJson(
      when (reader?.peek()) {
        JsonReader.Token.BEGIN_OBJECT, JsonReader.Token.BEGIN_ARRAY -> reader?.readJsonValue()
        else -> reader?.nextString()
      }
    )
    return data?.let {
      StringWrapperPojo(data = it)
    }
  }

  @ToJson
  fun toJson(
    writer: JsonWriter?,
    @StringWrapper
    pojo: StringWrapperPojo?
  ) {
    // value(Buffer) copies the text unescaped, so it must already be valid JSON. A null pojo
    // writes "null".
    writer?.value(
      Buffer().apply {
        writeUtf8(pojo.toString())
      }
    )
  }

}
