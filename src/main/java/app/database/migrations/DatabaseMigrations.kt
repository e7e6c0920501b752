/*
 * Defines the Room schema migrations that carry the app's SQLite database step by step from
 * version 1 to version 19. Each property is a `Migration` covering one version step, and its
 * `migrate` body runs raw SQL that creates tables, adds columns, adds an index or drops a table.
 * When Room opens a database older than the current schema, it runs the needed steps in ascending
 * order, so later steps rely on tables made by earlier ones. After the last step, Room checks the
 * resulting schema against the entity classes, so the column types, nullability, defaults and
 * index names here must match those entities exactly.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Only holds the `Migration` instances; it keeps no state of its own, and every step works only
 * through the `SupportSQLiteDatabase` that Room passes to `migrate`.
 */
object DatabaseMigrations {

    val migration1To2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // `IF NOT EXISTS` leaves an existing `LayoutsModel` table untouched, so a database
            // that already has it keeps its old column set instead of this full definition. This
            // table is the target of most later `ALTER TABLE` steps.
            database.execSQL("""CREATE TABLE IF NOT EXISTS `LayoutsModel` (`id` INTEGER primary key NOT NULL, `languageId` INTEGER NOT NULL, `languageName` TEXT, `languageLocale` TEXT, `languageCode` TEXT, `currentVersion` INTEGER NOT NULL, `localVersion` INTEGER NOT NULL, `type` TEXT, `identifier` TEXT, `shortName` TEXT, `fullName` TEXT, `description` TEXT, `defaultSuggestions` TEXT, `dictionaryURL` TEXT, `dictionaryUri` TEXT, `dictionaryFileChecksum` TEXT, `keywordEmojiMappingURL` TEXT, `keywordEmojiMappingUri` TEXT, `latinKeywordEmojiMappingURL` TEXT, `latinKeywordEmojiMappingUri` TEXT, `transliterationRegexMappingURL` TEXT, `transliterationRegexMappingUri` TEXT, `transliterationMappingURL` TEXT, `transliterationMappingUri` TEXT, `transliterationMappingFileChecksum` TEXT, `transliterationCharacterMappingURL` TEXT, `transliterationCharacterMappingUri` TEXT, `transliterationCharacterMappingFileChecksum` TEXT, `mergedDictionaryUri` TEXT, `mergedDictionaryFileChecksum` TEXT, `isDownloaded` INTEGER NOT NULL, `isPopular` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `previewImageUrl` TEXT, `autoSelect` INTEGER NOT NULL, `autoDownload` INTEGER NOT NULL, `shortcuts` TEXT, `localTimestamp` INTEGER NOT NULL, `isSuggested` INTEGER NOT NULL, `characterIdentifier` TEXT)""")
        }
    }

    val migration2To3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // `id` is an INTEGER declared through a `PRIMARY KEY(...)` table constraint, which
            // SQLite treats as an alias for the rowid.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `BuggyLocalModel` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`gifText` TEXT, " +
                    "`timeStamp` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            )
            // The key here is TEXT, so unlike the INTEGER keys it is not a rowid alias, and
            // callers must supply a non-null `id` for each row.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `RecentGifMoviesModel` (" +
                    "`id` TEXT NOT NULL, " +
                    "`gifUrl` TEXT, " +
                    "`gifPackId` INTEGER, " +
                    "`height` INTEGER, " +
                    "`width` INTEGER, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            )
            
            // The column may already exist if the table was created with it
            try {
                // SQLite rejects `ADD COLUMN ... NOT NULL` unless a non-null default is given, so
                // `DEFAULT 0` both allows the statement and fills every existing row with 0. If
                // the column already exists, SQLite raises a duplicate-column error.
                database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `autoDownload` INTEGER NOT NULL DEFAULT 0")
            } catch (e: Exception) {
                // The error is only printed, so `migrate` returns normally and Room moves on to
                // the next step.
                e.printStackTrace()
            }
        }
    }

    val migration3To4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // `AUTOINCREMENT` keeps SQLite from reusing ids of deleted rows. This table is
            // extended in step 7→8 and dropped in step 18→19.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `PopTextFont` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`url` TEXT NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`localPath` TEXT NOT NULL" +
                    ")"
            )
            // The name follows Room's `index_<table>_<column>` pattern, which Room's schema check
            // compares. Because the index is unique, inserting a second row with the same `url`
            // fails.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PopTextFont_url` ON `PopTextFont` (`url`)")

            // Only `timeStamp` is NOT NULL, so inserts must always supply it, while the other
            // three columns may be left null.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `SelteDorModel` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`path` TEXT, " +
                    "`filterName` TEXT, " +
                    "`mode` TEXT, " +
                    "`timeStamp` INTEGER NOT NULL" +
                    ")"
            )
        }
    }

    val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every column is NOT NULL, so each insert needs a timestamp, a count and a type. `id`
            // is generated automatically when it is omitted.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `mood_table` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "`count` INTEGER NOT NULL, " +
                    "`type` TEXT NOT NULL" +
                    ")"
            )
        }
    }

    val migration5To6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // All three columns are nullable TEXT with no default, so every existing layout row
            // reads NULL for them until new data is written.
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `emojiSuggestionModelResourcesFileURL` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `emojiSuggestionModelResourcesFileUri` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `combinedEmojiSuggestionModelResourcesFileUri` TEXT")
        }
    }

    val migration6To7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The six statements add three columns each for a Playstore mapping and a Browser
            // mapping (URL, URI, checksum). The order of the statements decides only the column
            // order in the table.
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextPlaystoreCategoryMappingURL` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextPlaystoreCategoryMappingURI` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextPlaystoreCategoryMappingFileChecksum` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextBrowserCategoryMappingFileChecksum` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextBrowserCategoryMappingURI` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextBrowserCategoryMappingURL` TEXT")
        }
    }

    val migration7To8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Run against the `PopTextFont` table made in step 3→4. Existing fonts get NULL in all
            // three new columns.
            database.execSQL("ALTER TABLE `PopTextFont` ADD COLUMN `backgroundImagePath` TEXT")
            database.execSQL("ALTER TABLE `PopTextFont` ADD COLUMN `backgroundImageUrl` TEXT")
            database.execSQL("ALTER TABLE `PopTextFont` ADD COLUMN `supportedLanguages` TEXT")
        }
    }

    val migration8To9: Migration = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // `text` and `ctaText` are NOT NULL with no default, as are the counter columns, so
            // every insert must supply them. `id` is an INTEGER primary key given by the caller or
            // assigned as a rowid.
            database.execSQL("CREATE TABLE IF NOT EXISTS `theme_prompts` (`id` INTEGER NOT NULL, `type` TEXT, `brandCampaignId` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `minKBSessionCount` INTEGER NOT NULL, `repeatKBSessionCount` INTEGER NOT NULL, `textMaxLines` INTEGER NOT NULL, `logoURL` TEXT, `backgroundColor` TEXT, `textColor` TEXT, `text` TEXT NOT NULL, `ctaTextColor` TEXT, `ctaBackgroundColor` TEXT, `ctaText` TEXT NOT NULL, `impressionTrackers` TEXT , `countShown` INTEGER NOT NULL, `lastShownKeyboardCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    val migration9To10: Migration = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // These columns pair a model location (URL and URI) with usage orders stored as TEXT.
            // All are nullable, so rows from before this step read NULL.
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `transliterationModelURL` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `transliterationModelURI` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `transliterationAlgoUsageOrders` TEXT")
        }
    }

    val migration10To11: Migration = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The NOT NULL column needs a default for SQLite to accept it. For example, a layout
            // row stored at version 10 reads 30 for `personalizedDictionaryDecayMinThreshold`
            // after this step, while rows inserted later get whatever value the app writes.
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `personalizedDictionaryDecayMinThreshold` INTEGER NOT NULL DEFAULT 30")
        }
    }

    val migration11To12: Migration = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nine nullable columns are added one statement at a time, three for each of three
            // resources (URL, URI, checksum).
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `telriRexModelResourcesFileURL` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `telriRexModelResourcesFileUri` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `telriRexResourcesFileChecksum` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextPlaystoreCategoryDictionaryURL` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextPlaystoreCategoryDictionaryURI` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextPlaystoreCategoryDictionaryFileChecksum` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextBrowserCategoryDictionaryURL` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextBrowserCategoryDictionaryURI` TEXT")
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `appnextBrowserCategoryDictionaryFileChecksum` TEXT")
        }
    }

    val migration12To13: Migration = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ServerFontsModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `font_id` INTEGER NOT NULL, `name` TEXT, `supportedLanguageCodes` TEXT, `characterMappings` TEXT, `timeStamp` INTEGER, `isNew` INTEGER NOT NULL, `isShown` INTEGER NOT NULL)")
        }
    }

    val migration13To14: Migration = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // This creates `storyOfTheDay`, which steps 15→16 and 17→18 later extend. Those steps
            // would fail if this one had not already run.
            database.execSQL("CREATE TABLE IF NOT EXISTS `storyOfTheDay` (`id` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `title` TEXT, `type` TEXT, `storyUrl` TEXT, `storyLocalPath` TEXT, `shareText` TEXT, `shareCTAText` TEXT, `isHeadSupported` INTEGER NOT NULL, `thumbnail` TEXT, `thumbnailLocalPath` TEXT, `duration` INTEGER, `isShown` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        }
    }

    val migration14To15: Migration = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // This is a single nullable column, so existing layouts read NULL for the dark-mode
            // preview until it is written.
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `darkModePreviewImageURL` TEXT")
        }
    }

    val migration15To16: Migration = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // `MascotEntity` and `AccessoryEntity` mark most columns NOT NULL, while `ActorEntity`
            // leaves every column nullable, including its INTEGER key, which SQLite fills from the
            // rowid when it is null.
            database.execSQL("CREATE TABLE IF NOT EXISTS `MascotEntity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `chinX` REAL NOT NULL, `chinY` REAL NOT NULL, `characterUrl` TEXT NOT NULL, `characterUrlLocalPath` TEXT NOT NULL, `gender` TEXT NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `ActorEntity` (`id` INTEGER, `characterId` INTEGER, `accessoryIds` TEXT, `isPrimary` INTEGER, `expressionId` INTEGER, `headType` INTEGER, `highlightColor` TEXT, `mainColor` TEXT, `originalHeight` INTEGER, `originalWidth` INTEGER, `shadeColor` TEXT, `wigId` INTEGER, `gender` TEXT, `headAngle` REAL, `headHeight` REAL, `headX` REAL, `headY` REAL, PRIMARY KEY(`id`))")
            // `storyId` is NOT NULL, so each bubble row must name a story, while its own `id` may
            // be left for SQLite to assign.
            database.execSQL("CREATE TABLE IF NOT EXISTS `TextBubbleEntity` (`storyId` INTEGER NOT NULL, `id` INTEGER, `text` TEXT, `angle` REAL, `width` REAL, `x` REAL, `y` REAL, PRIMARY KEY(`id`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `AccessoryEntity` (`id` INTEGER NOT NULL, `disableFaceComponents` TEXT, `gender` TEXT NOT NULL, `images` TEXT, `info` TEXT, `name` TEXT, `previewImageURL` TEXT, `previewImageLocalPath` TEXT, `type` TEXT, PRIMARY KEY(`id`))")
            // Every column added to `storyOfTheDay` from here on is nullable with no default, so
            // stories saved before this step read NULL in all of them.
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `rawResourceURL` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `rawResourceLocalPath` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `gifPackId` INTEGER")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `stickerPackId` INTEGER")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `themeCategoryId` INTEGER")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `ctaUrl` TEXT")
            // `actorIds` and `bubbleTextIds` are TEXT columns, so any list of related ids has to
            // be stored as a single string value.
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `actorIds` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `bubbleTextIds` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `notificationTitle` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `notificationMessage` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `ctaActionType` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `watermarkUrl` TEXT")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `watermarkPositionX` REAL")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `watermarkPositionY` REAL")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `watermarkHeight` REAL")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `watermarkWidth` REAL")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `isWatermarkEnable` INTEGER")
        }
    }

    val migration16To17: Migration = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Adds one nullable TEXT column to `LayoutsModel`, read as NULL on existing rows.
            database.execSQL("ALTER TABLE `LayoutsModel` ADD COLUMN `mergedTelriRexModelResourcesFileUri` TEXT")
        }
    }

    val migration17To18: Migration = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // `displayInterval` and `numShares` stay nullable, so rows stored before this step
            // read NULL for both.
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `displayInterval` INTEGER")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `numShares` INTEGER")
            // As with the other NOT NULL additions, the default is required, and each existing
            // story reads 0 for both this flag and `isAd`.
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `forceEnableStoryOfTheDayNotification` INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE `storyOfTheDay` ADD COLUMN `isAd` INTEGER DEFAULT 0 NOT NULL")
        }
    }

    val migration18To19: Migration = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Dropping the table also removes its rows and the unique `url` index from step 3→4,
            // so stored font data does not survive past version 19.
            database.execSQL("DROP TABLE PopTextFont")
            // The primary key is a caller-supplied TEXT `id`, and `promptId` is NOT NULL, so every
            // inserted message must carry both.
            database.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_TYPING_PROMPT_MESSAGE` (`id` TEXT PRIMARY KEY NOT NULL, `promptId` TEXT NOT NULL, `type` TEXT, `bannerImageURL` TEXT, `clickURL` TEXT, `actionType` TEXT, `backgroundColor` TEXT, `text` TEXT, `textColor` TEXT, `impressionTrackers` TEXT, `clickTrackers` TEXT)")
            // `DEFAULT NULL` gives each existing recent GIF a NULL `provider`.
            database.execSQL("ALTER TABLE `RecentGifMoviesModel` ADD COLUMN `provider` TEXT DEFAULT NULL")
        }
    }
}
