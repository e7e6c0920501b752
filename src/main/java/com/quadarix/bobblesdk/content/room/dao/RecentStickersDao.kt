/*
 * Room DAO for the recent stickers table, with a live query plus insert and delete.
 */
package com.quadarix.bobblesdk.content.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.quadarix.bobblesdk.content.model.db.RecentStickersModel
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentStickersDao {
    /**
     * The Flow emits again after every change to the table, newest updatedTime first.
     */
    @Query("SELECT * FROM RecentStickersModel order by updatedTime desc")
    fun getRecentStickers(): Flow<List<RecentStickersModel>>

    /**
     * Returns the row id Room assigns to the inserted row.
     */
    @Insert
    suspend fun insert(recentStickersModel: RecentStickersModel):Long

    @Delete
    suspend fun delete(sticker: RecentStickersModel)
}
