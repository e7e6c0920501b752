/*
 * Reads and writes the contacts placeholder object made of two strings; both imageURL and text
 * must be present and non-null.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmartSuggestionConfig_ContactsPlaceHolderSettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SmartSuggestionConfig.ContactsPlaceHolderSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageURL", "text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageURL")

  /**
   * Capacity 71 is exactly the length of the produced string: 21 + 49 + 1 characters.
   */
  override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("SmartSuggestionConfig.ContactsPlaceHolderSettings").append(')')
        } 

  override fun fromJson(reader: JsonReader): SmartSuggestionConfig.ContactsPlaceHolderSettings {
    var imageURL: String? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its whole value.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws at once; a repeated key keeps the last value.
        0 -> imageURL = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("imageURL", "imageURL", reader)
        1 -> text = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("text", "text", reader)
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so missingProperty is thrown here, after
    // the whole object has been consumed.
    return SmartSuggestionConfig.ContactsPlaceHolderSettings(
        imageURL = imageURL ?: throw Util.missingProperty("imageURL", "imageURL", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  /**
   * Always writes both keys in a fixed order; a null value itself throws.
   */
  override fun toJson(writer: JsonWriter, value: SmartSuggestionConfig.ContactsPlaceHolderSettings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageURL")
    stringAdapter.toJson(writer, value.imageURL)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.endObject()
  }
}
