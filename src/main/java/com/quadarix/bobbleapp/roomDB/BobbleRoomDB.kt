/*
 * Holds the app's single Room database, built once on first request and upgraded through a chain
 * of schema migrations. Callers go through getInstance() and then one of the abstract accessors,
 * whose bodies Room generates, to reach a specific DAO. The instance lives for the rest of the
 * process and is shared by every caller.
 */
package com.quadarix.bobbleapp.roomDB

import androidx.room.Room
import androidx.room.RoomDatabase

import app.data.dao.AccessoryDao
import app.data.dao.ActorDao
import app.data.dao.MascotDao
import app.data.dao.StoryOfTheDayDao
import app.data.dao.TextBubbleDao
import app.layouts.db.ClipboardDao
import app.layouts.db.LayoutsDao
import app.layouts.db.PhraseDao
import app.layouts.db.ThemePromptsDao
import app.seltedor.SelteDorRepository
import com.android.inputmethod.keyboard.gifMovies.dao.MovieGifDao
import com.android.inputmethod.keyboard.gifMovies.dao.RecentGifMoviesDao
import com.android.inputmethod.keyboard.roomDB.dao.ServerFontsDao
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.typingprompt.TypingPromptDao
import app.layouts.db.MoodDao
import app.database.migrations.DatabaseMigrations

abstract class BobbleRoomDB : RoomDatabase() {

    companion object {

        /**
         * Cached database, null until the first getInstance() call and reused after that. It is
         * only written inside the synchronized getInstance().
         */
        private var instance: BobbleRoomDB? = null

        // Lazily builds the database on first access
        @Synchronized
        fun getInstance(): BobbleRoomDB {
            // The lock from @Synchronized stops two racing threads from both seeing null and
            // building two databases.
            if (instance == null) {
                // allowMainThreadQueries lets DAO calls run on the UI thread without Room
                // throwing. The migrations form one unbroken path from version 1 to 19, so Room
                // can step an older file up one version at a time. With a gap in that chain, Room
                // has no upgrade path and opening an older database fails.
                instance = Room.databaseBuilder(
                        BobbleApp.getInstance().appContext,
                        BobbleRoomDB::class.java,
                        "bobble_keyboard_DB"
                    )
                        .allowMainThreadQueries()
                        .addMigrations(DatabaseMigrations.migration1To2)
                        .addMigrations(DatabaseMigrations.migration2To3)
                        .addMigrations(DatabaseMigrations.migration3To4)
                        .addMigrations(DatabaseMigrations.migration4To5)
                        .addMigrations(DatabaseMigrations.migration5To6)
                        .addMigrations(DatabaseMigrations.migration6To7)
                        .addMigrations(DatabaseMigrations.migration7To8)
                        .addMigrations(DatabaseMigrations.migration8To9)
                        .addMigrations(DatabaseMigrations.migration9To10)
                        .addMigrations(DatabaseMigrations.migration10To11)
                        .addMigrations(DatabaseMigrations.migration11To12)
                        .addMigrations(DatabaseMigrations.migration12To13)
                        .addMigrations(DatabaseMigrations.migration13To14)
                        .addMigrations(DatabaseMigrations.migration14To15)
                        .addMigrations(DatabaseMigrations.migration15To16)
                        .addMigrations(DatabaseMigrations.migration16To17)
                        .addMigrations(DatabaseMigrations.migration17To18)
                        .addMigrations(DatabaseMigrations.migration18To19)
                        .build()
            }
            // Non-null here because the branch above assigns it whenever it was null.
            return instance!!
        }
    }

    /**
     * Room generates each accessor. Every DAO taken from this instance works on the same database.
     */
    abstract fun getPhraseDao(): PhraseDao
    abstract fun getRecentGifMoviesDao(): RecentGifMoviesDao
    abstract fun getMovieGifDao(): MovieGifDao
    abstract fun getClipboardDao(): ClipboardDao
    abstract fun getStoryOfTheDayDao(): StoryOfTheDayDao
    abstract fun getLayoutsDao(): LayoutsDao
    abstract fun getActorDao(): ActorDao
    abstract fun getMascotDao(): MascotDao
    abstract fun getTextBubbleDao(): TextBubbleDao
    abstract fun getAccessoryDao(): AccessoryDao
    abstract fun getSelteDorRepository(): SelteDorRepository
    abstract fun getMoodDao(): MoodDao
    abstract fun getThemePromptsDao(): ThemePromptsDao
    abstract fun getServerFontsDao(): ServerFontsDao
    abstract fun getTypingPromptDao(): TypingPromptDao

}
