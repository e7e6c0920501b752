/*
 * Converts ApiSticker objects to and from JSON objects with Moshi, matching 23 property names to
 * per-type delegate adapters that are obtained once, when the adapter is constructed. fromJson
 * reads names in any order into local variables and skips unknown ones. It records in a bit mask
 * which optional properties appeared. It then builds the result through the ordinary constructor
 * when every optional property was present, and otherwise through the Kotlin defaults constructor,
 * found by reflection and cached in constructorRef, so absent properties take their declared
 * defaults. toJson writes all properties back in the order of the options list.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.model.Tracker
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * A JsonAdapter for ApiSticker whose only mutable state is the cached reflective constructor, so
 * one instance can be reused for many reads and writes.
 */
@Suppress("DEPRECATION", "unused", "ClassName")
public class ApiStickerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiSticker>() {
  /**
   * The position of each name is the index that selectName returns, the when branch that handles
   * it and the mask bit it clears. Reordering or inserting names without updating all three would
   * put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "currentVersion",
      "backgroundColor", "fixedWidthTiny", "fixedWidthSmall", "fixedWidthMedium",
      "fixedWidthFull", "provider", "shareURL", "url", "useMascotHead", "useUserProvidedText",
      "customTextDetails", "rawResourcesURL", "translatedOTFText", "customHeadDetails", "gender",
      "isHeadSupported", "watermarkDetails", "layers", "enableWatermark", "impressionTrackers",
      "shareTrackers")

  /**
   * Primitive Int adapter, used only for id. currentVersion asks for Int::class.javaObjectType,
   * the boxed type, so it gets a separate adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "currentVersion")

  /**
   * One instance serves all seven nullable String properties: backgroundColor, provider, shareURL,
   * url, rawResourcesURL, translatedOTFText and gender.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "backgroundColor")

  /**
   * Shared by the four fixedWidth properties, from Tiny to Full.
   */
  private val nullableFixedWidthAdapter: JsonAdapter<FixedWidth?> =
      moshi.adapter(FixedWidth::class.java, emptySet(), "fixedWidthTiny")

  /**
   * Shared by the four non-nullable Boolean properties: useMascotHead, useUserProvidedText,
   * isHeadSupported and enableWatermark.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "useMascotHead")

  private val nullableCustomTextDetailsAdapter: JsonAdapter<CustomTextDetails?> =
      moshi.adapter(CustomTextDetails::class.java, emptySet(), "customTextDetails")

  private val nullableCustomHeadDetailsAdapter: JsonAdapter<CustomHeadDetails?> =
      moshi.adapter(CustomHeadDetails::class.java, emptySet(), "customHeadDetails")

  private val nullableWatermarkDetailsAdapter: JsonAdapter<WatermarkDetails?> =
      moshi.adapter(WatermarkDetails::class.java, emptySet(), "watermarkDetails")

  /**
   * Built from a parameterized List<String> type, because a plain List class would lose the
   * element type.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "layers")

  /**
   * Shared by impressionTrackers and shareTrackers.
   */
  private val nullableListOfTrackerAdapter: JsonAdapter<List<Tracker>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Tracker::class.java), emptySet(),
      "impressionTrackers")

  @Volatile
  private var constructorRef: Constructor<ApiSticker>? = null

  /**
   * Returns a fixed label naming the adapted type, which identifies this adapter in Moshi messages
   * and debugging output.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ApiSticker").append(')') }

  /**
   * Throws if id is absent or any Boolean property is JSON null. Any other property may be missing
   * or null.
   */
  override fun fromJson(reader: JsonReader): ApiSticker {
    var id: Int? = null
    var currentVersion: Int? = null
    var backgroundColor: String? = null
    var fixedWidthTiny: FixedWidth? = null
    var fixedWidthSmall: FixedWidth? = null
    var fixedWidthMedium: FixedWidth? = null
    var fixedWidthFull: FixedWidth? = null
    var provider: String? = null
    var shareURL: String? = null
    var url: String? = null
    // The Boolean locals start as false rather than null because the reflective call passes them
    // to primitive boolean parameters, and unboxing null there would fail.
    var useMascotHead: Boolean? = false
    var useUserProvidedText: Boolean? = false
    var customTextDetails: CustomTextDetails? = null
    var rawResourcesURL: String? = null
    var translatedOTFText: String? = null
    var customHeadDetails: CustomHeadDetails? = null
    var gender: String? = null
    var isHeadSupported: Boolean? = false
    var watermarkDetails: WatermarkDetails? = null
    var layers: List<String>? = null
    var enableWatermark: Boolean? = false
    var impressionTrackers: List<Tracker>? = null
    var shareTrackers: List<Tracker>? = null
    // Starts with all 32 bits set. Reading the property at options index n clears bit n. Bit 0
    // (id, which has no default) and bits 23 to 31 are never cleared.
    var mask: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the options index of the next name, or -1 for a name not in the list. A
      // repeated key overwrites the earlier value and clears the same bit again.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          val result = intAdapter.fromJson(reader)
          // id has no default. A null read here throws unexpectedNull, and a key that never
          // appears is caught after the loop by missingProperty.
          if (result == null) throw Util.unexpectedNull("id", "id", reader) else id = result  
        }
        1 -> {
          currentVersion = nullableIntAdapter.fromJson(reader)
          // 0xFFFFFFFD is every bit except bit 1, and each later branch clears its own index the
          // same way. An explicit JSON null still counts as present, so the property becomes null
          // instead of its default.
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          backgroundColor = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          fixedWidthTiny = nullableFixedWidthAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFFF7.toInt()
        }
        4 -> {
          fixedWidthSmall = nullableFixedWidthAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFFEF.toInt()
        }
        5 -> {
          fixedWidthMedium = nullableFixedWidthAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFFDF.toInt()
        }
        6 -> {
          fixedWidthFull = nullableFixedWidthAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFFBF.toInt()
        }
        7 -> {
          provider = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFF7F.toInt()
        }
        8 -> {
          shareURL = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFEFF.toInt()
        }
        9 -> {
          url = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFFFDFF.toInt()
        }
        10 -> {
          // A JSON null for a Boolean property throws rather than falling back to the default. Its
          // bit is cleared only after the check passes.
          useMascotHead = booleanAdapter.fromJson(reader)
          if (useMascotHead == null) {
              throw Util.unexpectedNull("useMascotHead", "useMascotHead", reader)
          } 
          mask = mask and 0xFFFFFBFF.toInt()
        }
        11 -> {
          useUserProvidedText = booleanAdapter.fromJson(reader)
          if (useUserProvidedText == null) {
              throw Util.unexpectedNull("useUserProvidedText", "useUserProvidedText", reader)
          } 
          mask = mask and 0xFFFFF7FF.toInt()
        }
        12 -> {
          customTextDetails = nullableCustomTextDetailsAdapter.fromJson(reader)  
          mask = mask and 0xFFFFEFFF.toInt()
        }
        13 -> {
          rawResourcesURL = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFFDFFF.toInt()
        }
        14 -> {
          translatedOTFText = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFFBFFF.toInt()
        }
        15 -> {
          customHeadDetails = nullableCustomHeadDetailsAdapter.fromJson(reader)  
          mask = mask and 0xFFFF7FFF.toInt()
        }
        16 -> {
          gender = nullableStringAdapter.fromJson(reader)  
          mask = mask and 0xFFFEFFFF.toInt()
        }
        17 -> {
          isHeadSupported = booleanAdapter.fromJson(reader)
          if (isHeadSupported == null) {
              throw Util.unexpectedNull("isHeadSupported", "isHeadSupported", reader)
          } 
          mask = mask and 0xFFFDFFFF.toInt()
        }
        18 -> {
          watermarkDetails = nullableWatermarkDetailsAdapter.fromJson(reader)  
          mask = mask and 0xFFFBFFFF.toInt()
        }
        19 -> {
          layers = nullableListOfStringAdapter.fromJson(reader)  
          mask = mask and 0xFFF7FFFF.toInt()
        }
        20 -> {
          enableWatermark = booleanAdapter.fromJson(reader)
          if (enableWatermark == null) {
              throw Util.unexpectedNull("enableWatermark", "enableWatermark", reader)
          } 
          mask = mask and 0xFFEFFFFF.toInt()
        }
        21 -> {
          impressionTrackers = nullableListOfTrackerAdapter.fromJson(reader)  
          mask = mask and 0xFFDFFFFF.toInt()
        }
        22 -> {
          shareTrackers = nullableListOfTrackerAdapter.fromJson(reader)  
          mask = mask and 0xFFBFFFFF.toInt()
        }
        else -> {}
      }
    }
    reader.endObject()
    // 0xff800001 is the mask with bits 1 to 22 cleared, meaning every optional property was read.
    // Example: a body with only id and url clears just bit 9, giving 0xFFFFFDFF, so the else
    // branch runs and the other 21 optional parameters take their defaults.
    if (mask == 0xff800001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      val localId = id ?: throw Util.missingProperty("id", "id", reader)
      // Reaching this branch means all four Boolean bits were cleared, which happens only after
      // their null checks, so the !! assertions cannot fail.
      return ApiSticker(
          id = localId,
          currentVersion = currentVersion,
          backgroundColor = backgroundColor,
          fixedWidthTiny = fixedWidthTiny,
          fixedWidthSmall = fixedWidthSmall,
          fixedWidthMedium = fixedWidthMedium,
          fixedWidthFull = fixedWidthFull,
          provider = provider,
          shareURL = shareURL,
          url = url,
          useMascotHead = useMascotHead!!,
          useUserProvidedText = useUserProvidedText!!,
          customTextDetails = customTextDetails,
          rawResourcesURL = rawResourcesURL,
          translatedOTFText = translatedOTFText,
          customHeadDetails = customHeadDetails,
          gender = gender,
          isHeadSupported = isHeadSupported!!,
          watermarkDetails = watermarkDetails,
          layers = layers,
          enableWatermark = enableWatermark!!,
          impressionTrackers = impressionTrackers,
          shareTrackers = shareTrackers
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ApiSticker::class.java.getDeclaredConstructor(
          Int::class.java,
          Int::class.javaObjectType,
          String::class.java,
          FixedWidth::class.java,
          FixedWidth::class.java,
          FixedWidth::class.java,
          FixedWidth::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          CustomTextDetails::class.java,
          String::class.java,
          String::class.java,
          CustomHeadDetails::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          WatermarkDetails::class.java,
          List::class.java,
          Boolean::class.javaPrimitiveType,
          List::class.java,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Checked after the constructor lookup but before any instance is built, so a missing id
      // throws without calling ApiSticker.
      val localId = id ?: throw Util.missingProperty("id", "id", reader)
      // 25 slots: the 23 properties in options order, then the mask at index 23 and the marker
      // argument at index 24. This matches the parameter list looked up above.
      val localConstructorParameters = arrayOfNulls<Any>(25) 
      localConstructorParameters[0] = localId
      localConstructorParameters[1] = currentVersion
      localConstructorParameters[2] = backgroundColor
      localConstructorParameters[3] = fixedWidthTiny
      localConstructorParameters[4] = fixedWidthSmall
      localConstructorParameters[5] = fixedWidthMedium
      localConstructorParameters[6] = fixedWidthFull
      localConstructorParameters[7] = provider
      localConstructorParameters[8] = shareURL
      localConstructorParameters[9] = url
      localConstructorParameters[10] = useMascotHead
      localConstructorParameters[11] = useUserProvidedText
      localConstructorParameters[12] = customTextDetails
      localConstructorParameters[13] = rawResourcesURL
      localConstructorParameters[14] = translatedOTFText
      localConstructorParameters[15] = customHeadDetails
      localConstructorParameters[16] = gender
      localConstructorParameters[17] = isHeadSupported
      localConstructorParameters[18] = watermarkDetails
      localConstructorParameters[19] = layers
      localConstructorParameters[20] = enableWatermark
      localConstructorParameters[21] = impressionTrackers
      localConstructorParameters[22] = shareTrackers
      // Each set bit tells the defaults constructor to ignore the value in that slot and use the
      // declared default. Cleared bits keep the value read from JSON.
      localConstructorParameters[23] = mask
      localConstructorParameters[24] = null
      // Exceptions thrown inside the ApiSticker constructor reach the caller wrapped in
      // InvocationTargetException, as usual for reflective calls.
      return localConstructor.newInstance(*localConstructorParameters)
    }
  }

  /**
   * Rejects a null value outright. Otherwise it writes one object, using the same delegate
   * adapters that fromJson reads with.
   */
  override fun toJson(writer: JsonWriter, value_: ApiSticker?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes every property in the order of the options list, passing nullable values to the
    // nullable adapters as they are and never skipping a property by value.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("currentVersion")
    nullableIntAdapter.toJson(writer, value_.currentVersion)
    writer.name("backgroundColor")
    nullableStringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("fixedWidthTiny")
    nullableFixedWidthAdapter.toJson(writer, value_.fixedWidthTiny)
    writer.name("fixedWidthSmall")
    nullableFixedWidthAdapter.toJson(writer, value_.fixedWidthSmall)
    writer.name("fixedWidthMedium")
    nullableFixedWidthAdapter.toJson(writer, value_.fixedWidthMedium)
    writer.name("fixedWidthFull")
    nullableFixedWidthAdapter.toJson(writer, value_.fixedWidthFull)
    writer.name("provider")
    nullableStringAdapter.toJson(writer, value_.provider)
    writer.name("shareURL")
    nullableStringAdapter.toJson(writer, value_.shareURL)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("useMascotHead")
    booleanAdapter.toJson(writer, value_.useMascotHead)
    writer.name("useUserProvidedText")
    booleanAdapter.toJson(writer, value_.useUserProvidedText)
    writer.name("customTextDetails")
    nullableCustomTextDetailsAdapter.toJson(writer, value_.customTextDetails)
    writer.name("rawResourcesURL")
    nullableStringAdapter.toJson(writer, value_.rawResourcesURL)
    writer.name("translatedOTFText")
    nullableStringAdapter.toJson(writer, value_.translatedOTFText)
    writer.name("customHeadDetails")
    nullableCustomHeadDetailsAdapter.toJson(writer, value_.customHeadDetails)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("isHeadSupported")
    booleanAdapter.toJson(writer, value_.isHeadSupported)
    writer.name("watermarkDetails")
    nullableWatermarkDetailsAdapter.toJson(writer, value_.watermarkDetails)
    writer.name("layers")
    nullableListOfStringAdapter.toJson(writer, value_.layers)
    writer.name("enableWatermark")
    booleanAdapter.toJson(writer, value_.enableWatermark)
    writer.name("impressionTrackers")
    nullableListOfTrackerAdapter.toJson(writer, value_.impressionTrackers)
    writer.name("shareTrackers")
    nullableListOfTrackerAdapter.toJson(writer, value_.shareTrackers)
    writer.endObject()
  }
}
