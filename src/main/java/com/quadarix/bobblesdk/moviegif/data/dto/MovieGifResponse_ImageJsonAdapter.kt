/*
 * Reads and writes MovieGifResponse.Image as a JSON object with six keys. Properties of the same
 * declared type share one adapter: the two tracker fields share the Any adapter, and url and
 * webpURL share the String adapter. fromJson fills locals in whatever order the keys arrive and
 * builds the Image at the end, while toJson writes all six keys in declaration order.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MovieGifResponse_ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MovieGifResponse.Image>() {
  /**
   * The position of each name is what selectName returns, and fromJson's branches 0 to 5 rely on
   * this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emojis", "imageId",
      "impressionTrackers", "shareTrackers", "url", "webpURL")

  private val emojisAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "emojis")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null becomes a null imageId
   * instead of an error.
   */
  private val imageIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "imageId")

  /**
   * This adapter is also used for shareTrackers, because both properties are Any?.
   */
  private val impressionTrackersAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
      emptySet(), "impressionTrackers")

  /**
   * This adapter also reads and writes webpURL.
   */
  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): MovieGifResponse.Image {
    var emojis: List<String>? = null
    var imageId: Int? = null
    var impressionTrackers: Any? = null
    var shareTrackers: Any? = null
    var url: String? = null
    var webpURL: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> emojis = emojisAdapter.fromJson(reader)
        // A number with a fractional part, such as 12.5, makes this read throw, while 12 or 12.0
        // yields 12.
        1 -> imageId = imageIdAdapter.fromJson(reader)
        2 -> impressionTrackers = impressionTrackersAdapter.fromJson(reader)
        3 -> shareTrackers = impressionTrackersAdapter.fromJson(reader)
        4 -> url = urlAdapter.fromJson(reader)
        5 -> webpURL = urlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's value is skipped whole, even when it is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MovieGifResponse.Image(
        emojis = emojis,
        imageId = imageId,
        impressionTrackers = impressionTrackers,
        shareTrackers = shareTrackers,
        url = url,
        webpURL = webpURL
    )
  }

  /**
   * A null property is still passed to its adapter, and the writer's serializeNulls setting
   * decides whether its key appears.
   */
  override fun toJson(writer: JsonWriter, value: MovieGifResponse.Image?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emojis")
    emojisAdapter.toJson(writer, value.emojis)
    writer.name("imageId")
    imageIdAdapter.toJson(writer, value.imageId)
    writer.name("impressionTrackers")
    impressionTrackersAdapter.toJson(writer, value.impressionTrackers)
    writer.name("shareTrackers")
    impressionTrackersAdapter.toJson(writer, value.shareTrackers)
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.name("webpURL")
    urlAdapter.toJson(writer, value.webpURL)
    writer.endObject()
  }

  /**
   * 44 = 21 for the prefix + 22 for "MovieGifResponse.Image" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MovieGifResponse.Image").append(')')
    }
}
