/*
 * Converts SuperAppsPanel to and from a JSON object with the keys enable, icon and text, where
 * icon and text fill the two string maps. fromJson clears one bit of a mask for each key it reads.
 * If all three keys appear, it calls the plain constructor. Otherwise it calls, by reflection, a
 * constructor that also takes the mask, so absent properties get the class defaults. toJson always
 * writes all three keys in that order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuperAppsPanelJsonAdapter(moshi: Moshi) : JsonAdapter<SuperAppsPanel>() {
  /**
   * selectName returns the index of a matching name here (0 enable, 1 icon, 2 text), or -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enable", "icon", "text")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "enable")

  /**
   * One adapter serves both the icon and the text maps.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "superAppPanelIcon")

  /**
   * Caches the reflective constructor lookup. It is volatile so other threads see the stored
   * reference, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SuperAppsPanel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "SuperAppsPanel" + ")"

  override fun fromJson(reader: JsonReader): SuperAppsPanel {
    // Starts as false rather than null, so enable!! cannot fail when the key is absent; the
    // uncleared mask bit then makes the constructor use the default instead.
    var enable: Boolean? = false
    var superAppPanelIcon: Map<String, String>? = null
    var superAppPanelTexts: Map<String, String>? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          enable = booleanAdapter.fromJson(reader)
          if (enable == null) {
            throw Util.unexpectedNull("enable", "enable", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          superAppPanelIcon = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          superAppPanelTexts = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: with only enable and icon present, mask0 is -1 and 0xfffffffe and 0xfffffffd, which
    // is 0xfffffffc, not 0xfffffff8, so the reflective path runs with bit 2 still set for text.
    return if (mask0 == 0xfffffff8.toInt()) {
      SuperAppsPanel(
        enable = enable!!,
        superAppPanelIcon = superAppPanelIcon,
        superAppPanelTexts = superAppPanelTexts
      )
    } else {
      val localConstructor: Constructor<SuperAppsPanel> = this.constructorRef ?:
          SuperAppsPanel::class.java.getDeclaredConstructor(Boolean::class.java,
          Map::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(enable, superAppPanelIcon, superAppPanelTexts, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SuperAppsPanel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enable")
    booleanAdapter.toJson(writer, value_.enable)
    writer.name("icon")
    nullableMapOfStringStringAdapter.toJson(writer, value_.superAppPanelIcon)
    writer.name("text")
    nullableMapOfStringStringAdapter.toJson(writer, value_.superAppPanelTexts)
    writer.endObject()
  }
}
