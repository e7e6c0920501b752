/*
 * Converts ApiStickerPack to and from JSON with Moshi, reading and writing the thirteen keys
 * listed in options. fromJson reads each key through a delegate adapter for its type and uses a
 * bitmask to record which of the nine defaulted properties were present. If all nine were present,
 * it calls the primary constructor. Otherwise it looks up Kotlin's default-arguments constructor
 * by reflection once, caches it in constructorRef, and lets that constructor supply the missing
 * values. toJson writes every property in declaration order through the same delegates, which are
 * resolved once from the Moshi instance passed in.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "INAPPLICABLE_JVM_NAME", "LocalVariableName", "PropertyName"
)
internal class ApiStickerPackJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStickerPack>() {

    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson and the mask bits. The property at index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "description",
            "sku",
            "banner",
            "icon",
            "shareURL",
            "isHeadSupported",
            "requireUserHead",
            "accessories",
            "wigs",
            "expressions",
            "allowUserDelete")

    /**
     * Built for the primitive int type. The last argument names the property in error messages if
     * no adapter can be found.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            setOf(),
            "id")

    /**
     * Shared by the four String? properties: name, description, sku and shareURL.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(),
            "name")

    private val nullableBannerAdapter: JsonAdapter<Banner?> = moshi.adapter(Banner::class.java,
            setOf(),
            "banner")

    private val nullableIconAdapter: JsonAdapter<Icon?> = moshi.adapter(Icon::class.java,
            setOf(),
            "icon")

    /**
     * Shared by isHeadSupported and requireUserHead. Its results are checked for null in fromJson
     * because both properties are non-null Booleans.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            setOf(),
            "isHeadSupported")

    /**
     * The parameterized type makes the delegate decode each element as Accessory rather than as an
     * untyped value.
     */
    private val nullableListOfAccessoryAdapter: JsonAdapter<List<Accessory>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Accessory::class.java),
            setOf(),
            "accessories")

    private val nullableListOfWigAdapter: JsonAdapter<List<Wig>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Wig::class.java),
            setOf(),
            "wigs")

    private val nullableListOfExpressionAdapter: JsonAdapter<List<Expression>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Expression::class.java),
            setOf(),
            "expressions")

    /**
     * Uses the boxed Boolean class, unlike booleanAdapter, because allowUserDelete is Boolean? and
     * may hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(),
            "allowUserDelete")

    @Volatile
    private var constructorRef:
            Constructor<ApiStickerPack>? = null

    /**
     * A fixed label for debugging; the builder capacity is only a size hint.
     */
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("ApiStickerPack").append(')').toString()

    override fun fromJson(reader: JsonReader): ApiStickerPack {
        // id stays null until it is read, so a missing id can be reported. It has no default and
        // therefore no mask bit.
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var sku: String? = null
        var banner: Banner? = null
        var icon: Icon? = null
        var shareURL: String? = null
        // These start at false, the same default the class declares. When a key is absent its mask
        // bit stays set, so the constructor applies the default itself and ignores the value
        // passed here.
        var isHeadSupported: Boolean = false
        var requireUserHead: Boolean = false
        var accessories: List<Accessory>? = null
        var wigs: List<Wig>? = null
        var expressions: List<Expression>? = null
        var allowUserDelete: Boolean? = null
        // -1 sets every bit, and reading each defaulted property clears its bit. Bits 0 to 3
        // belong to id, name, description and sku, which are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1. A repeated key overwrites the earlier value, and clearing an
            // already-cleared bit changes nothing.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value must be skipped before the next key is read.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result becomes an unexpectedNull error naming the property and the
                // reader's path, since id is a non-null Int.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id",
                        reader)
                // name, description and sku have no default and take no mask bit. If one is
                // absent, null is passed to the constructor.
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> sku = nullableStringAdapter.fromJson(reader)
                4 -> {
                    banner = nullableBannerAdapter.fromJson(reader)
                    // banner is at index 4, so clearing 0x10 (1 shl 4) marks it present, even when
                    // its JSON value was null.
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    icon = nullableIconAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    shareURL = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isHeadSupported = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isHeadSupported",
                        "isHeadSupported",
                        reader
                    )
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    requireUserHead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "requireUserHead",
                        "requireUserHead",
                        reader
                    )
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    accessories = nullableListOfAccessoryAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    wigs = nullableListOfWigAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    expressions = nullableListOfExpressionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    allowUserDelete = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
            }
        }
        // Consumes the closing brace so the caller's reader is positioned after this object.
        reader.endObject()

        // 0xffffe00f has every bit set except bits 4 to 12, which happens only when all nine
        // defaulted keys appeared. For example, if only banner is absent, bit 4 stays set and
        // mask0 is 0xffffe01f. The else branch then runs, and banner gets its default of null.
        return if (mask0 == 0xffffe00f.toInt()) {
            // A missing id is reported here, with the reader's path.
            id ?: throw Util.missingProperty("id", "id", reader)

            ApiStickerPack(id = id,
                    name = name,
                    description = description,
                    sku = sku,
                    banner = banner,
                    icon = icon,
                    shareURL = shareURL,
                    isHeadSupported = isHeadSupported,
                    requireUserHead = requireUserHead,
                    accessories = accessories,
                    wigs = wigs,
                    expressions = expressions,
                    allowUserDelete = allowUserDelete
            )
        } else {
            // Kotlin compiles default arguments into a constructor that takes the thirteen
            // parameters plus an Int mask and a marker. The reflective lookup runs only while
            // constructorRef is still null.
            val localConstructor = this.constructorRef ?:
            ApiStickerPack::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Banner::class.java,
                    Icon::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            // Arguments must follow declaration order. mask0 tells the constructor which
            // parameters to replace with their defaults, and the trailing null fills the marker
            // slot.
            localConstructor.newInstance(id ?: throw Util.missingProperty("id",
                    "id",
                    reader),
                    name,
                    description,
                    sku,
                    banner,
                    icon,
                    shareURL,
                    isHeadSupported,
                    requireUserHead,
                    accessories,
                    wigs,
                    expressions,
                    allowUserDelete,
                    mask0,
                    null)
        }
    }

    /**
     * A null pack is rejected with an exception. Callers that need to write null must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ApiStickerPack?) {
        (value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")).apply {
            // Every key is written, including those holding null. Whether a null value actually
            // appears in the output is left to the writer's own null handling.
            writer.beginObject()
            writer.name("id")
            intAdapter.toJson(writer, id)
            writer.name("name")
            nullableStringAdapter.toJson(writer, name)
            writer.name("description")
            nullableStringAdapter.toJson(writer, description)
            writer.name("sku")
            nullableStringAdapter.toJson(writer, sku)
            writer.name("banner")
            nullableBannerAdapter.toJson(writer, banner)
            writer.name("icon")
            nullableIconAdapter.toJson(writer, icon)
            writer.name("shareURL")
            nullableStringAdapter.toJson(writer, shareURL)
            writer.name("isHeadSupported")
            booleanAdapter.toJson(writer, isHeadSupported)
            writer.name("requireUserHead")
            booleanAdapter.toJson(writer, requireUserHead)
            writer.name("accessories")
            nullableListOfAccessoryAdapter.toJson(writer, accessories)
            writer.name("wigs")
            nullableListOfWigAdapter.toJson(writer, wigs)
            writer.name("expressions")
            nullableListOfExpressionAdapter.toJson(writer, expressions)
            writer.name("allowUserDelete")
            nullableBooleanAdapter.toJson(writer, allowUserDelete)
            writer.endObject()
        }
    }
}
