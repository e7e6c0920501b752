/*
 * Reads and writes CampaignAdModel objects as JSON objects through Moshi. Each property value goes
 * to an adapter for its type, and these adapters are taken from the Moshi instance once, at
 * construction. fromJson walks the object key by key, keeps each recognised value in a local, and
 * records in an Int bit mask which properties with defaults were seen. If all of them appeared, it
 * calls the constructor directly. Otherwise it passes the values and the mask to Kotlin's defaults
 * constructor, which is found by reflection on first need and cached in constructorRef. toJson
 * writes all twenty-four properties back under the same keys, in the same order.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CampaignAdModelJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignAdModel>() {
    /**
     * The position of each name here is the index selectName returns. The when branches in
     * fromJson depend on this exact order, and so does the bit each defaulted property clears (1
     * shl index, so index 11 gives 0x800 and index 23 gives 0x800000). Inserting or reordering a
     * name means renumbering the branches, the bits and the expected mask together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "bannerURL", "clickURL", "ctaText", "description", "actionType", "iconURL", "id",
            "packageFilters", "title", "appPackageName", "trackers", "enableInNonTypingState",
            "enableInTypingState", "categories", "appPackageCategory", "chatbotSettings",
            "providerIconURL", "providerIconAspectRatio", "intentIds", "deeplink", "titleLong",
        "subTitle", "nonTypingStateImpressionDecayCount", "provider"
    )

    /**
     * One String adapter serves all fourteen string properties. Moshi uses the trailing name only
     * in error messages from the adapter lookup.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "bannerURL")

    /**
     * Resolved for the primitive int, matching the non-null id. A null from it is still rejected
     * in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(), "id")

    private val packageFiltersAdapter: JsonAdapter<CampaignAdModel.PackageFilters?> =
        moshi.adapter<CampaignAdModel.PackageFilters?>(
            CampaignAdModel.PackageFilters::class.java,
            emptySet<Annotation>(), "packageFilters"
        )

    private val adTrackersAdapter: JsonAdapter<CampaignAdModel.AdTrackers?> =
        moshi.adapter<CampaignAdModel.AdTrackers?>(CampaignAdModel.AdTrackers::class.java, emptySet<Annotation>(), "trackers")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet<Annotation>(), "enableInNonTypingState")

    /**
     * The element type is given as a parameterized MutableList, which is java.util.List, so Moshi
     * supplies its collection adapter. A JSON null can come back as null, and fromJson rejects it.
     */
    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ), emptySet<Annotation>(), "categories"
        )

    private val chatbotSettingsAdapter: JsonAdapter<CampaignAdModel.ChatbotSettings?> =
        moshi.adapter<CampaignAdModel.ChatbotSettings?>(
            CampaignAdModel.ChatbotSettings::class.java, emptySet<Annotation>(),
            "chatbotSettings"
        )

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter<Float>(Float::class.java, emptySet<Annotation>(), "providerIconAspectRatio")

    /**
     * Int::class.javaObjectType is used because JVM generic arguments must be boxed, so the
     * element type is java.lang.Integer.
     */
    private val intListAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType
            ), emptySet<Annotation>(), "intentIds"
        )

    /**
     * Uses the boxed Integer type, unlike intAdapter, because nonTypingStateImpressionDecayCount
     * is nullable. A JSON null for it must be accepted and kept as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "nonTypingStateImpressionDecayCount")

    @Volatile
    private var constructorRef: Constructor<CampaignAdModel>? = null

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("CampaignAdModel")
            append(')')
        }
    }

    /**
     * Returns a new model or throws. Keys may arrive in any order, and a repeated key overwrites
     * the earlier value while its mask bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): CampaignAdModel? {
        // -1 has all 32 bits set. Each defaulted property read from the JSON clears its own bit,
        // so a bit still set at the end marks a property whose Kotlin default must be used.
        var mask = -1
        var bannerURL: String? = null
        var clickURL: String? = null
        var ctaText: String? = null
        var description: String? = null
        var actionType: String? = null
        var iconURL: String? = null
        var id: Int? = null
        var packageFilters: CampaignAdModel.PackageFilters? = null
        var title: String? = null
        var appPackageName: String? = null
        var trackers: CampaignAdModel.AdTrackers? = null
        var enableInNonTypingState: Boolean? = false
        var enableInTypingState: Boolean? = false
        var categories: List<String>? = null
        var appPackageCategory: String? = null
        var chatbotSettings: CampaignAdModel.ChatbotSettings? = null
        var providerIconURL: String? = null
        var providerIconAspectRatio: Float? = 0f
        var intentIds: List<Int>? = null
        var deeplink: String? = null
        var titleLong: String? = null
        var subTitle: String? = null
        var nonTypingStateImpressionDecayCount: Int? = null
        var provider: String? = null
        // The payload must be a JSON object; beginObject fails on any other token.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 without consuming the unmatched name. Skipping both
                    // the name and its value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // Nullable properties without a default accept JSON null and stay null when
                // absent; no mask bit is involved.
                0 -> bannerURL = this.stringAdapter.fromJson(reader)
                1 -> clickURL = this.stringAdapter.fromJson(reader)
                2 -> ctaText = this.stringAdapter.fromJson(reader)
                3 -> description = this.stringAdapter.fromJson(reader)
                4 -> actionType = this.stringAdapter.fromJson(reader)
                5 -> iconURL = this.stringAdapter.fromJson(reader)
                // id is required. A JSON null is rejected here, and an absent id is rejected when
                // the model is built.
                6 -> id = this.intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("id", "id", reader)

                7 -> packageFilters = this.packageFiltersAdapter.fromJson(reader)
                8 -> title = this.stringAdapter.fromJson(reader)
                9 -> appPackageName = this.stringAdapter.fromJson(reader)
                10 -> trackers = this.adTrackersAdapter.fromJson(reader)
                11 -> {
                    enableInNonTypingState = this.booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("enableInNonTypingState", "enableInNonTypingState", reader)
                    // 0x800.inv() is every bit except bit 11. The bit is cleared only after a
                    // non-null value has been read.
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    enableInTypingState = this.booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("enableInTypingState", "enableInTypingState", reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    categories = this.stringListAdapter.fromJson(reader)
                        ?: throw unexpectedNull("categories", "categories", reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> appPackageCategory = this.stringAdapter.fromJson(reader)
                15 -> chatbotSettings = this.chatbotSettingsAdapter.fromJson(reader)
                16 -> {
                    // An explicit JSON null still clears the bit, so the model gets null instead
                    // of the property's default. Only an absent key yields the default, and the
                    // same holds for deeplink, titleLong, subTitle and provider.
                    providerIconURL = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    providerIconAspectRatio = this.floatAdapter.fromJson(reader)
                        ?: throw unexpectedNull("providerIconAspectRatio", "providerIconAspectRatio", reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    intentIds = this.intListAdapter.fromJson(reader)
                        ?: throw unexpectedNull("intentIds", "intentIds", reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    deeplink = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x80000.inv()
                }

                20 -> {
                    titleLong = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x100000.inv()
                }

                21 -> {
                    subTitle = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x200000.inv()
                }

                22 -> {
                    // Like the nullable strings, a present null is kept and marks the property as
                    // supplied.
                    nonTypingStateImpressionDecayCount =
                        this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x400000.inv()
                }

                23 -> {
                    provider = this.stringAdapter.fromJson(reader)
                    mask = mask and 0x800000.inv()
                }
            }
        }
        // Consumes the closing brace so the caller's reader sits just after this object.
        reader.endObject()
        // Every property that has a default value was present in the JSON.
        return if (mask == 0xFF00C7FF.toInt()) {
            // 0xFF00C7FF is -1 with bits 11–13 (0x3800) and 16–23 (0xFF0000) cleared, meaning all
            // eleven defaulted properties were read. The !! and casts below cannot fail, because
            // each bit is cleared only after its non-null check. id is still checked because it
            // has no bit.
            CampaignAdModel(
                    bannerURL = bannerURL,
                    clickURL = clickURL,
                    ctaText = ctaText,
                    description = description,
                    actionType = actionType,
                    iconURL = iconURL,
                    id = id
                    ?: throw missingProperty("id", "id", reader),
                    packageFilters = packageFilters,
                    title = title,
                    appPackageName = appPackageName,
                    trackers = trackers,
                    enableInNonTypingState = enableInNonTypingState!!,
                    enableInTypingState = enableInTypingState!!,
                    categories = categories as List<String>,
                    appPackageCategory = appPackageCategory,
                    chatbotSettings = chatbotSettings,
                    providerIconURL = providerIconURL,
                    providerIconAspectRatio = providerIconAspectRatio!!,
                    intentIds = intentIds as List<Int>,
                    deeplink = deeplink,
                    titleLong = titleLong,
                    subTitle = subTitle,
                    nonTypingStateImpressionDecayCount = nonTypingStateImpressionDecayCount,
                provider = provider
            )
        } else {
            // Missing properties are filled in by the synthetic defaults constructor using the mask.
            val localConstructor: Constructor<CampaignAdModel> = this.constructorRef
                ?: CampaignAdModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    CampaignAdModel.PackageFilters::class.java,
                    String::class.java,
                    String::class.java,
                    CampaignAdModel.AdTrackers::class.java,
                    Boolean::class.java,
                    Boolean::class.java,
                    MutableList::class.java,
                    String::class.java,
                    CampaignAdModel.ChatbotSettings::class.java,
                    String::class.java,
                    Float::class.java,
                    MutableList::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the declared property order, then the mask and a null marker.
            // Example: if only provider is absent, the mask is 0xFF80C7FF. Bit 23 is still set, so
            // provider takes its default and every other argument is used as read. Bits of
            // properties without defaults stay set, but the defaults constructor reads only the
            // bits of parameters that declare defaults. The parameter types looked up above must
            // match exactly: primitive int for id, primitive float for the ratio, and boxed
            // Integer for the nullable count.
            localConstructor.newInstance(
                bannerURL,
                clickURL,
                ctaText,
                description,
                actionType,
                iconURL,
                id
                    ?: throw missingProperty("id", "id", reader),
                packageFilters,
                title,
                appPackageName,
                trackers,
                enableInNonTypingState,
                enableInTypingState,
                categories,
                appPackageCategory,
                chatbotSettings,
                providerIconURL,
                providerIconAspectRatio,
                intentIds,
                deeplink,
                titleLong,
                subTitle,
                nonTypingStateImpressionDecayCount,
                provider,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property, nullable ones included, in options order. Whether a null value's key
     * appears depends on the writer's serializeNulls setting. A null model is refused, so callers
     * that need to write one wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CampaignAdModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerURL")
        this.stringAdapter.toJson(writer, value_.bannerURL)
        writer.name("clickURL")
        this.stringAdapter.toJson(writer, value_.clickURL)
        writer.name("ctaText")
        this.stringAdapter.toJson(writer, value_.ctaText)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.name("actionType")
        this.stringAdapter.toJson(writer, value_.actionType)
        writer.name("iconURL")
        this.stringAdapter.toJson(writer, value_.iconURL)
        writer.name("id")
        this.intAdapter.toJson(writer, value_.id)
        writer.name("packageFilters")
        this.packageFiltersAdapter.toJson(writer, value_.packageFilters)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("appPackageName")
        this.stringAdapter.toJson(writer, value_.appPackageName)
        writer.name("trackers")
        this.adTrackersAdapter.toJson(writer, value_.trackers)
        writer.name("enableInNonTypingState")
        this.booleanAdapter.toJson(writer, value_.enableInNonTypingState)
        writer.name("enableInTypingState")
        this.booleanAdapter.toJson(writer, value_.enableInTypingState)
        writer.name("categories")
        this.stringListAdapter.toJson(writer, value_.categories)
        writer.name("appPackageCategory")
        this.stringAdapter.toJson(writer, value_.appPackageCategory)
        writer.name("chatbotSettings")
        this.chatbotSettingsAdapter.toJson(writer, value_.chatbotSettings)
        writer.name("providerIconURL")
        this.stringAdapter.toJson(writer, value_.providerIconURL)
        writer.name("providerIconAspectRatio")
        this.floatAdapter.toJson(writer, value_.providerIconAspectRatio)
        writer.name("intentIds")
        this.intListAdapter.toJson(writer, value_.intentIds)
        writer.name("deeplink")
        this.stringAdapter.toJson(writer, value_.deeplink)
        writer.name("titleLong")
        this.stringAdapter.toJson(writer, value_.titleLong)
        writer.name("subTitle")
        this.stringAdapter.toJson(writer, value_.subTitle)
        writer.name("nonTypingStateImpressionDecayCount")
        this.nullableIntAdapter.toJson(writer, value_.nonTypingStateImpressionDecayCount)
        writer.name("provider")
        this.stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }
}
