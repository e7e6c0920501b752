/*
 * Room queries over the fonts table: lookups by url or background image url, bulk insert and
 * update, and column updates that record where a downloaded font file or background image was
 * saved.
 */
package com.quadarix.bobblesdk.poptext.storage.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface FontDao {
    @Query("SELECT * FROM fonts")
    fun getPopTextFonts(): List<FontEntity>

    @Query("SELECT supportedLanguages FROM fonts")
    fun findAllLanguagesList(): List<FontEntity>

    /**
     * Entities whose id is still 0 are treated by Room as unset, so each one gets a generated id
     * on insert.
     */
    @Insert
    fun insertAll(vararg fontEntity: FontEntity)

    /**
     * Room matches rows by the primary key id, not by url.
     */
    @Update
    fun update(vararg fontEntity: FontEntity)

    @Query("Update fonts Set localPath = :localPath WHERE url = :url")
    fun replaceLocalPath(url: String, localPath: String)

    /**
     * A null url matches no row, since SQL equality with NULL is never true.
     */
    @Query("Update fonts Set backgroundImagePath = :path WHERE backgroundImageUrl = :url")
    fun replaceBackgroundImagePath(url: String?, path: String?)

    @Query("SELECT backgroundImagePath FROM fonts WHERE backgroundImageUrl = :bgImageUrl LIMIT 1")
    fun findByBgImagePath(bgImageUrl: String): String?

    @Delete
    fun delete(font: FontEntity)

    @Query("SELECT * FROM fonts WHERE url = :url LIMIT 1")
    fun findByUrl(url: String): FontEntity?
}
