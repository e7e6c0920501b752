/*
 * Converts an Info to and from a JSON object with four optional fields. fromJson scans names in
 * any order and sends each value to the adapter for that field's type. It builds the Info once the
 * object ends, leaving absent fields null. toJson writes all four names in declaration order.
 * Through featurePointsDeviationsAdapter, reading an Info also reads the nested Set list. Info
 * itself is reached from both Expression and VariantsInfo.
 */
package com.quadarix.bobblesdk.content_core.model.expression

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class InfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Info>() {
  private val options: JsonReader.Options = JsonReader.Options.of("baseScale", "expression",
      "featurePointsDeviations", "unisex")

  private val baseScaleAdapter: JsonAdapter<BaseScale?> = moshi.adapter(BaseScale::class.java,
      emptySet(), "baseScale")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "expression")

  private val featurePointsDeviationsAdapter: JsonAdapter<FeaturePointsDeviations?> =
      moshi.adapter(FeaturePointsDeviations::class.java, emptySet(), "featurePointsDeviations")

  /**
   * The boxed Boolean class matches the nullable Boolean? type of the unisex field.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "unisex")

  public override fun fromJson(reader: JsonReader): Info {
    var baseScale: BaseScale? = null
    var expression: String? = null
    var featurePointsDeviations: FeaturePointsDeviations? = null
    var unisex: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branches 0 to 3 follow the order of options. A duplicate key keeps the last value read,
      // and unknown keys fall to -1.
      when (reader.selectName(options)) {
        0 -> baseScale = baseScaleAdapter.fromJson(reader)
        1 -> expression = stringAdapter.fromJson(reader)
        2 -> featurePointsDeviations = featurePointsDeviationsAdapter.fromJson(reader)
        3 -> unisex = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Info(
        baseScale = baseScale,
        expression = expression,
        featurePointsDeviations = featurePointsDeviations,
        unisex = unisex
    )
  }

  public override fun toJson(writer: JsonWriter, value: Info?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("baseScale")
    baseScaleAdapter.toJson(writer, value.baseScale)
    writer.name("expression")
    stringAdapter.toJson(writer, value.expression)
    writer.name("featurePointsDeviations")
    featurePointsDeviationsAdapter.toJson(writer, value.featurePointsDeviations)
    writer.name("unisex")
    booleanAdapter.toJson(writer, value.unisex)
    writer.endObject()
  }

  /**
   * The capacity of 26 is 21 for the prefix, 4 for "Info" and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Info").append(')') }
}
