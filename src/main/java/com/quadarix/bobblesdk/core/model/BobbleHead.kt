/*
 * Holds one head's ids, image paths, size and profile fields, and turns its JSON face-point string
 * into points. getFeaturePointArray parses facePointMap with the SDK's Gson via
 * getFeatureFacePointMap, then orders the points by key in getHeadPointsArray. getHeadCategory
 * classifies the head from relation and headSource.
 */
package com.quadarix.bobblesdk.core.model

import android.graphics.Point
import com.google.gson.reflect.TypeToken
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog

class BobbleHead(
    characterId: Long,
    headId: String,
    facePointMap: String,
    headPath: String,
    rawImagePath: String?,
    height: Int,
    width: Int
) {
    var characterId: Long = characterId
    var headId: String = headId
    var facePointMap: String = facePointMap
    var headPath: String = headPath
    var rawImagePath: String? = rawImagePath
    var height: Int = height
    var width: Int = width
    /**
     * Both timestamps default to construction time, taken by separate calls.
     */
    var headCreationTime: Long = System.currentTimeMillis()
    var variantCreationTime: Long = System.currentTimeMillis()
    var name: String? = null
    var relation: String? = null
    var gender: String = ""
    var headSource: HeadSource = HeadSource.UNKNOWN
    var isSynced: Boolean = false
    var ageGroup: String? = null
    var bobbleType: Int = 0
    var faceTone: String? = null
    var shareUrl: String? = null
    var serverSyncId: String? = null

    /**
     * Collects points for keys 0 through the map size in key order, skipping absent keys; for
     * example, 72 entries keyed 1..72 all land in order. Returns null unless the map holds exactly
     * 72 entries.
     */
    private fun getHeadPointsArray(facePointsMap: Map<Long, Point>): ArrayList<Point>? {
        val headPointsArray = ArrayList<Point>()
        for (i in 0..facePointsMap.size) {
            val point = facePointsMap[i.toLong()]
            if (point != null) {
                headPointsArray.add(point)
            }
        }
        return if (facePointsMap.size != 72) null else headPointsArray
    }

    fun getFeaturePointArray(): ArrayList<Point>? {
        val pointsList = getFeatureFacePointMap()
        return if (pointsList != null) getHeadPointsArray(pointsList) else null
    }

    /**
     * Any parse failure is logged and yields null instead of throwing.
     */
    fun getFeatureFacePointMap(): Map<Long, Point>? {
        return try {
            BobbleCoreSDK.getGson().fromJson(
                facePointMap,
                object : TypeToken<Map<Long, Point>>() {
                }.type
            )
        } catch (e: Exception) {
            BLog.printStackTrace(e)
            null
        }
    }

    fun isMascotHead(): Boolean {
        return headSource == HeadSource.MASCOT
    }

    /**
     * Relation "me" is checked first, so a mascot head with relation "me" is SELF; a null relation
     * never matches.
     */
    fun getHeadCategory(): HeadCategory {
        return if (relation.equals("me")) {
            HeadCategory.SELF
        } else if (headSource == HeadSource.MASCOT) {
            HeadCategory.MASCOT
        } else HeadCategory.FNF
    }
}
