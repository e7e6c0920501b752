/*
 * Collects accessory and wig assets for a head into one JSON array string. Unless forceCache is
 * set, getInfo first runs both downloads concurrently and waits for them. It then looks up local
 * asset paths, serializes each accessory's info with its path, and adds the wig's alpha and front
 * entries only when both resolve. An empty result yields null.
 */
package com.quadarix.bobblesdk.content_core.head

import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.accessory.Info
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.quadarix.bobblesdk.content_core.model.wig.WigInfo
import com.quadarix.bobblesdk.content_core.util.ContentResourceDownloader
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

object AccessoryAndWigsProcessor {

    suspend fun getInfo(
        accessories: List<Accessory>?,
        wig: Wig?,
        forceCache: Boolean,
    ): String? = coroutineScope {
        val headAccessories = JSONArray()

        // Lazy start means neither download runs until awaitAll starts it, so cancelling under
        // forceCache skips both downloads entirely.
        val accessoriesJob = async(start = CoroutineStart.LAZY) {
            if (accessories == null) {
                null
            } else {
                ContentResourceDownloader.downloadAccessoryResources(accessories)
            }
        }

        val wigsJob = async(start = CoroutineStart.LAZY) {
            if (wig == null) {
                null
            } else {
                ContentResourceDownloader.downloadWigResources(wig)
            }
        }

        if (!forceCache) {
            // awaitAll starts both jobs and waits for both, and a failing download makes getInfo
            // throw.
            awaitAll(accessoriesJob, wigsJob)
        } else {
            accessoriesJob.cancel()
            wigsJob.cancel()
        }

        // An accessory is left out if its front image has no filename or no local asset path. Its
        // info goes to JSON through Moshi and is parsed back so that assetPath can be added.
        accessories?.forEach { accessory ->
            val filename = FileUtil.getFileNameFromUrl(accessory.images?.front) ?: return@forEach
            val assetPath =
                ContentResourceDownloader.getAccessoryAssetPath(filename) ?: return@forEach

            val jsonObject = JSONObject(
                BobbleCoreSDK.moshi.adapter(Info::class.java)
                    .toJson(accessory.info)
            )
            jsonObject.put("assetPath", assetPath)
            headAccessories.put(jsonObject)
        }

        var alphaWigInfo: WigInfo? = null
        var frontWigInfo: WigInfo? = null
        // assetPath is written onto the caller's own WigInfo objects. Entries without a filename,
        // local path or type are skipped, and when several share a type the last one wins.
        wig?.info?.forEach { info ->
            val filename = info.filename ?: return@forEach
            val assetPath = ContentResourceDownloader.getWigAssetPath(filename) ?: return@forEach
            val type = info.type
            if (type != null) {
                info.assetPath = assetPath
                if (type.equals("wig_alpha_image", ignoreCase = true)) {
                    info.overrideAlpha = true
                    alphaWigInfo = info
                }
                if (type.equals("wig_front_image", ignoreCase = true)) {
                    frontWigInfo = info
                }
            }
        }

        // Wig entries go in only as a pair, alpha before front.
        if (alphaWigInfo != null && frontWigInfo != null) {
            headAccessories.put(
                JSONObject(
                    BobbleCoreSDK.moshi.adapter(WigInfo::class.java)
                        .toJson(alphaWigInfo)
                )
            )
            headAccessories.put(
                JSONObject(
                    BobbleCoreSDK.moshi.adapter(WigInfo::class.java)
                        .toJson(frontWigInfo)
                )
            )
        }

        return@coroutineScope if (headAccessories.length() == 0) {
            null
        } else {
            headAccessories.toString()
        }
    }
}
