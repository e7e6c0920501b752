/*
 * Converts WigInfo to and from a JSON object with seven nullable keys. The constructor resolves
 * one adapter per value type. fromJson consumes the whole object into locals before constructing
 * WigInfo, and toJson writes every name in the same order as the options list, including names
 * whose values are null.
 */
package com.quadarix.bobblesdk.content_core.model.wig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.content_core.model.commondata.Accessories
import com.quadarix.bobblesdk.content_core.model.commondata.Anchors

public class WigInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WigInfo>() {
  /**
   * Positions 0 to 6 are the indexes that selectName returns, so reordering this list means
   * renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessories", "anchors", "filename", "type", "url", "overrideAlpha", "assetPath")

  private val accessoriesAdapter: JsonAdapter<Accessories?> = moshi.adapter<Accessories?>(Accessories::class.java, emptySet(), "accessories")

  private val anchorsAdapter: JsonAdapter<Anchors?> = moshi.adapter<Anchors?>(Anchors::class.java, emptySet(), "anchors")

  /**
   * The field name only labels the lookup, and this one adapter is reused for filename, type, url
   * and assetPath.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "filename")

  /**
   * javaObjectType requests the boxed java.lang.Boolean, whose standard Moshi adapter accepts a
   * JSON null and returns a null Boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "overrideAlpha")

  public override fun fromJson(reader: JsonReader): WigInfo {
    var accessories: Accessories? = null
    var anchors: Anchors? = null
    var filename: String? = null
    var type: String? = null
    var url: String? = null
    var overrideAlpha: Boolean? = null
    var assetPath: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped together with their value, so unexpected fields do
      // not stop parsing; for a repeated key the last value wins.
      when (reader.selectName(options)) {
        0 -> {
          accessories = accessoriesAdapter.fromJson(reader)
        }

        1 -> {
          anchors = anchorsAdapter.fromJson(reader)
        }

        2 -> {
          filename = stringAdapter.fromJson(reader)
        }

        3 -> {
          type = stringAdapter.fromJson(reader)
        }

        4 -> {
          url = stringAdapter.fromJson(reader)
        }

        5 -> {
          overrideAlpha = booleanAdapter.fromJson(reader)
        }

        6 -> {
          assetPath = stringAdapter.fromJson(reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WigInfo(
      accessories = accessories,
      anchors = anchors,
      filename = filename,
      type = type,
      url = url,
      overrideAlpha = overrideAlpha,
      assetPath = assetPath,
    )
  }

  public override fun toJson(writer: JsonWriter, value: WigInfo?) {
    // Only a null WigInfo is rejected here, and its null fields are passed on to the field
    // adapters.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessories")
    accessoriesAdapter.toJson(writer, value.accessories)
    writer.name("anchors")
    anchorsAdapter.toJson(writer, value.anchors)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("overrideAlpha")
    booleanAdapter.toJson(writer, value.overrideAlpha)
    writer.name("assetPath")
    stringAdapter.toJson(writer, value.assetPath)
    writer.endObject()
  }

  /**
   * 29 is the exact length: 21 characters for the prefix, 7 for WigInfo and 1 for the closing
   * bracket.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("WigInfo").append(')') }
}
