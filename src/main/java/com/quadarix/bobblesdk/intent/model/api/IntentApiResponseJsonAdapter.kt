/*
 * Converts between JSON objects and IntentApiResponse with Moshi. fromJson walks the object's
 * keys, hands "intents" and "packageSets" to nested adapters built once in the constructor, skips
 * any other key, and then builds the response. toJson writes both keys in that fixed order. The
 * intents list is mandatory, while packageSets may be absent or null.
 */
package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class IntentApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<IntentApiResponse>() {
  /**
   * selectName returns each key's index in this list, 0 for intents and 1 for packageSets, and the
   * when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("intents", "packageSets")

  private val listOfBobbleIntentAdapter: JsonAdapter<List<BobbleIntent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BobbleIntent::class.java),
      emptySet(), "bobbleIntents")

  private val nullableMapOfStringSetOfStringAdapter: JsonAdapter<Map<String, Set<String>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(Set::class.java, String::class.java)), emptySet(), "packageSets")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("IntentApiResponse").append(')') }

  override fun fromJson(reader: JsonReader): IntentApiResponse {
    var bobbleIntents: List<BobbleIntent>? = null
    var packageSets: Map<String, Set<String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for intents fails here at once instead of being stored, so a null
        // list never reaches the constructor.
        0 -> bobbleIntents = listOfBobbleIntentAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("bobbleIntents", "intents", reader)

        // A repeated key is read again, and the later value overwrites the earlier one.
        1 -> packageSets =
            nullableMapOfStringSetOfStringAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing intents key throws here, while packageSets simply stays null when its key never
    // appeared.
    return IntentApiResponse(
        bobbleIntents = bobbleIntents ?: throw Util.missingProperty("bobbleIntents", "intents", reader),
        packageSets = packageSets)
  }

  override fun toJson(writer: JsonWriter, value_: IntentApiResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("intents")
    listOfBobbleIntentAdapter.toJson(writer, value_.bobbleIntents)
    writer.name("packageSets")
    nullableMapOfStringSetOfStringAdapter.toJson(writer, value_.packageSets)
    writer.endObject()
  }
}
