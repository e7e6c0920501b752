/*
 * Stores head characters and their head data in Room and reads them back as combined models. The
 * save methods insert the character row first and then give its generated id to each head-data
 * row. They also set a preferences flag for any head that is not a mascot. The read methods that
 * return combined models drop any head data whose path starts with "http", and they drop any head
 * left with no local data. Other queries move heads between sync states and store server
 * attributes.
 */
package com.quadarix.bobblesdk.headcreation.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.quadarix.bobblesdk.core.model.HeadCategory
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

@Dao
internal abstract class HeadDao {
    @Insert
    abstract fun insertHeadCharacter(headCharacter: HeadCharacter): Long

    @Insert
    abstract fun insertHeadData(headData: HeadData)

    @Update
    abstract fun updateHeadData(headData: HeadData)

    /**
     * The character is inserted first because its generated row id becomes
     * headData.headCharacterId. For example, if the insert returns 42, the head data is stored
     * with 42, headCharacter.id becomes 42, and 42 is returned.
     */
    open fun saveHeadCharacter(headCharacter: HeadCharacter, headData: HeadData): Long {
        val headCharacterId = insertHeadCharacter(headCharacter)
        headData.headCharacterId = headCharacterId
        insertHeadData(headData)
        headCharacter.id = headCharacterId

        // Only SELF and FNF heads mark that a head was created, and mascots leave the flag
        // unchanged.
        if (headCharacter.headSource != HeadSource.MASCOT) {
            HeadCreationPreferences.setAnyHeadCreated(true)
        }

        return headCharacterId
    }

    @Query("Select * FROM head_character WHERE id = :id")
    abstract fun getHeadCharacterById(id: Long): HeadCharacter?

    @Update
    abstract fun updateHeadCharacter(headCharacter: HeadCharacter)

    @Delete
    abstract fun deleteHeadData(headData: HeadData)

    @Delete
    abstract fun deleteHeadCharacter(headCharacter: HeadCharacter)

    /**
     * Each flag turns on one source clause. If all three are false, nothing matches and the list
     * is empty. Rows come newest first.
     */
    @Query("SELECT * FROM head_character WHERE (:includeSelf AND head_source = 'SELF') OR (:includeFnF AND head_source = 'FNF') OR (:includeMascots AND head_source = 'MASCOT') ORDER BY created_on DESC")
    protected abstract fun queryHeadsByCategories(
        includeSelf: Boolean,
        includeFnF: Boolean,
        includeMascots: Boolean
    ): Observable<List<CombinedHeadModel>>

    /**
     * Categories are checked by membership, so duplicates do nothing. Each emitted list is
     * filtered again, so a head whose data is all remote never appears.
     */
    fun getHeadsByCategories(headCategories: List<HeadCategory>): Observable<List<CombinedHeadModel>> {
        return queryHeadsByCategories(
            headCategories.contains(HeadCategory.SELF),
            headCategories.contains(HeadCategory.FNF),
            headCategories.contains(HeadCategory.MASCOT)
        ).map {
            removeRemoteHeadModels(it)
        }
    }

    /**
     * The count is taken after filtering. For example, three matching rows, one of which has only
     * http paths, give 2.
     */
    fun countHeadsByCategories(headCategories: List<HeadCategory>): Observable<Int> {
        return getHeadsByCategories(headCategories).map { it.size }
    }

    @Query("SELECT * FROM head_character WHERE head_source = 'SELF' AND gender = :gender ORDER BY created_on DESC")
    protected abstract fun queryHeadsByGender(gender: String): List<CombinedHeadModel>

    /**
     * Only SELF heads are searched here, whatever gender is passed.
     */
    fun getHeadsByGender(gender: String): List<CombinedHeadModel> {
        return removeRemoteHeadModels(queryHeadsByGender(gender))
    }

    /**
     * This resets every row, so all non-mascot heads are returned again by getUnsyncedHeads.
     */
    @Query("UPDATE head_character SET syncStatus = 'NOT_SYNCED'")
    abstract fun markAllHeadsNotSynced(): Completable

    fun getHeadsBySource(headSource: HeadSource): List<CombinedHeadModel> {
        return removeRemoteHeadModels(queryHeadsBySource(headSource))
    }

    @Transaction
    @Query("SELECT * FROM head_character WHERE head_source = :headSource ORDER BY created_on DESC")
    protected abstract fun queryHeadsBySource(headSource: HeadSource): List<CombinedHeadModel>

    /**
     * serverId is cleared in the same statement that sets hasServerHead.
     */
    @Query("UPDATE head_character SET hasServerHead = 1, serverId = NULL WHERE id = :headCharacterId")
    abstract fun markHasServerHead(headCharacterId: Long)

    /**
     * This returns the raw remote rows that the combined-model reads filter out.
     */
    @Query("SELECT * FROM head_data WHERE headPath LIKE 'http%'")
    abstract fun getRemoteHeadData(): List<HeadData>

    /**
     * Heads not yet synced to the server; mascot heads are never synced.
     */
    @Query("SELECT * FROM head_character WHERE syncStatus != 'SYNCED' AND headSource != 'MASCOT'")
    abstract fun getUnsyncedHeads(): List<CombinedHeadModel>

    @Transaction
    @Query("SELECT * FROM head_character WHERE id = :headCharacterId")
    protected abstract fun queryHeadById(headCharacterId: Long): CombinedHeadModel?

    fun getHeadById(headCharacterId: Long): CombinedHeadModel? {
        // Returns null both when no row exists and when every head-data path is remote.
        return removeRemoteHeadData(queryHeadById(headCharacterId))
    }

    @Transaction
    @Query("SELECT * FROM head_character WHERE id = :headCharacterId")
    protected abstract fun queryHeadByIdSingle(headCharacterId: Long): Single<CombinedHeadModel>

    fun getHeadByIdSingle(headCharacterId: Long): Single<CombinedHeadModel?> {
        return queryHeadByIdSingle(headCharacterId).map { removeRemoteHeadData(it) }
    }

    @Query("UPDATE head_character set head_image = :thumbnail WHERE id = :characterId")
    abstract fun updateHeadThumbnail(characterId: Long, thumbnail: String)

    /**
     * Marks the head SYNCED in the same update that stores serverId. shareUrl may be null.
     */
    @Query("UPDATE head_character SET syncStatus = 'SYNCED', shareUrl = :shareUrl, serverId = :serverId WHERE id = :headCharacterId")
    abstract fun updateHeadAttributes(headCharacterId: Long, serverId: String, shareUrl: String?)

    @Query("UPDATE head_character set name = :name WHERE id = :characterId")
    abstract fun updateHeadCharacterName(characterId: Long, name: String): Completable

    @Query("UPDATE head_character set relation_id = :relationId WHERE id = :characterId")
    abstract fun updateHeadRelation(characterId: Long, relationId: String): Completable

    @Transaction
    open fun saveHeadModel(combinedHeadModel: CombinedHeadModel): Long {

        val headCharacterId: Long = insertHeadCharacter(combinedHeadModel.headCharacter)

        combinedHeadModel.headData.forEach {
            it.headCharacterId = headCharacterId
            insertHeadData(it)
        }

        // The generated id is written back into the caller's model, which is then usable without
        // another read.
        combinedHeadModel.headCharacter.id = headCharacterId

        if (combinedHeadModel.headCharacter.headSource != HeadSource.MASCOT) {
            HeadCreationPreferences.setAnyHeadCreated(true)
        }

        return headCharacterId

    }

    // Drops head data that still points to a remote URL; returns null when nothing local remains
    private fun removeRemoteHeadData(combinedHeadModel: CombinedHeadModel?): CombinedHeadModel? {
        if (combinedHeadModel == null) return null

        // The model passed in is changed in place. For example, paths "http…" and "/files/a.png"
        // leave only the second.
        combinedHeadModel.headData = combinedHeadModel.headData.filter {
            !it.headPath.startsWith("http")
        }

        // An empty result becomes null, so callers treat the head as missing.
        if (combinedHeadModel.headData.isEmpty()) return null
        return combinedHeadModel
    }

    private fun removeRemoteHeadModels(combinedHeadModels: List<CombinedHeadModel>): List<CombinedHeadModel> {
        // mapNotNull removes the heads that became null and keeps the order of the rest.
        return combinedHeadModels.mapNotNull {
            removeRemoteHeadData(it)
        }
    }
}
