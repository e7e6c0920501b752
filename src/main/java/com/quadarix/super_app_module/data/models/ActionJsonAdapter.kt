/*
 * Converts Action objects to and from JSON with Moshi, reading each known key through a child
 * adapter built once in the constructor. Reading gathers values into locals and uses a bitmask to
 * record which keys that have defaults appeared. It then builds the Action either directly or,
 * when such a key was absent, through a cached reflective constructor that fills in defaults.
 * Writing emits every property in a fixed order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Action>() {
  /**
   * Each name's position here is the index matched by the when branches in fromJson, so reordering
   * this list changes which field a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "details",
      "expandable", "id", "packageName", "initialHeight", "maximumHeight", "notification",
      "orientation", "toastMessage")

  /**
   * Shared by the required type and url keys; a null from it is rejected instead of stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableDetailsAdapter: JsonAdapter<Details?> =
      moshi.adapter(Details::class.java, emptySet(), "details")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "expandable")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "packageName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "initialHeight")

  private val nullableNotificationAdapter: JsonAdapter<Notification?> =
      moshi.adapter(Notification::class.java, emptySet(), "notification")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Action").append(')') }

  /**
   * Filled on the first reflective lookup; volatile so other threads see it, and a race only
   * repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Action>? = null

  /**
   * Missing type or url throws missingProperty only after the whole object is read; the reflective
   * path passes mask0 and a null marker so set bits take the constructor's defaults.
   */
  override fun fromJson(reader: JsonReader): Action? {
    var type: String? = null
    var url: String? = null
    var details: Details? = null
    var expandable: Boolean? = null
    var id: Int? = null
    var packageName: String? = null
    var initialHeight: Int? = 0
    var maximumHeight: Int? = 0
    var notification: Notification? = null
    var orientation: String? = null
    var toastMessage: String? = null
    // Starts with every bit set; each key with a default clears its own bit, e.g. details at
    // parameter position 2 clears bit 2, giving 0xfffffffb.
    var mask0 = 0xffffffff.toInt()
    reader.beginObject()
    // A repeated key overwrites the earlier value, since each branch just reassigns its local.
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name.
      when (reader.selectName(options)) {
        // An explicit null for a required key throws here, while an absent key is caught after the
        // loop.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> {
          details = nullableDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        // expandable, id and notification clear no bit, so they never affect which constructor is
        // used.
        3 -> expandable = nullableBooleanAdapter.fromJson(reader)
        4 -> id = nullableIntAdapter.fromJson(reader)
        5 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // A null height throws at once; an absent one leaves the local at 0 and its bit set.
          initialHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("initialHeight",
              "initialHeight", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          maximumHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximumHeight",
              "maximumHeight", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> notification = nullableNotificationAdapter.fromJson(reader)
        9 -> {
          orientation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          toastMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when all six keys with defaults (details, packageName, both heights, orientation,
    // toastMessage) appeared, even with null values; missing any one leaves its bit set and falls
    // to reflection.
    if (mask0 == 0xfffff91b.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Action(
          type = type ?: throw Util.missingProperty("type", "type", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
         
        details = details,
         
        expandable = expandable,
         
        id = id,
         
        packageName = packageName,
         
        initialHeight = initialHeight as Int,
         
        maximumHeight = maximumHeight as Int,
         
        notification = notification,
         
        orientation = orientation,
         
        toastMessage = toastMessage,
         
      )
    }
    // Reflection fallback.
    val localConstructor: Constructor<Action> = this.constructorRef ?:
        Action::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Details::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType,
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Notification::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The bitmask tells the synthetic constructor which parameters take their default values.
    return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        url ?: throw Util.missingProperty("url", "url", reader),
        details,
        expandable,
        id,
        packageName,
        initialHeight,
        maximumHeight,
        notification,
        orientation,
        toastMessage,
        mask0,
        null
    )
  }

  /**
   * Writes a name for every property in a fixed order, passing nullable values through the
   * nullable child adapters.
   */
  override fun toJson(writer: JsonWriter, value: Action?) {
    if (value == null) {
      // Null input is refused here; a nullSafe() wrapper handles null before this method runs.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("details")
    nullableDetailsAdapter.toJson(writer, value.details)
    writer.name("expandable")
    nullableBooleanAdapter.toJson(writer, value.expandable)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("packageName")
    nullableStringAdapter.toJson(writer, value.packageName)
    writer.name("initialHeight")
    intAdapter.toJson(writer, value.initialHeight)
    writer.name("maximumHeight")
    intAdapter.toJson(writer, value.maximumHeight)
    writer.name("notification")
    nullableNotificationAdapter.toJson(writer, value.notification)
    writer.name("orientation")
    nullableStringAdapter.toJson(writer, value.orientation)
    writer.name("toastMessage")
    nullableStringAdapter.toJson(writer, value.toastMessage)
    writer.endObject()
  }
}
