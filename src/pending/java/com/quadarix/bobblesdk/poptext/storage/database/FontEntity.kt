package com.quadarix.bobblesdk.poptext.storage.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import json.JsonKey

@Entity(tableName = "fonts")
class FontEntity {
    /**
     * Leaving id at 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @JsonKey("id")
    var id: Long = 0

    @JsonKey("url")
    @ColumnInfo(name = "url")
    var url: String = ""

    @JsonKey("name")
    @ColumnInfo(name = "name")
    var name: String = ""

    @JsonKey("localPath")
    @ColumnInfo(name = "localPath")
    var localPath: String = ""

    @JsonKey("backgroundImageUrl")
    @ColumnInfo(name = "backgroundImageUrl")
    var backgroundImageUrl: String? = null

    @JsonKey("backgroundImagePath")
    @ColumnInfo(name = "backgroundImagePath")
    var backgroundImagePath: String? = null

    @JsonKey("supportedLanguages")
    @ColumnInfo(name = "supportedLanguages")
    var supportedLanguages: String? = null

    /**
     * Equality goes by url alone, ignoring id; a String holding the same url also counts as equal
     * here.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FontEntity) {
            other.url == url
        } else if (other is String) {
            other == url
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
