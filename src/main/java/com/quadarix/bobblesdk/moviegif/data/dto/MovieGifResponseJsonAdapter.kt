/*
 * Converts between JSON and MovieGifResponse for Moshi. The constructor obtains one list adapter
 * per property from the Moshi instance. fromJson and toJson open and close the surrounding object
 * themselves and pass each property's value to its adapter. Reading matches keys by their position
 * in options, and writing emits the three keys in a fixed order.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MovieGifResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MovieGifResponse>() {
  /**
   * selectName returns the position of a matched name here (0 images, 1 sounds, 2 watermarks), and
   * fromJson branches on that number, so this order must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("images", "sounds", "watermarks")

  /**
   * Each list adapter is built once and reused on every call; Moshi picks the element adapter from
   * the element type.
   */
  private val imagesAdapter: JsonAdapter<List<MovieGifResponse.Image>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MovieGifResponse.Image::class.java), emptySet(), "images")

  private val soundsAdapter: JsonAdapter<List<MovieGifResponse.Sound>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MovieGifResponse.Sound::class.java), emptySet(), "sounds")

  private val watermarksAdapter: JsonAdapter<List<MovieGifResponse.Watermark>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MovieGifResponse.Watermark::class.java), emptySet(),
      "watermarks")

  /**
   * Keys may come in any order, and a repeated key overwrites the earlier value. For
   * {"sounds":[]}, sounds becomes an empty list while images and watermarks stay null.
   */
  override fun fromJson(reader: JsonReader): MovieGifResponse {
    var images: List<MovieGifResponse.Image>? = null
    var sounds: List<MovieGifResponse.Sound>? = null
    var watermarks: List<MovieGifResponse.Watermark>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> images = imagesAdapter.fromJson(reader)
        1 -> sounds = soundsAdapter.fromJson(reader)
        2 -> watermarks = watermarksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested arrays and objects included, so the next
          // hasNext call starts at the following key and unknown fields never fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MovieGifResponse(
        images = images,
        sounds = sounds,
        watermarks = watermarks
    )
  }

  override fun toJson(writer: JsonWriter, value: MovieGifResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null property is still passed to its adapter; whether the key then appears with null or is
    // dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("sounds")
    soundsAdapter.toJson(writer, value.sounds)
    writer.name("watermarks")
    watermarksAdapter.toJson(writer, value.watermarks)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the result: 21 for the prefix with its parenthesis, 16 for the type
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MovieGifResponse").append(')')
    }
}
