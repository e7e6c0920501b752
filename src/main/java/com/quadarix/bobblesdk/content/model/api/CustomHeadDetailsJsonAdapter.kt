/*
 * Converts CustomHeadDetails to and from JSON objects for Moshi, with child adapters for each
 * field type looked up once at construction. fromJson walks the object's keys through an options
 * table and fills local variables. A bit mask records which parameters with defaults were seen.
 * The object is then built through the plain constructor, or through the reflective defaults
 * constructor when some were absent. toJson writes all nine names in the options table's order.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.quadarix.bobblesdk.content.moshi.LinkedHashMapAnnotation
import java.lang.reflect.Constructor

@Suppress("OVERRIDE_DEPRECATION")
class CustomHeadDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<CustomHeadDetails>()
{
  /**
   * The index in this list is what selectName returns. It also equals each name's constructor
   * parameter position, which is that name's bit in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("originalHeight", "originalWidth", "headType",
      "position", "maskImageReplacementColors", "maskImageTemplateColors", "expressionId",
      "wigId", "accessoryIds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "originalHeight")

  /**
   * This adapter uses the boxed Integer type and is shared by headType, expressionId and wigId, so
   * these may come back as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "headType")

  private val customHeadPositionAdapter: JsonAdapter<CustomHeadPosition> =
      moshi.adapter(CustomHeadPosition::class.java, emptySet(), "position")

  /**
   * It is qualified with LinkedHashMapAnnotation and shared by both colour maps, so the adapter
   * the Moshi instance registers for that qualifier decides how both are parsed.
   */
  private val nullableLinkedHashMapOfStringStringAtLinkedHashMapAnnotationAdapter:
      JsonAdapter<LinkedHashMap<String, String>?> =
          moshi.adapter(Types.newParameterizedType(LinkedHashMap::class.java, String::class.java,
              String::class.java), setOf(LinkedHashMapAnnotation()), "maskImageReplacementColors")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
          emptySet(), "accessoryIds")

  @Volatile
  private var constructorRef: Constructor<CustomHeadDetails>? = null

  /**
   * The capacity 39 is the length of GeneratedJsonAdapter(CustomHeadDetails): 21 plus 17 plus 1.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("CustomHeadDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomHeadDetails {
    var originalHeight: Int? = null
    var originalWidth: Int? = null
    var headType: Int? = null
    var position: CustomHeadPosition? = null
    var maskImageReplacementColors: LinkedHashMap<String, String>? = null
    var maskImageTemplateColors: LinkedHashMap<String, String>? = null
    var expressionId: Int? = null
    var wigId: Int? = null
    var accessoryIds: List<Int>? = null
    // The mask starts with every bit set. Each of the four parameters with defaults (bits 2, 4, 5
    // and 8) has its bit cleared once its key is read, even when the value is null. A bit still
    // set later tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once. A key that never appears is caught only after the
          // loop, by missingProperty. A repeated key overwrites the earlier value.
          originalHeight = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("originalHeight", "originalHeight", reader)
        }
        1 -> {
          originalWidth = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("originalWidth", "originalWidth", reader)
        }
        2 -> {
          headType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          position = customHeadPositionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("position", "position", reader)
        }
        4 -> {
          maskImageReplacementColors =
              nullableLinkedHashMapOfStringStringAtLinkedHashMapAnnotationAdapter
                  .fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          maskImageTemplateColors =
              nullableLinkedHashMapOfStringStringAtLinkedHashMapAnnotationAdapter
                  .fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        // These two have no default, so their bits are never cleared, and an absent key just
        // leaves null.
        6 -> expressionId = nullableIntAdapter.fromJson(reader)
        7 -> wigId = nullableIntAdapter.fromJson(reader)
        8 -> {
          accessoryIds = nullableListOfIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffecb is all ones with bits 2, 4, 5 and 8 cleared (4+16+32+256=308=0x134). For example,
    // if headType is missing, mask0 stays 0xfffffecf and the reflective path runs.
    if (mask0 == 0xfffffecb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CustomHeadDetails(
          originalHeight = originalHeight ?: throw Util.missingProperty("originalHeight",
              "originalHeight", reader),
          originalWidth = originalWidth ?: throw Util.missingProperty("originalWidth",
              "originalWidth", reader),
          position = position ?: throw Util.missingProperty("position", "position",
              reader),
          headType = headType,
          maskImageReplacementColors = maskImageReplacementColors,
          maskImageTemplateColors = maskImageTemplateColors,
          expressionId = expressionId,
          wigId = wigId,
          accessoryIds = accessoryIds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CustomHeadDetails::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaObjectType, CustomHeadPosition::class.java,
          LinkedHashMap::class.java, LinkedHashMap::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter types looked up above, then mask0 and a null
      // marker. Adding, removing or reordering fields of CustomHeadDetails means changing the
      // options table, the mask constants, that type list and these arguments together.
      return localConstructor.newInstance(
          originalHeight ?: throw Util.missingProperty("originalHeight", "originalHeight", reader),
          originalWidth ?: throw Util.missingProperty("originalWidth", "originalWidth", reader),
          headType,
          position ?: throw Util.missingProperty("position", "position", reader),
          maskImageReplacementColors,
          maskImageTemplateColors,
          expressionId,
          wigId,
          accessoryIds,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomHeadDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the options table's order. Whether null values appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("originalHeight")
    intAdapter.toJson(writer, value_.originalHeight)
    writer.name("originalWidth")
    intAdapter.toJson(writer, value_.originalWidth)
    writer.name("headType")
    nullableIntAdapter.toJson(writer, value_.headType)
    writer.name("position")
    customHeadPositionAdapter.toJson(writer, value_.position)
    writer.name("maskImageReplacementColors")
    nullableLinkedHashMapOfStringStringAtLinkedHashMapAnnotationAdapter.toJson(writer,
        value_.maskImageReplacementColors)
    writer.name("maskImageTemplateColors")
    nullableLinkedHashMapOfStringStringAtLinkedHashMapAnnotationAdapter.toJson(writer,
        value_.maskImageTemplateColors)
    writer.name("expressionId")
    nullableIntAdapter.toJson(writer, value_.expressionId)
    writer.name("wigId")
    nullableIntAdapter.toJson(writer, value_.wigId)
    writer.name("accessoryIds")
    nullableListOfIntAdapter.toJson(writer, value_.accessoryIds)
    writer.endObject()
  }
}
