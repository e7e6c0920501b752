/*
 * Converts between JSON objects and Ad values for Moshi. fromJson walks the object's keys and
 * hands each known key to a child adapter taken from the Moshi instance at construction. It
 * records in mask0 which defaulted fields appeared, then builds Ad either directly or through a
 * cached defaults constructor. toJson writes all seven fields back in a fixed order.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.quadarix.bobblesdk.intent.model.api.PackageFilter

import java.lang.reflect.Constructor

internal class AdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Ad>() {
    /**
     * Key order here fixes the indexes 0 to 6 matched in fromJson, so reordering it without
     * changing the when branches would route values to the wrong fields.
     */
    private val options = JsonReader.Options.of("bannerUrl", "id", "campaignId",
            "actions", "trackers", "packageFilters", "persistAd")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bannerUrl")

    /**
     * Shared by id and campaignId; a JSON null for either is rejected rather than defaulted.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val listOfActionAdapter =
            moshi.adapter<List<Action>>(Types.newParameterizedType(List::class.java,
            Action::class.java), emptySet(), "actions")

    private val trackersAdapter: JsonAdapter<Trackers> = moshi.adapter(Trackers::class.java, emptySet(), "trackers")

    private val nullableListOfPackageFilterAdapter =
            moshi.adapter<List<PackageFilter>>(Types.newParameterizedType(List::class.java,
            PackageFilter::class.java), emptySet(), "packageFilters")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "persistAd")

    /**
     * Looked up on the first read that lacks a defaulted key, then reused; concurrent first reads
     * may each look it up, and the last one stored is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Ad>? = null

    override fun toString(): String = buildString(24) {
        append("GeneratedJsonAdapter(").append("Ad").append(')')
    }

    override fun fromJson(reader: JsonReader): Ad {
        var bannerUrl: String? = null
        var id: Int? = null
        var campaignId: Int? = null
        var actions: List<Action>? = null
        var trackers: Trackers? = null
        var packageFilters: List<PackageFilter>? = null
        // Starts as false rather than null, so the !! below never sees null; a JSON null throws
        // before it can be stored.
        var persistAd: Boolean? = false
        // All bits start set, and each defaulted parameter clears its own bit when its key is
        // read: bit 5 for packageFilters, bit 6 for persistAd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, so extra fields in the payload do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and a JSON null for a required
                // field throws instead of being stored.
                0 -> bannerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerUrl",
                        "bannerUrl", reader)
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> campaignId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("campaignId", "campaignId", reader)
                3 -> actions = listOfActionAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("actions", "actions", reader)
                4 -> trackers = trackersAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("trackers", "trackers", reader)
                5 -> {
                    // Null is accepted here and still clears the bit, so an explicit null replaces
                    // whatever default Ad declares.
                    packageFilters = nullableListOfPackageFilterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    persistAd = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("persistAd", "persistAd", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -1 with 0x20 and 0x40 cleared is -97, which means both packageFilters and persistAd were
        // present and no defaults are needed.
        return if (mask0 == -97) {
            // All parameters with defaults are set, invoke the constructor directly
            Ad(
                bannerUrl = bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerUrl",
                        reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId",
                        reader),
                actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
                trackers = trackers ?: throw Util.missingProperty("trackers", "trackers", reader),
                packageFilters = packageFilters,
                persistAd = persistAd!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, filling in the defaults
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: Ad::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Trackers::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // A missing required key throws while the arguments are built, before the call. Bits
            // still set in mask0 make the constructor use Ad's declared defaults and ignore the
            // passed null or false. For example, a payload with packageFilters but no persistAd
            // gives mask0 -33, so persistAd takes its default.
            constructor.newInstance(
                bannerUrl ?: throw Util.missingProperty("bannerUrl", "bannerUrl", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                trackers ?: throw Util.missingProperty("trackers", "trackers", reader),
                packageFilters,
                persistAd,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Ad?) {
        // Callers writing nullable Ads must go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerUrl")
        stringAdapter.toJson(writer, value.bannerUrl)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("campaignId")
        intAdapter.toJson(writer, value.campaignId)
        writer.name("actions")
        listOfActionAdapter.toJson(writer, value.actions)
        writer.name("trackers")
        trackersAdapter.toJson(writer, value.trackers)
        writer.name("packageFilters")
        // packageFilters may be null, and the writer's serializeNulls setting then decides whether
        // the key is written.
        nullableListOfPackageFilterAdapter.toJson(writer, value.packageFilters)
        writer.name("persistAd")
        booleanAdapter.toJson(writer, value.persistAd)
        writer.endObject()
    }
}
