/*
 * Reads and writes CampaignAdsResponse JSON with Moshi. fromJson records which of the two keys
 * appeared in a bit mask. When both appear, it calls the primary constructor. Otherwise it calls,
 * by reflection, the constructor that fills missing properties with their Kotlin defaults, and
 * caches that constructor for later reads. toJson always writes both lists.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class CampaignAdsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignAdsResponse>() {
    /**
     * The index of each key is both its selectName result and the mask bit it clears: ads is 0 and
     * fixedPositions is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads", "fixedPositions")

    private val listOfCampaignAdModelAdapter: JsonAdapter<List<CampaignAdModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CampaignAdModel::class.java,
            ),
            emptySet(),
            "ads",
        )

    private val listOfFixedPositionAdapter: JsonAdapter<List<FixedPosition>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                FixedPosition::class.java,
            ),
            emptySet(),
            "fixedPositions",
        )

    @Volatile
    private var constructorRef: Constructor<CampaignAdsResponse>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CampaignAdsResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): CampaignAdsResponse {
        var adsValue: List<CampaignAdModel>? = null
        var fixedPositionsValue: List<FixedPosition>? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here rather than replaced by the default. Only an
                    // absent key gets emptyList().
                    adsValue = listOfCampaignAdModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ads", "ads", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fixedPositionsValue = listOfFixedPositionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fixedPositions", "fixedPositions", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were read and both casts hold. If only
        // ads appeared, mask0 is -2 and the else branch runs.
        if (mask0 == -4) {
            return CampaignAdsResponse(
                    ads = adsValue as List<CampaignAdModel>,
                    fixedPositions = fixedPositionsValue as List<FixedPosition>,
            )
        } else {
            // Missing properties are filled in by the default-arguments constructor
            val localConstructor: Constructor<CampaignAdsResponse> = this.constructorRef ?:
            CampaignAdsResponse::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {

                this.constructorRef = it
            }
            // The arguments are the two values (null where absent), then the mask, whose set bits
            // choose defaults, then null for the marker parameter. With mask0 = -2, bit 1 is set,
            // so fixedPositions becomes emptyList() and the read ads list is kept.
            return localConstructor.newInstance(
                    adsValue,
                    fixedPositionsValue,
                    mask0,
                    null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CampaignAdsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both properties are non-null, so each list adapter always receives a list.
        writer.name("ads")
        listOfCampaignAdModelAdapter.toJson(writer, value.ads)
        writer.name("fixedPositions")
        listOfFixedPositionAdapter.toJson(writer, value.fixedPositions)
        writer.endObject()
    }
}
