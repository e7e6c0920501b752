/*
 * Converts BobbleIntent to and from JSON with Moshi, delegating each field to an adapter resolved
 * once per adapter instance. Nested lists go through Moshi's list adapters, so each AiIntentFilter
 * element is handled by whatever adapter Moshi supplies for that type. The filters list is
 * resolved under the KotlinRegex qualifier. fromJson records in a bit mask which of the three
 * defaulted lists were present. It then chooses the primary constructor or a lazily cached
 * constructor that fills in defaults. toJson always writes all five names in declaration order.
 */
package com.quadarix.bobblesdk.intent.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.moshi.KotlinRegex
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BobbleIntentJsonAdapter(moshi: Moshi) : JsonAdapter<BobbleIntent>() {
  /**
   * Index order here drives fromJson's when: 0 id, 1 name, 2 packages, 3 filters, 4 aiFilters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "packages",
      "filters", "aiFilters")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableListOfPackageFilterAdapter: JsonAdapter<List<PackageFilter>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackageFilter::class.java), emptySet(), "packages")

  /**
   * Requested with a KotlinRegex annotation instance, so Moshi returns the adapter registered for
   * List<Regex> under that qualifier, not a plain one.
   */
  private val nullableListOfRegexAtKotlinRegexAdapter: JsonAdapter<List<Regex>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Regex::class.java), setOf(KotlinRegex()),
      "filters")

  private val nullableListOfAiIntentFilterAdapter: JsonAdapter<List<AiIntentFilter>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AiIntentFilter::class.java),
      emptySet(), "aiFilters")

  // Constructor taking the default-value mask, looked up on first use
  @Volatile
  private var constructorRef: Constructor<BobbleIntent>? = null

  /**
   * Capacity 34 is exact: 21 for "GeneratedJsonAdapter(", 12 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(").append("BobbleIntent").append(')').toString()

  override fun fromJson(reader: JsonReader): BobbleIntent {
    var id: Int? = null
    var name: String? = null
    var packages: List<PackageFilter>? = null
    var filters: List<Regex>? = null
    var aiFilters: List<AiIntentFilter>? = null
    // Bit n stands for constructor parameter n, so bits 2, 3 and 4 track packages, filters and
    // aiFilters. A bit still set means "use the default".
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1 and is skipped with its value, so extra server fields do not fail
      // parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        2 -> {
          packages = nullableListOfPackageFilterAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          filters = nullableListOfRegexAtKotlinRegexAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          aiFilters = nullableListOfAiIntentFilterAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 clears exactly bits 2 to 4. Example: if only packages arrived, the mask is
    // 0xfffffffb, so bits 3 and 4 remain set and filters and aiFilters take their defaults through
    // the reflective path.
    if (mask0 == 0xffffffe3.toInt()) {
      // Every defaulted property was read, so the primary constructor is enough
      @Suppress("UNCHECKED_CAST") return BobbleIntent(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        packages = packages,
        filters = filters,
        aiFilters = aiFilters
      )
    }
    // The lookup runs only until constructorRef is set; concurrent first calls may each look it up
    // and store an equivalent constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<BobbleIntent> = this.constructorRef ?:
        BobbleIntent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, List::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)!!.also {
        this.constructorRef = it
    }
    // id and name have no defaults, so a missing key throws here even on this path. The last two
    // arguments are the mask and a null marker slot.
    return localConstructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      name ?: throw Util.missingProperty("name", "name", reader),
      packages,
      filters,
      aiFilters,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: BobbleIntent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("packages")
    // Null lists are passed straight to the nullable adapters; whether the name survives depends
    // on the writer's serializeNulls setting.
    nullableListOfPackageFilterAdapter.toJson(writer, value.packages)
    writer.name("filters")
    nullableListOfRegexAtKotlinRegexAdapter.toJson(writer, value.filters)
    writer.name("aiFilters")
    nullableListOfAiIntentFilterAdapter.toJson(writer, value.aiFilters)
    writer.endObject()
  }
}
