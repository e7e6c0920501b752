/*
 * Converts between stored heads (a HeadCharacter with its HeadData variants in a
 * CombinedHeadModel), server sync and mascot payloads, and the BobbleHead objects handed to
 * callers. It also keeps the default-head and last-selected-head preferences consistent when heads
 * are removed. Lookups go through HeadDB's headDao, and network-side effects are handed to
 * workers: RtHeadToServerHeadWorker for uploads, HeadSyncDeleteWorker for server deletes, and
 * HeadVariantWorker when a requested variant type is not stored. getBobbleHead relies on
 * findVariant, which returns an exact type match or falls back to the lowest type while queueing
 * the missing one. Only uploadHeadById switches threads itself, to the io scheduler; the other
 * methods query the database on the caller's thread.
 */
package com.quadarix.bobblesdk.headcreation.utils

import android.annotation.SuppressLint
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.MascotHeadCharacter
import com.quadarix.bobblesdk.headcreation.model.api.MascotHeadData
import com.quadarix.bobblesdk.headcreation.model.api.sync.UserCharacter
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import com.quadarix.bobblesdk.headcreation.model.db.SyncStatus
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.singletons.HeadCompatibilityImpl
import com.quadarix.bobblesdk.headcreation.worker.HeadSyncDeleteWorker
import com.quadarix.bobblesdk.headcreation.worker.HeadVariantWorker
import com.quadarix.bobblesdk.headcreation.worker.RtHeadToServerHeadWorker
import io.reactivex.Single
import kotlin.math.min

internal object HeadCharacterUtils {
    /**
     * The lookup runs on BobbleSchedulers.io(). getCombinedHeadModelOrThrow throws for an unknown
     * id, so the success consumer, and with it the upload, runs only for a head that is stored.
     */
    @SuppressLint("CheckResult")
    fun uploadHeadById(headCharacterId: Long) {
        Single.fromCallable<CombinedHeadModel> {
            getCombinedHeadModelOrThrow(headCharacterId)
        }
            .subscribeOn(BobbleSchedulers.io())
            .subscribe { combinedHeadModel: CombinedHeadModel ->
                uploadRtHead(combinedHeadModel)
            }
    }

    /**
     * Turns a missing row into an IllegalArgumentException, so the Single fails instead of
     * emitting null.
     */
    private fun getCombinedHeadModelOrThrow(headCharacterId: Long): CombinedHeadModel {
        return HeadDB.getInstance().headDao.getHeadById(headCharacterId)
            ?: throw IllegalArgumentException()
    }

    /**
     * Enqueues an upload only for a head with exactly one variant whose bobbleType is below 1000.
     * For example, one variant of type 5 is enqueued, while a head with two variants, or with one
     * variant of type 1001, is left alone.
     */
    private fun uploadRtHead(combinedHeadModel: CombinedHeadModel?) {
        if (combinedHeadModel!!.headData.size == 1 && combinedHeadModel.headData[0].bobbleType < 1000) {
            RtHeadToServerHeadWorker.enqueue(combinedHeadModel)
        }
    }

    fun enqueueVariantWork(type: Int) {
        val headCharacterId: Long = HeadCreationPreferences.getLastSelectedHead()

        // If the last selected id has no row, nothing is enqueued and the method returns quietly.
        val model = HeadDB.getInstance().headDao.getHeadById(headCharacterId) ?: return
        HeadVariantWorker.enqueueVariant(model, type)
    }

    /**
     * Deletes [combinedHeadModel] from the database together with its image files,
     * and updates the default heads that pointed to it.
     */
    @JvmStatic
    fun deleteHead(combinedHeadModel: CombinedHeadModel) {
        // The row is removed before the default heads are recomputed below, so the gender query in
        // updateDefaultHead no longer returns this head.
        HeadDB.getInstance().headDao.deleteHeadCharacter(combinedHeadModel.headCharacter)
        // Only heads that carry a serverId get a server-side delete queued.
        combinedHeadModel.headCharacter.serverId?.let {
            HeadSyncDeleteWorker.enqueueDelete(
                it
            )
        }
        // Files are removed after the database row: first the raw source image, then each
        // variant's headPath.
        FileUtil.delete(combinedHeadModel.headCharacter.rawImagePath)
        for (headData in combinedHeadModel.headData) {
            FileUtil.delete(headData.headPath)
        }
        val maleDefaultHeadId: Long =
            HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE)
        val femaleDefaultHeadId: Long =
            HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE)

        // Both genders' defaults may point at this head, so both checks can match, and each match
        // is recomputed separately.
        if (maleDefaultHeadId == combinedHeadModel.headCharacter.id) {
            updateDefaultHead(Gender.MALE)
        }

        if (femaleDefaultHeadId == combinedHeadModel.headCharacter.id) {
            updateDefaultHead(Gender.FEMALE)
        }
    }

    /**
     * Picks a replacement default head for the gender from the heads stored for it and writes it
     * to preferences.
     */
    fun updateDefaultHead(gender: Gender) {
        val characters = HeadDB.getInstance().headDao.getHeadsByGender(gender.value)
        var characterToUseAsDefaultHead: CombinedHeadModel? = null
        // Non-mascot heads replace mascot heads; otherwise the newest head wins
        for (currentCharacter in characters) {
            // Trace: stored A (mascot, timestamp 100) then B (non-mascot, timestamp 50) picks A
            // first, then B, because a non-mascot candidate replaces a mascot best.
            characterToUseAsDefaultHead = if (characterToUseAsDefaultHead != null) {
                if (currentCharacter.headCharacter.headSource != HeadSource.MASCOT && characterToUseAsDefaultHead.headCharacter.headSource == HeadSource.MASCOT) {
                    currentCharacter
                } else if (currentCharacter.headCharacter.creationTimestamp > characterToUseAsDefaultHead.headCharacter.creationTimestamp) {
                    currentCharacter
                } else {
                    characterToUseAsDefaultHead
                }
            } else {
                currentCharacter
            }
        }
        // With no heads for this gender, the loop leaves the candidate null and -1 is stored as
        // the default.
        val newId: Long = characterToUseAsDefaultHead?.headCharacter?.id ?: -1
        // This is compared before setDefaultHead overwrites the default. A last selection that was
        // the old default therefore follows it to the new id, and any other last selection is
        // kept.
        if (HeadCreationPreferences.getDefaultHeadCharacterId(gender) == HeadCreationPreferences.getLastSelectedHead()) {
            HeadCreationPreferences.setLastSelectedHead(newId)
        }
        HeadCreationPreferences.setDefaultHead(gender, newId)
    }

    /**
     * A null list, a null element, or a character missing gender or id throws, because these
     * checks sit outside runCatching. The result holds one model per variant of type below 1000,
     * plus one model grouping all other variants of that character.
     */
    fun fromSyncResponse(apiSyncResponse: List<UserCharacter>?): List<CombinedHeadModel> {
        requireNotNull(apiSyncResponse) { "Given apiSyncResponse is null" }
        val result: MutableList<CombinedHeadModel> = ArrayList()
        for (userCharacter in apiSyncResponse) {
            val headCharacter = HeadCharacter(userCharacter!!.originalImageURL)
            headCharacter.gender =
                requireNotNull(
                    userCharacter.gender,
                    { "gender cannot be null" }).also { headCharacter.gender = it }!!
            headCharacter.name = userCharacter.name
            headCharacter.serverId = (requireNotNull(userCharacter.id) {
                "id cannot be null"
            }).toString()
            headCharacter.syncStatus = SyncStatus.SYNCED
            // categoryId 1 is stored as relation "me"; other categories go through
            // HeadCompatibilityImpl.normalizeRelation.
            headCharacter.relation =
                if (userCharacter.categoryId == 1) "me" else HeadCompatibilityImpl.normalizeRelation(
                    userCharacter.relationship
                )
            headCharacter.headSource = HeadSource.SYNCED
            // This is a second HeadCharacter with the same fields. The per-variant models below
            // all share this one object, while the grouped model uses headCharacter.
            val combinedHeadModel = HeadCharacter(headCharacter.rawImagePath)
            combinedHeadModel.gender = headCharacter.gender
            combinedHeadModel.name = headCharacter.name
            combinedHeadModel.serverId = headCharacter.serverId
            combinedHeadModel.syncStatus = SyncStatus.SYNCED
            combinedHeadModel.relation = headCharacter.relation
            combinedHeadModel.headSource = HeadSource.SYNCED
            val neckFixVariants: MutableList<HeadData> = ArrayList()
            // A missing field inside the variants stops the loop and is only logged. Models
            // already added to result and variants already collected in neckFixVariants are kept.
            runCatching {
                for (userCharacterFaceVariant in requireNotNull(userCharacter.faceVariants)) {
                    val isNeckFixVariant = requireNotNull(userCharacterFaceVariant.type).toInt() < 1000
                    // For id 42 and type 1001, the headId is "42_1001".
                    val headId: String = "" + userCharacter.id + "_" + userCharacterFaceVariant.type
                    val pointsMap: String =
                        BobbleCoreSDK.getGson().toJson(requireNotNull(userCharacterFaceVariant.faceFeaturePoints))
                    val faceImageUrl = requireNotNull(userCharacterFaceVariant.faceImageURL) {
                        "faceImageUrl cannot be null"
                    }
                    // Neck offsets are scaled to whole percentages only for types below 1000; for
                    // example, neckOverY 0.25 gives 25. Other types get 0.
                    val neckOverYPercentage =
                        if (isNeckFixVariant) (100 * requireNotNull(userCharacterFaceVariant.neckOverY).toFloat()).toInt() else 0
                    val neckOverXPercentage =
                        if (isNeckFixVariant) (100 * requireNotNull(userCharacterFaceVariant.neckOverX).toFloat()).toInt() else 0
                    val headType = requireNotNull(userCharacterFaceVariant.type) {
                        "type cannot be null"
                    }.toInt()
                    val variant = HeadData(
                        headId,
                        pointsMap,
                        faceImageUrl,
                        neckOverYPercentage,
                        neckOverXPercentage,
                        headType
                    )
                    variant.faceTone = userCharacterFaceVariant.skinColor
                    // Each variant below 1000 becomes its own single-variant model right away; the
                    // rest wait for the grouped model built after the loop.
                    if (isNeckFixVariant) {
                        result.add(
                            CombinedHeadModel(
                                combinedHeadModel,
                                listOf(variant)
                            )
                        )
                    } else {
                        neckFixVariants.add(variant)
                    }
                }
            }.onFailure { error: Throwable? ->
                BLog.w(
                    "HeadCharacterUtils",
                    "error in parsing server response",
                    error
                )
            }
            if (neckFixVariants.size > 0) {
                result.add(CombinedHeadModel(headCharacter, neckFixVariants))
                // These fields are set after the per-variant models were added. Because those
                // models share this object, they too end up with hasServerHead true and no
                // serverId.
                combinedHeadModel.hasServerHead = true
                combinedHeadModel.serverId = null
            }
        }
        return result
    }

    /**
     * Returns null when the URL, gender or variant list is missing, when the list is empty, or
     * when any one variant lacks faceImageURL, height, width or type. So a single incomplete
     * variant discards the whole mascot.
     */
    fun fromMascotHead(mascotHeadCharacter: MascotHeadCharacter): CombinedHeadModel? {
        val originalImageURL = mascotHeadCharacter.originalImageURL ?: return null
        val headCharacter = HeadCharacter(originalImageURL)
        headCharacter.gender =
            (mascotHeadCharacter.gender ?: return null).also { headCharacter.gender = it }
        headCharacter.name = mascotHeadCharacter.name
        headCharacter.headSource = HeadSource.MASCOT
        headCharacter.serverId = mascotHeadCharacter.id
        val headVariants: List<MascotHeadData> =
            mascotHeadCharacter.headVariants ?: return null
        val neckFixVariants: MutableList<HeadData> = ArrayList()
        for (apiHeadData in headVariants) {
            val headId: String = "" + mascotHeadCharacter.id + "_" + apiHeadData.type
            val pointsMap: String =
                BobbleCoreSDK.getGson().toJson(apiHeadData.faceFeaturePoints)
            val faceImageUrl = apiHeadData.faceImageURL ?: return null
            val height = apiHeadData.height ?: return null
            val width = apiHeadData.width ?: return null
            val type = apiHeadData.type ?: return null
            val variant = HeadData(
                headId,
                pointsMap,
                faceImageUrl,
                height,
                width,
                type
            )
            variant.faceTone = apiHeadData.skinColor
            neckFixVariants.add(variant)
        }
        if (neckFixVariants.size <= 0) {
            return null
        }
        return CombinedHeadModel(headCharacter, neckFixVariants)
    }

    /**
     * A null type requests the default head type with conversion on, so findVariant falls back to
     * the lowest type. The exception is thrown only when the model has no variants at all.
     */
    @Throws(Exception::class)
    fun getBobbleHeadOrThrow(character: CombinedHeadModel): BobbleHead {
        return getBobbleHead(character, null)
            ?: throw Exception("No head found for combinedHeadModel: " + character)
    }

    fun getBobbleHead(
        combinedHeadModel: CombinedHeadModel,
        bobbleType: Int?,
        convertToDefaultVariant: Boolean = true
    ): BobbleHead? {
        val headCharacter: HeadCharacter = combinedHeadModel.headCharacter
        // A null bobbleType means the default head type from preferences. When that type is not
        // stored, a variant job is queued as a side effect.
        val headData = findVariant(
            combinedHeadModel,
            bobbleType ?: HeadCreationPreferences.getDefaultHeadType(),
            convertToDefaultVariant
        )
        return if (headData != null) toBobbleHead(headCharacter, headData) else null
    }

    private fun toBobbleHead(headCharacter: HeadCharacter, headData: HeadData): BobbleHead {
        val bobbleHead = BobbleHead(
            headCharacter.id,
            headData.serverId,
            headData.facePointMap,
            headData.headPath,
            headCharacter.rawImagePath,
            headData.height,
            headData.width
        )
        bobbleHead.headCreationTime = headCharacter.creationTimestamp
        bobbleHead.variantCreationTime = headData.creationTimestamp
        bobbleHead.relation = headCharacter.relation
        bobbleHead.gender = headCharacter.gender
        bobbleHead.ageGroup = headCharacter.ageGroup
        bobbleHead.headSource = headCharacter.headSource
        bobbleHead.bobbleType = headData.bobbleType
        bobbleHead.faceTone = headData.faceTone
        bobbleHead.name = headCharacter.name
        bobbleHead.serverSyncId = headCharacter.serverId
        // Any sync status other than NOT_SYNCED counts as synced.
        bobbleHead.isSynced = headCharacter.syncStatus != SyncStatus.NOT_SYNCED
        bobbleHead.shareUrl = headCharacter.shareUrl
        return bobbleHead
    }

    /**
     * Returns one BobbleHead per variant, in headData order; an empty variant list gives an empty
     * list.
     */
    fun toBobbleHeads(combinedHeadModel: CombinedHeadModel): List<BobbleHead?> {
        val headDataList: List<HeadData> = combinedHeadModel.headData
        val headCharacter: HeadCharacter = combinedHeadModel.headCharacter
        val headResult: MutableList<BobbleHead?> = ArrayList()
        for (headData in headDataList) {
            headResult.add(toBobbleHead(headCharacter, headData))
        }
        return headResult
    }

    /**
     * Scans once and returns the first variant whose bobbleType equals typeToFind, while tracking
     * the lowest type (on ties the later variant wins). If nothing matches, HeadVariantWorker is
     * asked for typeToFind whatever convertToDefaultVariant is, and the lowest-type variant is
     * returned only when conversion is allowed. Example: types 1001, 3, 7 with typeToFind 5 queue
     * type 5 and return the type 3 variant.
     */
    private fun findVariant(
        combinedHeadModel: CombinedHeadModel,
        typeToFind: Int,
        convertToDefaultVariant: Boolean
    ): HeadData? {
        val headDataList: List<HeadData> = combinedHeadModel.headData
        // Starting at Int.MAX_VALUE makes the first variant the initial minimum.
        var bestType = Int.MAX_VALUE
        var minHead: HeadData? = null
        for (headData in headDataList) {
            bestType = min(bestType, headData.bobbleType)
            if (bestType == headData.bobbleType) {
                minHead = headData
            }
            if (headData.bobbleType == typeToFind) {
                return headData
            }
        }
        HeadVariantWorker.enqueueVariant(combinedHeadModel, typeToFind)
        return if (convertToDefaultVariant) minHead else null
    }
}
