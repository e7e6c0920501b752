/*
 * Room DAO for sticker pack rows: listing, counting, inserting, updating and deleting packs, and
 * reading or changing each pack's visited flag and timestamp.
 */
package com.quadarix.bobblesdk.content.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quadarix.bobblesdk.content.model.db.StickerPackModel

@Dao
interface StickerPackDao {
    /**
     * Ascending order, so packs with the smallest timeStamp come first.
     */
    @Query("SELECT * FROM StickerPackModel order by timeStamp")
    suspend fun getStickerPackList(): List<StickerPackModel>

    @Query("SELECT * FROM StickerPackModel")
    suspend fun getAllStickerPacks(): List<StickerPackModel>

    @Query("Update StickerPackModel set isVisited=:isVisited where id = :id")
    suspend fun updateVisited(id: Int, isVisited: Boolean)

    @Query("SELECT COUNT(*) FROM StickerPackModel")
    suspend fun getCount(): Int

    /**
     * Counts only rows whose isVisited column is stored as 1.
     */
    @Query("SELECT COUNT(isVisited) FROM StickerPackModel where isVisited=1")
    suspend fun getVisitedCount(id: Int): Int

    @Insert
    suspend fun insertAll(stickerPackModel: List<StickerPackModel>)

    /**
     * Non-suspend methods from here on run on the calling thread, and Room rejects them on the
     * main thread because the builder does not allow main-thread queries.
     */
    @Insert
    fun insert(stickerPack: StickerPackModel)

    @Update
    fun update(stickerPack: StickerPackModel)

    @Update
    fun updateAll(stickerPacks: List<StickerPackModel>)

    /**
     * Returns how many rows matching the given packs' primary keys were removed.
     */
    @Delete
    fun delete(stickerPack: List<StickerPackModel>):Int

    /**
     * Writing a new timestamp moves the pack within getStickerPackList's ordering.
     */
    @Query("UPDATE stickerpackmodel SET timeStamp=:timestamp where id=:id")
    fun updateTimestamp(id : Int, timestamp : Long)

    @Query("SELECT isVisited FROM StickerPackModel where id = :id")
    fun isVisited(id : Int): Boolean
}
