/*
 * Lets Room store HeadSource and SyncStatus as their constant names and restore them with valueOf,
 * which is case-sensitive and throws IllegalArgumentException for any name that matches no
 * constant.
 */
package com.quadarix.bobblesdk.headcreation.database

import androidx.room.TypeConverter
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.headcreation.model.db.SyncStatus

internal class HeadEnumConverter {
    @TypeConverter
    fun toHeadSource(name: String) = HeadSource.valueOf(name)

    @TypeConverter
    fun fromHeadSource(headSource: HeadSource) = headSource.name

    @TypeConverter
    fun toSyncStatus(name: String) = SyncStatus.valueOf(name)

    @TypeConverter
    fun fromSyncStatus(syncStatus: SyncStatus) = syncStatus.name
}
