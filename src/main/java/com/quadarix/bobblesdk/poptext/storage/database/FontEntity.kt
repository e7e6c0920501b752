/*
 * Each instance is one row of the fonts table and is also read and written by Gson under the same
 * field names; a font's identity for equals and hashCode is its url, while the database keys rows
 * by a generated id.
 */
package com.quadarix.bobblesdk.poptext.storage.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "fonts")
class FontEntity {
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("url")
    @ColumnInfo(name = "url")
    var url: String = ""

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String = ""

    @SerializedName("localPath")
    @ColumnInfo(name = "localPath")
    var localPath: String = ""

    @SerializedName("backgroundImageUrl")
    @ColumnInfo(name = "backgroundImageUrl")
    var backgroundImageUrl: String? = null

    @SerializedName("backgroundImagePath")
    @ColumnInfo(name = "backgroundImagePath")
    var backgroundImagePath: String? = null

    @SerializedName("supportedLanguages")
    @ColumnInfo(name = "supportedLanguages")
    var supportedLanguages: String? = null

    /**
     * Two entities with the same url are equal even if their ids differ, and an entity whose url
     * is "a" also equals the String "a".
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FontEntity) {
            other.url == url
        } else if (other is String) {
            other == url
        } else super.equals(other)
    }

    /**
     * Hashing only the url keeps entities that compare equal on the same hash, so hash sets and
     * maps hold one font per url.
     */
    override fun hashCode(): Int {
        return url.hashCode()
    }
}
