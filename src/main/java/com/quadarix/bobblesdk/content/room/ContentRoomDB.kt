/*
 * Room database holding recent stickers and sticker packs, exposed through one lazily built,
 * process-wide instance. Callers get the DAOs from getInstance, which opens the file named
 * "bobble-content".
 */
package com.quadarix.bobblesdk.content.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.quadarix.bobblesdk.content.model.db.RecentStickersModel
import com.quadarix.bobblesdk.content.model.db.StickerPackModel
import com.quadarix.bobblesdk.content.room.dao.RecentStickersDao
import com.quadarix.bobblesdk.content.room.dao.StickerPackDao
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK

/**
 * Room compares this version with the one stored on disk, so entity schema changes need a new
 * number.
 */
@Database(entities = [RecentStickersModel::class,StickerPackModel::class], version = 2)
abstract class ContentRoomDB : RoomDatabase() {
    abstract fun recentStickersDao(): RecentStickersDao
    abstract fun stickerPackDao(): StickerPackDao
    companion object {
        @Volatile
        private var instance: ContentRoomDB? = null
        /**
         * Synchronized so that concurrent first calls build only one database; it reads
         * BobbleStaticContentSDK.applicationContext, which throws if initialise has not run yet.
         */
        @Synchronized
        fun getInstance(): ContentRoomDB {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    BobbleStaticContentSDK.applicationContext,
                    ContentRoomDB::class.java,
                    "bobble-content"
                ).build()
            }
            return instance as ContentRoomDB
        }
    }
}
