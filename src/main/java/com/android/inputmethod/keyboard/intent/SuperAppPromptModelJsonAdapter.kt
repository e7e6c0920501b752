/*
 * Converts SuperAppPromptModel to and from JSON with Moshi, handing each field to a per-type
 * adapter fetched from the Moshi instance at construction. fromJson reads one object, matches
 * names by their index in options and records in a bitmask which defaulted fields were present. It
 * then builds the model with the primary constructor, or, when any defaulted field is absent, with
 * Kotlin's synthetic defaults constructor, which it finds by reflection and caches. toJson writes
 * all six fields in a fixed order.
 */
package com.android.inputmethod.keyboard.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.quadarix.bobblesdk.core.moshi.HexColor

import java.lang.reflect.Constructor

public class SuperAppPromptModelJsonAdapter(moshi: Moshi) : JsonAdapter<SuperAppPromptModel>() {
  /**
   * The index order here is what the selectName branches in fromJson rely on, 0 for enable through
   * 5 for textColor, so reordering these names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enable", "maxCount", "promptImages", "promptText",
      "backgroundColor", "textColor")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enable")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "maxCount")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "promptImages")

  private val promptTextAdapter: JsonAdapter<PromptText> = moshi.adapter(PromptText::class.java,
      emptySet(), "promptText")

  /**
   * The HexColor qualifier makes Moshi pick a different Int adapter than intAdapter, and this one
   * instance serves both backgroundColor and textColor.
   */
  private val intAtHexColorAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      setOf(HexColor()), "backgroundColor")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SuperAppPromptModel").append(')') }

  /**
   * Holds the synthetic constructor after the first fromJson call that needs defaults, and
   * volatile makes the stored reference visible across threads. Concurrent first calls may each do
   * the lookup, which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<SuperAppPromptModel>? = null

  public override fun fromJson(reader: JsonReader): SuperAppPromptModel {
    // These starting values are placeholders: a field that is never read keeps its bit set in
    // mask0, and the reflective path then uses the constructor's default instead.
    var enable: Boolean? = false
    var maxCount: Int? = 0
    // Starts with every bit set, and reading enable, maxCount, backgroundColor or textColor clears
    // bit 0, 1, 4 or 5 respectively.
    var mask0 = -1
    var promptImages: List<String>? = null
    var promptText: PromptText? = null
    var backgroundColor: Int? = 0
    var textColor: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws here rather than falling back to the default; only a missing key
          // leads to the default.
          enable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          maxCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCount", "maxCount", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Accepts null and clears no mask bit.
          promptImages = nullableListOfStringAdapter.fromJson(reader)
        }
        3 -> {
          promptText = promptTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promptText", "promptText",
              reader)
        }
        4 -> {
          backgroundColor = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor",
              "backgroundColor", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          textColor = intAtHexColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffcc has exactly bits 0, 1, 4 and 5 clear, so this holds only when all four defaulted
    // fields were read. For example, JSON with only enable and promptText leaves mask0 at
    // 0xfffffffe, and the else branch runs.
    if (mask0 == 0xffffffcc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SuperAppPromptModel(
          enable = enable as Boolean,
          maxCount = maxCount as Int,
          promptImages = promptImages,
          promptText = promptText ?: throw Util.missingProperty("promptText", "promptText", reader),
          backgroundColor = backgroundColor as Int,
          textColor = textColor as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SuperAppPromptModel> = this.constructorRef ?:
          SuperAppPromptModel::class.java.getDeclaredConstructor(Boolean::class.java,
          Int::class.java, List::class.java, PromptText::class.java, Int::class.java,
          Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The mask tells the synthetic constructor which defaulted arguments to replace with their
      // defaults, and the trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot. promptText is
      // required on both paths, and its absence throws missingProperty.
      return localConstructor.newInstance(
          enable,
          maxCount,
          promptImages,
          promptText ?: throw Util.missingProperty("promptText", "promptText", reader),
          backgroundColor,
          textColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SuperAppPromptModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field name is written on each call, in the same order as options, even when a value
    // equals its default.
    writer.beginObject()
    writer.name("enable")
    booleanAdapter.toJson(writer, value.enable)
    writer.name("maxCount")
    intAdapter.toJson(writer, value.maxCount)
    writer.name("promptImages")
    nullableListOfStringAdapter.toJson(writer, value.promptImages)
    writer.name("promptText")
    promptTextAdapter.toJson(writer, value.promptText)
    writer.name("backgroundColor")
    intAtHexColorAdapter.toJson(writer, value.backgroundColor)
    writer.name("textColor")
    intAtHexColorAdapter.toJson(writer, value.textColor)
    writer.endObject()
  }
}
