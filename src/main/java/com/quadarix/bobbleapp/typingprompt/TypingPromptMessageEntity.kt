/*
 * Room row for one prompt message, keyed by the message id and linked to its prompt by promptId.
 * The two color getters turn stored color strings into Android color ints, with fixed fallbacks.
 */
package com.quadarix.bobbleapp.typingprompt

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quadarix.bobbleapp.model.ImpressionTracker

@Entity(tableName = "TABLE_TYPING_PROMPT_MESSAGE")
class TypingPromptMessageEntity {
    /**
     * Because the message id is the primary key, a later insert with the same id replaces the row
     * under the DAO's REPLACE strategy, even if it belongs to another prompt.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo
    var id = ""

    @NonNull
    @ColumnInfo
    var promptId = ""

    @ColumnInfo
    var actionType: String? = null

    @ColumnInfo
    var bannerImageURL: String? = ""

    @ColumnInfo
    var type: String? = ""

    @ColumnInfo
    var clickURL: String? = null

    @ColumnInfo
    var backgroundColor: String? = null

    @ColumnInfo
    var text: String? = null

    @ColumnInfo
    var textColor: String? = null

    @ColumnInfo
    var impressionTrackers: List<ImpressionTracker>? = ArrayList()

    @ColumnInfo
    var clickTrackers: List<ImpressionTracker>? = ArrayList()

    /**
     * Falls back to white when the value is null or parseColor throws on a malformed string such
     * as "blue1"; "#ff0000" gives opaque red.
     */
    fun getNormalisedBackgroundColor(): Int {
        return try {
            if (backgroundColor != null) {
                android.graphics.Color.parseColor(backgroundColor)
            } else android.graphics.Color.parseColor("#ffffff")
        } catch (e: Exception) {
            e.printStackTrace()
            android.graphics.Color.parseColor("#ffffff")
        }
    }

    /**
     * Uses the same scheme as the background color, but falls back to black.
     */
    fun getNormalisedTextColor(): Int {
        return try {
            if (textColor != null) {
                android.graphics.Color.parseColor(textColor)
            } else android.graphics.Color.parseColor("#000000")
        } catch (e: Exception) {
            e.printStackTrace()
            android.graphics.Color.parseColor("#000000")
        }
    }
}
