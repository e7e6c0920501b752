/*
 * Declares Room queries on the server_fonts table to count, read, order, insert, update and delete
 * font rows and to switch their visible flag.
 */
package com.android.inputmethod.keyboard.roomDB.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.android.inputmethod.keyboard.fonts.ServerFontsModel

@Dao
interface ServerFontsDao {

    /**
     * Returns 0 when no row has that font id, otherwise the number of such rows.
     */
    @Query("SELECT COUNT(*) FROM server_fonts WHERE font_id=:fontId")
    fun getValueExists(fontId: Int): Int

    @Query("SELECT character_mapping FROM server_fonts WHERE name=:name")
    fun getCharacterMappingFromName(name: String?): String?

    @Query("Select name FROM server_fonts ORDER BY serverOrder")
    fun getFontsNameByServerOrder(): List<String>

    @Query("Select name FROM server_fonts ORDER BY _id")
    fun getFontsNameByIdOrder(): List<String>

    /**
     * REPLACE deletes any conflicting row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFont(installedOrChangeFonts: ServerFontsModel?)

    @Update
    fun update(installedOrChangeFonts: ServerFontsModel?)

    @Query("select * from  server_fonts")
    fun getFontList(): MutableList<ServerFontsModel>

    @Query("Delete from server_fonts where name = :name")
    fun deleteByName(name: String?)

    /**
     * Sets visible on every row in the table.
     */
    @Query("Update server_fonts set visible =:visible")
    fun updateFontsVisibility(visible:Boolean)

    @Query("UPDATE server_fonts SET visible =:visible WHERE font_id=:fontId")
    fun updateFontsVisibilityById(visible:Boolean, fontId: Int)

    /**
     * Reads the visible flag of the row with that font id.
     */
    @Query("SELECT visible FROM server_fonts where font_id=:fontId")
    fun getValueExistsById(fontId: Int):Boolean
}
