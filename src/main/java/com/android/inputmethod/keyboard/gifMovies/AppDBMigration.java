/*
 * Room migration from schema version 1 to 2 that adds two tables. IF NOT EXISTS lets it run safely
 * on a database that already has either table.
 */
package com.android.inputmethod.keyboard.gifMovies;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class AppDBMigration {

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS BuggyLocalModel (`id` INTEGER NOT NULL, `gifText` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // Unlike the first table, this one keys on a TEXT id, and its other fields are
            // nullable except timestamp.
            database.execSQL("CREATE TABLE IF NOT EXISTS RecentBuggyGifsModel (`id` TEXT, `gifUrl` TEXT, `gifPackId` INTEGER, `height` INTEGER, `width` INTEGER, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };
}
