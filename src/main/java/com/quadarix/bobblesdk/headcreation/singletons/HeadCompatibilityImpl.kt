/*
 * Imports heads built outside the creator into the local head database, and rescales face points
 * for deprecated heads. addBobbleHeads runs buildHeadCharacter inside a Single, then
 * applyDefaultHead may update the default and last-selected preferences, and the chosen character
 * id is emitted last. buildHeadCharacter moves image files into SDK folders under
 * BobbleHeadSDK.rootDir and splits variants by bobbleType into server and client lists. Each
 * non-empty list is saved as its own character through insertHeads, reusing one HeadCharacter
 * object whose id is reset between the two saves.
 */
package com.quadarix.bobblesdk.headcreation.singletons

import android.graphics.BitmapFactory
import android.graphics.Point
import com.google.gson.reflect.TypeToken
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCompatibilityManager
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import com.quadarix.bobblesdk.headcreation.model.db.SyncStatus
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import io.reactivex.Single
import java.io.File

object HeadCompatibilityImpl :  BobbleHeadCompatibilityManager {
        /**
         * Alias lookup is exact and case-sensitive, and unknown keys pass through
         * normalizeRelation unchanged, so "mom" becomes "mother" while "sister" stays "sister".
         */
        private val relationAliases = mapOf(
            "friends_female" to "friend",
            "friends_male" to "friend",
            "mom" to "mother",
            "dad" to "father",
            "boy_friend" to "boyfriend",
            "girl_friend" to "girlfriend",
            "friends" to "friend"
        )

        override fun addBobbleHeads(
            bobbleHeads: List<BobbleHead>, setDefault: Boolean, defaultHeadType: Int?
        ): Single<Long> {
            // No scheduler is set, so the file and database work runs on the subscriber's thread.
            // doOnSuccess runs before map, so preferences are already updated when the id reaches
            // the subscriber, and any thrown exception becomes the Single's error.
            return Single.fromCallable {  createHeadCharacter(bobbleHeads, defaultHeadType) }
                .doOnSuccess { applyDefaultHead(setDefault, it) }
                .map(::getCharacterId)
        }

        override fun scaleFaceFeaturePointsForDeprecatedRTHeads(
            facePointMap: String, widthHeight: Pair<Int?, Int?>, chinPointRatio: Pair<Float?, Float?>,
        ): String {
            // A null size or ratio value cannot place the chin, so the call throws like a missing
            // chin point does.
            val width = requireNotNull(widthHeight.first)
            val height = requireNotNull(widthHeight.second)
            val ratioX = requireNotNull(chinPointRatio.first)
            val ratioY = requireNotNull(chinPointRatio.second)
            // Key 11 is read as the chin below, so a map without it fails the call.
            val pointMap: Map<Long, Point> =
                BobbleCoreSDK.getGson().fromJson(facePointMap, object : TypeToken<Map<Long, Point>>() {}.type)
            val chin =
                pointMap[11L] ?: throw IllegalArgumentException("Required value was null.")
            // The y ratio counts up from the bottom, so it is flipped. For example, ratio (0.5,
            // 0.2) on a 400x600 head gives a target of (200, 480).
            val targetChin = Point(
                (ratioX * width).toInt(),
                ((1 - ratioY) * height).toInt()
            )
            // Continuing the example, a stored chin at (100, 240) gives scale factors of 2.0 and
            // 2.0. Every point, the chin included, is multiplied and truncated toward zero, so the
            // chin lands on the target.
            val scaleX = targetChin.x * 1.0f / chin.x
            val scaleY = targetChin.y * 1.0f / chin.y
            val newMap = HashMap<Long, Point>()
            pointMap.entries.forEach {
                newMap[it.key] = Point((it.value.x * scaleX).toInt(), (it.value.y * scaleY).toInt())
            }
            // Keys are kept as they were, and only the coordinates change.
            return BobbleCoreSDK.getGson().toJson(newMap)
        }

        /**
         * The new character becomes its gender's default when the caller asks for it, when no
         * default is stored (-1), or when the current default is a mascot. The last selected head
         * changes only on an explicit setDefault.
         */
        private fun applyDefaultHead(setDefault: Boolean, createdCharacter: HeadCharacter) {
            val defaultHeadCharacterId =
                HeadCreationPreferences.getDefaultHeadCharacterId(Gender.from(createdCharacter.gender))
            // A stored id with no row gives null here, which counts as not a mascot.
            val defaultHeadCharacter = HeadDB.getInstance().headDao.getHeadCharacterById(defaultHeadCharacterId)
            val isDefaultMascot = defaultHeadCharacter?.headSource == HeadSource.MASCOT
            if (setDefault || defaultHeadCharacterId == -1L || isDefaultMascot) {
                HeadCreationPreferences.setDefaultHead(
                    Gender.from(createdCharacter.gender),
                    createdCharacter.id
                )
                if (setDefault) {
                    HeadCreationPreferences.setLastSelectedHead(createdCharacter.id)
                }
            }
        }

        private fun getCharacterId(headCharacter: HeadCharacter): Long {
            return headCharacter.id
        }

        private fun createHeadCharacter(bobbleHeads: List<BobbleHead>, defaultHeadType: Int?): HeadCharacter {
            return buildHeadCharacter(bobbleHeads, defaultHeadType)
        }


        private fun buildHeadCharacter(
            bobbleHeads: List<BobbleHead>, defaultHeadType: Int?
        ): HeadCharacter {
            // Each later step reads bobbleHeads[0], so an empty list is rejected first with
            // IllegalArgumentException.
            require(bobbleHeads.isNotEmpty()) { "bobbleHeads cannot be empty" }

            val rawHeadsDirPath = FileUtil.createDirAndGetPath(BobbleHeadSDK.rootDir, "heads_raw")
            // The character's raw image comes from the first head only. Local paths are moved into
            // heads_raw, while paths starting with "http" are kept as they are.
            var remoteImagePath: String? =
                HeadDataValidator.filterRemoteImageUrl(bobbleHeads[0].rawImagePath)

            if (remoteImagePath != null && !remoteImagePath.startsWith("http")) {
                remoteImagePath = moveToDir(remoteImagePath, rawHeadsDirPath)
            }

            // The first variant with bobbleType above 1000 supplies the sync id and the sync
            // state, which are applied only to the server character.
            val serverSyncedHead = bobbleHeads.find { it.bobbleType > 1000 }
            val serverId: String? = serverSyncedHead?.serverSyncId
            val syncStatus: SyncStatus =
                if (serverSyncedHead != null && serverSyncedHead.isSynced && serverId != null) {
                    SyncStatus.SYNCED
                } else {
                    SyncStatus.NOT_SYNCED
                }
            // Character-level fields are taken from the first head. The relation, name and gender
            // of the other heads are ignored.
            val headCharacter = HeadCharacter(remoteImagePath).apply {
                relation = normalizeRelation(bobbleHeads[0].relation)
                gender = bobbleHeads[0].gender
                name = bobbleHeads[0].name
                ageGroup = bobbleHeads[0].ageGroup
                headSource = bobbleHeads[0].headSource
                creationTimestamp = bobbleHeads[0].headCreationTime
            }

            val serverHeadData = mutableListOf<HeadData>()
            val clientHeadData = mutableListOf<HeadData>()
            bobbleHeads.forEach { head ->
                val headDirPath = FileUtil.createDirAndGetPath(BobbleHeadSDK.rootDir, "heads")
                var path = HeadDataValidator.validateLocalImage(head.headPath)
                // moveToDir copies the file and deletes the source, so the caller's file is gone
                // after this.
                path = moveToDir(path, headDirPath)
                val title = FileUtil.removeExtension(File(path).name)
                val facePointMap = HeadDataValidator.validateFacePointMap(head.facePointMap)
                var hgt = head.height
                var wdt = head.width

                // Read the dimensions from the image file when they are missing
                if (wdt == 0 || hgt == 0) {
                    // inJustDecodeBounds reads only the image header. If the file cannot be
                    // decoded, BitmapFactory reports -1 for both sizes, and that value then goes
                    // through validateDimension.
                    BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, this)
                        hgt = outHeight
                        wdt = outWidth
                    }
                }

                val height = HeadDataValidator.validateDimension(hgt)
                val width = HeadDataValidator.validateDimension(wdt)
                // A type above 1000 goes to the server list, so a type of exactly 1000 is stored
                // with the client variants.
                val headStack = if (head.bobbleType > 1000) serverHeadData else clientHeadData
                headStack += HeadData(title, facePointMap, path, height, width, head.bobbleType).apply {
                    faceTone = HeadDataValidator.validateFaceColor(head.faceTone)
                    creationTimestamp = head.variantCreationTime
                }
            }

            // With no server variants, the client character takes the first non-null serverSyncId
            // among all heads. Otherwise it is flagged as having a server head, and its serverId
            // is set only after the client save.
            if (serverHeadData.isEmpty()) {
                headCharacter.serverId = bobbleHeads.find { it.serverSyncId != null }?.serverSyncId
            } else {
                headCharacter.hasServerHead = true
            }

            // Client and server variants are stored as two separate characters
            val insertedClientHead = insertHeads(headCharacter, clientHeadData)
            // The client id is captured here because the object is reset just below for the second
            // save.
            val characterIdClientHead = headCharacter.id
            // Zero the id and swap in the server sync id and status, so the same object describes
            // the server character. The client character has already been saved with its own
            // fields.
            headCharacter.apply {
                id = 0
                this.serverId = serverId
                this.syncStatus = syncStatus
            }

            val insertedServerHead = insertHeads(headCharacter, serverHeadData)
            val characterIdServerHead = headCharacter.id
            if (insertedClientHead || insertedServerHead) {
                // With no requested type, or when only one character was inserted, the server
                // character wins when it was inserted. Otherwise a type of 1000 or more picks the
                // server character, and anything lower picks the client one.
                headCharacter.id = when {
                    defaultHeadType == null || !insertedClientHead || !insertedServerHead ->
                        if (insertedServerHead) characterIdServerHead else characterIdClientHead
                    // When both characters are saved, a type of 1001 picks the server id and a
                    // type of 5 picks the client id.
                    defaultHeadType >= 1000 -> characterIdServerHead
                    else -> characterIdClientHead
                }
            } else {
                throw IllegalArgumentException("No heads was inserted")
            }
            // The returned object holds the server-side serverId and syncStatus even when its id
            // points at the client character. Callers here read only its id and gender.
            return headCharacter
        }

        /**
         * Returns whether a save happened. An empty list writes nothing, so that character is
         * skipped.
         */
        private fun insertHeads(headCharacter: HeadCharacter, headDataList: List<HeadData>): Boolean {
            if (headDataList.isNotEmpty()) {
                HeadDB.getInstance().headDao
                    .saveHeadModel(CombinedHeadModel(headCharacter, headDataList))
                return true
            }
            return false
        }

        /**
         * The file name is kept in the destination folder. A failed copy throws before the delete,
         * so the source stays in place, and the delete's result is not checked.
         */
        private fun moveToDir(filePath: String, destDir: String): String {
            val toPath = FileUtil.join(destDir, FileUtil.getName(filePath))
            val result = FileUtil.copy(filePath, toPath)

            require(result) {
                "Failed moving $filePath to $destDir"
            }
            FileUtil.delete(filePath)
            return toPath
        }

        /**
         * Null stays null.
         */
        fun normalizeRelation(relation: String?): String? {
            return relation?.let { relationAliases[it] ?: it }
        }
    }
