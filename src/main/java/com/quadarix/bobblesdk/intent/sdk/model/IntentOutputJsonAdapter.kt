/*
 * Converts IntentOutput to and from JSON with Moshi. Reading walks the object once and matches
 * each name against a fixed option table. Each value is stored in a local, and reading any field
 * that has a default clears that field's bit in mask0; unknown names are skipped. After the object
 * ends, the mask decides the path. If all six defaulted fields were present, the constructor is
 * called directly; otherwise the Kotlin defaults constructor is called reflectively and fills in
 * the missing ones. Writing emits all eight fields in a fixed order.
 */
package com.quadarix.bobblesdk.intent.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
)
internal class IntentOutputJsonAdapter(moshi: Moshi) : JsonAdapter<IntentOutput>() {
    /**
     * Option indices 0 to 7 follow this order and are what the when branches in fromJson match on,
     * so reordering names here requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "type", "category", "subCategory", "keywords", "brands", "confidence")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Targets String like stringAdapter, but its result is kept even when null, serving type,
     * category and subCategory.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * Shared by keywords and brands; a JSON null for either throws rather than falling back to the
     * empty list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "keywords")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "confidence")

    /**
     * Holds the defaults constructor after its first reflective lookup, so later partial objects
     * skip getDeclaredConstructor; volatile makes the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<IntentOutput>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("IntentOutput").append(')')
    }

    override fun fromJson(reader: JsonReader): IntentOutput {
        var id: Int? = null
        var name: String? = null
        var type: String? = null
        var category: String? = null
        var subCategory: String? = null
        var keywords: List<String>? = null
        var brands: List<String>? = null
        var confidence: Float = 0.0f
        // All 32 bits start set, and each defaulted field read clears its own bit, from type at
        // bit 2 through confidence at bit 7. Bits 0 and 1 for id and name stay set because those
        // parameters have no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id throws unexpectedNull here, while an absent id is caught only
                // after endObject, as missingProperty.
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                            reader)
                }
                // An explicit null still clears bit 2, so a present-but-null type counts as
                // supplied and yields the same null as the default would.
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    subCategory = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // The bit is cleared only after a non-null list is read, which is what lets the
                // direct-constructor branch cast keywords and brands to non-null.
                5 -> {
                    keywords = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keywords",
                            "keywords", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    brands = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brands", "brands",
                            reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    confidence = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confidence",
                            "confidence", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff03 means bits 2 to 7 are all cleared, that is, all six defaulted fields
        // appeared. For example, JSON holding only id, name and type leaves mask0 at 0xfffffffb,
        // so control takes the reflective branch.
        if (mask0 == 0xffffff03.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return IntentOutput(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                type = type,
                category = category,
                subCategory = subCategory,
                keywords = keywords as List<String>,
                brands = brands as List<String>,
                confidence = confidence
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<IntentOutput> = this.constructorRef ?:
                    IntentOutput::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    List::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask's still-set bits tell the defaults constructor which arguments to ignore
            // and replace with defaults. In the 0xfffffffb example, category, subCategory,
            // keywords, brands and confidence become null, null, empty, empty and 0f. The trailing
            // null fills the constructor's marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                type,
                category,
                subCategory,
                keywords,
                brands,
                confidence,
                mask0,
                null
            )
        }
    }

    /**
     * Every field is written regardless of its value, and a null IntentOutput throws, so callers
     * that need null support must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: IntentOutput?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("subCategory")
        nullableStringAdapter.toJson(writer, value_.subCategory)
        writer.name("keywords")
        listOfStringAdapter.toJson(writer, value_.keywords)
        writer.name("brands")
        listOfStringAdapter.toJson(writer, value_.brands)
        writer.name("confidence")
        floatAdapter.toJson(writer, value_.confidence)
        writer.endObject()
    }
}
