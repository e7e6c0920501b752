/*
 * Maps ApiStickerResponse to and from JSON with one required sticker object and three optional
 * lists of accessories, wigs and expressions. fromJson records in a bit mask which optional keys
 * appeared. When all three did, it calls the normal constructor. Otherwise it calls Kotlin's
 * default-arguments constructor through reflection, so absent lists take their declared defaults.
 * That constructor is looked up once and kept in constructorRef. toJson writes all four names in a
 * fixed order.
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

/** Generated JsonAdapter for [ApiStickerResponse] **/
@Suppress("DEPRECATION")
class ApiStickerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStickerResponse>() {

    /**
     * The order fixes the indexes 0 to 3 matched in fromJson. Reordering these names requires
     * changing the when branches and the mask bits as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sticker",
        "accessories",
        "wigs",
        "expressions"
    )
    private val apiStickerAdapter: JsonAdapter<ApiSticker> =
        moshi.adapter(ApiSticker::class.java, emptySet(), "sticker")
    private val nullableListOfAccessoryAdapter: JsonAdapter<List<Accessory>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Accessory::class.java
            ), emptySet(), "accessories"
        )
    private val nullableListOfWigAdapter: JsonAdapter<List<Wig>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Wig::class.java
            ), emptySet(), "wigs"
        )
    private val nullableListOfExpressionAdapter: JsonAdapter<List<Expression>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Expression::class.java
            ), emptySet(), "expressions"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ApiStickerResponse)"

    override fun fromJson(reader: JsonReader): ApiStickerResponse {
        reader.beginObject()
        var sticker: ApiSticker? = null
        var accessories: List<Accessory>? = null
        var wigs: List<Wig>? = null
        var expressions: List<Expression>? = null
        // The mask starts with every bit set. Bits 1, 2 and 3 stand for accessories, wigs and
        // expressions, and each is cleared when its key is read, even if the value is null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sticker = apiStickerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "sticker", "sticker", reader
                    )
                1 -> {
                    accessories = nullableListOfAccessoryAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    wigs = nullableListOfWigAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    expressions = nullableListOfExpressionAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 is the mask after all three optional keys were seen. Example: with only
        // sticker and wigs present, the mask goes from -1 to 0xfffffffb. Bits 1 and 3 stay set, so
        // the constructor below fills accessories and expressions from their defaults.
        if (mask == 0xfffffff1.toInt()) {
            return ApiStickerResponse(
                sticker = sticker ?: throw Util.missingProperty(
                    "sticker", "sticker", reader
                ), accessories = accessories, wigs = wigs, expressions = expressions
            )
        }
        // The reflective constructor takes the four fields, then the mask, then a marker argument
        // that is passed as null.
        val localConstructor: Constructor<ApiStickerResponse> = this.constructorRef ?:
            ApiStickerResponse::class.java.getDeclaredConstructor(ApiSticker::class.java,
                List::class.java, List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            sticker ?: throw Util.missingProperty("sticker",
                "sticker", reader), accessories, wigs, expressions, mask, null)
    }

    override fun toJson(writer: JsonWriter, response: ApiStickerResponse?) {
        response ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sticker")
        apiStickerAdapter.toJson(writer, response.sticker)
        writer.name("accessories")
        nullableListOfAccessoryAdapter.toJson(writer, response.accessories)
        writer.name("wigs")
        nullableListOfWigAdapter.toJson(writer, response.wigs)
        writer.name("expressions")
        nullableListOfExpressionAdapter.toJson(writer, response.expressions)
        writer.endObject()
    }

    @Volatile private var constructorRef: Constructor<ApiStickerResponse>? = null
}
