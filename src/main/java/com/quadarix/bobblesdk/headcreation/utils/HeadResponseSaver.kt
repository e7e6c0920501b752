/*
 * Turns a HeadResponse from head creation into database rows, then queues a HeadMetaDataWorker job
 * for the saved variant. The three public methods differ in how the character is handled. saveHead
 * attaches the variant to an existing character, insertHead saves the given character as a new
 * row, and saveHeadWithCharacter builds the character from the response. Each validates the
 * response through buildHeadData before writing, and metadata work is queued only after the
 * database call returns.
 */
package com.quadarix.bobblesdk.headcreation.utils

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.HeadResponse
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import com.quadarix.bobblesdk.headcreation.worker.HeadMetaDataWorker
import java.util.concurrent.TimeUnit

/**
 * Persists [HeadResponse] data into the local head database
 * and enqueues metadata analysis work.
 */
internal object HeadResponseSaver {

    /**
     * Returns null when the response has no local raw image. A null gender leaves the
     * HeadCharacter's own default in place.
     */
    private fun buildCharacter(
        response: HeadResponse,
        ageGroup: String?,
        gender: String?,
        relation: String?,
        headSource: HeadSource
    ): HeadCharacter? {
        val rawPath = response.localRawImagePath?.absolutePath ?: return null
        val character = HeadCharacter(rawPath)
        character.ageGroup = ageGroup
        if (gender != null) {
            character.gender = gender
        }
        character.relation = relation
        character.headSource = headSource
        return character
    }

    /**
     * Any missing field, including the local head file, makes this null and stops the save. The
     * early return on image height lets width be read from image without a null check.
     */
    private fun buildHeadData(response: HeadResponse): HeadData? {
        val apiHead = response.head ?: return null
        val id = apiHead.id ?: return null
        val pointsMap = apiHead.faceFeaturePoints ?: return null
        val headPath = response.localHeadPath?.absolutePath ?: return null
        val height = apiHead.image?.height ?: return null
        val width = apiHead.image.width ?: return null
        val type = apiHead.type ?: return null
        val headData = HeadData(id, pointsMap, headPath, height, width, type)
        headData.faceTone = apiHead.faceTone
        return headData
    }

    private fun enqueueMetaDataWork(serverId: String, bobbleType: Int, character: HeadCharacter) {
        val ageRange = character.ageGroup
        var minAge = ""
        var maxAge = ""
        // A trailing "+" is dropped and the age group is split on an en dash. "18–24" gives min 18
        // and max 24, "55+" gives min 55 and an empty max, and a null group sends both as empty
        // strings.
        if (ageRange != null) {
            val ages = ageRange.removeSuffix("+").split("–")
            if (ages.isNotEmpty()) minAge = ages[0]
            if (ages.size >= 2) maxAge = ages[1]
        }
        val workData = Data.Builder()
            .putInt("headType", bobbleType)
            .putString("headId", serverId)
            .putString("gender", character.gender)
            .putString("minAge", minAge)
            .putString("maxAge", maxAge)
            .putString("relationship", character.relation)
            .build()
        // The job waits for a connected network and retries with exponential backoff starting at 2
        // hours. If getWorkManager returns null, nothing is queued.
        val workRequest =
            OneTimeWorkRequest.Builder(HeadMetaDataWorker::class.java)
                .setInputData(workData)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 2, TimeUnit.HOURS)
                .build()
        BobbleCoreSDK.getWorkManager()?.enqueue(workRequest)
    }

    /**
     * Saves head data from a [HeadResponse] under an existing head character.
     *
     * @return `true` if the head data was successfully saved.
     */
    fun saveHead(response: HeadResponse, character: HeadCharacter): Boolean {
        val headData = buildHeadData(response) ?: return false
        // The character is not inserted here, so it must already hold its database id; the variant
        // is linked to it through headCharacterId.
        headData.headCharacterId = character.id
        HeadDB.getInstance().headDao.insertHeadData(headData)
        enqueueMetaDataWork(headData.serverId, headData.bobbleType, character)
        return true
    }

    /**
     * Inserts a new character together with the head data from the response,
     * then enqueues metadata analysis.
     *
     * @return The id returned by the database insert.
     */
    fun insertHead(response: HeadResponse, character: HeadCharacter): Long {
        // The character's id is cleared to 0 before validation, so it is changed even when this
        // throws. Incomplete response data throws IllegalArgumentException here, whereas the other
        // two methods return false or null.
        character.id = 0
        val headData = buildHeadData(response) ?: throw IllegalArgumentException()
        val id = HeadDB.getInstance().headDao.saveHeadModel(
            CombinedHeadModel(character, listOf(headData))
        )
        enqueueMetaDataWork(headData.serverId, headData.bobbleType, character)
        return id
    }

    /**
     * Creates a new character and saves it with the head data from the response,
     * then enqueues metadata analysis.
     *
     * @return The saved character, or null if response data is incomplete.
     */
    fun saveHeadWithCharacter(
        response: HeadResponse,
        ageGroup: String?,
        gender: String?,
        relation: String,
        headSource: HeadSource
    ): HeadCharacter? {
        // The character is built before the head data, but nothing is written unless both are
        // complete.
        val character = buildCharacter(response, ageGroup, gender, relation, headSource) ?: return null
        val headData = buildHeadData(response) ?: return null
        HeadDB.getInstance().headDao.saveHeadCharacter(character, headData)
        enqueueMetaDataWork(headData.serverId, headData.bobbleType, character)
        return character
    }
}
