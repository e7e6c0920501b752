/*
 * Reads and writes MovieGifResponse.Sound as a JSON object with emojis and two audio URL strings.
 * One String adapter serves both URL fields, and a List<String> adapter serves emojis. fromJson
 * collects the values in whatever order the keys arrive and builds the Sound once the object
 * closes; toJson writes the three keys in declaration order.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MovieGifResponse_SoundJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MovieGifResponse.Sound>() {
  /**
   * fromJson branches on these positions: 0 emojis, 1 enlargeAudioURL, 2 sendAudioURL.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emojis", "enlargeAudioURL",
      "sendAudioURL")

  private val emojisAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "emojis")

  /**
   * This adapter also handles sendAudioURL, since both properties are String?.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "enlargeAudioURL")

  override fun fromJson(reader: JsonReader): MovieGifResponse.Sound {
    var emojis: List<String>? = null
    var enlargeAudioURL: String? = null
    var sendAudioURL: String? = null
    reader.beginObject()
    // A key that appears twice keeps its last value, and a key that never appears leaves its
    // property null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> emojis = emojisAdapter.fromJson(reader)
        1 -> enlargeAudioURL = stringAdapter.fromJson(reader)
        2 -> sendAudioURL = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value keeps the reader aligned on the next key, so extra fields are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MovieGifResponse.Sound(
        emojis = emojis,
        enlargeAudioURL = enlargeAudioURL,
        sendAudioURL = sendAudioURL
    )
  }

  /**
   * Null URLs are passed on as null, and the writer's serializeNulls setting decides whether their
   * keys are kept.
   */
  override fun toJson(writer: JsonWriter, value: MovieGifResponse.Sound?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emojis")
    emojisAdapter.toJson(writer, value.emojis)
    writer.name("enlargeAudioURL")
    stringAdapter.toJson(writer, value.enlargeAudioURL)
    writer.name("sendAudioURL")
    stringAdapter.toJson(writer, value.sendAudioURL)
    writer.endObject()
  }

  /**
   * 44 = 21 for the prefix + 22 for "MovieGifResponse.Sound" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MovieGifResponse.Sound").append(')')
    }
}
