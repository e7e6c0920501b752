/*
 * Converts CampaignAdModel.ChatbotSettings to and from a JSON object with the keys packages,
 * textMessage and triggerTimeoutInMs, using one adapter per value type created in the init block.
 * fromJson reads the keys in any order, skips unknown ones, and calls the constructor directly
 * with no defaults mask. An absent packages or textMessage becomes null, while triggerTimeoutInMs
 * must be present and non-null. toJson writes the three values back under the same keys.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CampaignAdModel_ChatbotSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CampaignAdModel.ChatbotSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("packages", "textMessage", "triggerTimeoutInMs")

    private val stringListAdapter: JsonAdapter<List<String>?>

    private val stringAdapter: JsonAdapter<String?>

    private val longAdapter: JsonAdapter<Long>

    override fun toString(): String {
        return buildString(53) {
            append("GeneratedJsonAdapter(")
            append("CampaignAdModel.ChatbotSettings")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): CampaignAdModel.ChatbotSettings? {
        var packages: List<String>? = null
        var textMessage: String? = null
        var triggerTimeoutInMs: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped together with
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }

                // Both nullable values accept a JSON null and stay null when their key is absent.
                0 -> packages = this.stringListAdapter.fromJson(reader)
                1 -> textMessage = this.stringAdapter.fromJson(reader)
                // A JSON null timeout is rejected here; an absent one is rejected when the
                // settings are built below.
                2 -> triggerTimeoutInMs = this.longAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "triggerTimeoutInMs",
                        "triggerTimeoutInMs",
                        reader
                    )
            }
        }
        reader.endObject()
        // No reflection or mask is needed, because each value is either nullable and passed as
        // read or required and checked here.
        return CampaignAdModel.ChatbotSettings(
                packages = packages,
                textMessage = textMessage,
                triggerTimeoutInMs = triggerTimeoutInMs
            ?: throw missingProperty(
                "triggerTimeoutInMs",
                "triggerTimeoutInMs",
                reader
            )
        )
    }

    /**
     * A null settings object is refused; a null packages or textMessage is handed to the writer as
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: CampaignAdModel.ChatbotSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packages")
        this.stringListAdapter.toJson(writer, value_.packages)
        writer.name("textMessage")
        this.stringAdapter.toJson(writer, value_.textMessage)
        writer.name("triggerTimeoutInMs")
        this.longAdapter.toJson(writer, value_.triggerTimeoutInMs)
        writer.endObject()
    }

    /**
     * Assigns the three adapters declared without initializers. This runs during construction,
     * before fromJson or toJson can use them.
     */
    init {
        // MutableList maps to java.util.List, giving Moshi a List<String> type for its collection
        // adapter.
        val stringListType = Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        )
        this.stringListAdapter = moshi.adapter<List<String>?>(
            stringListType,
            emptySet<Annotation>(), "packages"
        )
        this.stringAdapter = moshi.adapter<String?>(
            String::class.java,
            emptySet<Annotation>(), "textMessage"
        )
        // Long::class.java is the primitive long, matching the non-null triggerTimeoutInMs.
        this.longAdapter = moshi.adapter<Long>(
            Long::class.java,
            emptySet<Annotation>(), "triggerTimeoutInMs"
        )
    }
}
