/*
 * Builds one Room database, stored in the file popText.db with only the fonts table, on first
 * request and shares it for its FontDao.
 */
package com.quadarix.bobblesdk.poptext.storage.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk

/**
 * If version is raised without a migration, fallbackToDestructiveMigration drops and recreates the
 * fonts table, losing its rows.
 */
@Database(entities = [FontEntity::class], version = 1, exportSchema = false)
abstract class PopTextDB : RoomDatabase() {
    abstract fun popTextFontDao(): FontDao

    companion object {
        @Volatile
        private var INSTANCE: PopTextDB? = null

        fun getInstance(): PopTextDB? {

            if (INSTANCE == null) {
                synchronized(PopTextDB::class) {
                    // Checked again inside the lock so threads racing past the first check build
                    // only one database, and Volatile makes the new reference visible to them.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        PopTextSdk.applicationContext,
                        PopTextDB::class.java,
                        "popText.db"
                    )
                        .fallbackToDestructiveMigration().build()
                }
            }
            return INSTANCE
        }

        /**
         * This only clears the reference, so the next getInstance call builds a new database
         * object.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
