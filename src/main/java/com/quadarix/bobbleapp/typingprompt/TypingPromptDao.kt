/*
 * Room access to the stored prompt messages: it reads all rows or one prompt's rows, inserts with
 * replace-on-conflict and wipes the table. The network refresh clears the table, then inserts
 * again.
 */
package com.quadarix.bobbleapp.typingprompt

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable

@Dao
interface TypingPromptDao {

    @Query("SELECT * FROM TABLE_TYPING_PROMPT_MESSAGE")
    fun getAll(): List<TypingPromptMessageEntity>

    @Query("SELECT * FROM TABLE_TYPING_PROMPT_MESSAGE WHERE promptId = :parentPromptId")
    fun getPromptsFromId(parentPromptId: String): List<TypingPromptMessageEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<TypingPromptMessageEntity>)

    @Query("DELETE FROM TABLE_TYPING_PROMPT_MESSAGE")
    fun clearData()

    /**
     * The insert only runs once the returned Completable is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(typingPrompt: TypingPromptMessageEntity): Completable
}
