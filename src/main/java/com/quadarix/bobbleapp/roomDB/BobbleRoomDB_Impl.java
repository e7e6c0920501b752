/*
 * Implements the Room database for fifteen entity tables: it creates, drops, validates and clears
 * their schema, registers them for change tracking, and hands out one lazily built DAO per
 * data-access interface. Room calls createOpenHelper first; the RoomOpenHelper delegate inside it
 * runs createAllTables for a new file, runs migrations and then onValidateSchema for an older one,
 * checks the stored identity hash, and calls onOpen on every open. Every table name appears in
 * five places that must stay in step: the CREATE and DROP statements, its validation block, the
 * invalidation tracker list and clearAllTables. Each DAO getter caches its instance in a volatile
 * field and uses this object as its lock.
 */
package com.quadarix.bobbleapp.roomDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.layouts.db.ClipboardDao;
import app.layouts.db.ClipboardDaoImpl;
import app.layouts.db.LayoutsDao;
import app.layouts.db.LayoutsDaoImpl;
import app.layouts.db.MoodDao;
import app.layouts.db.MoodDaoImpl;
import app.layouts.db.PhraseDao;
import app.layouts.db.PhraseDaoImpl;
import app.layouts.db.ThemePromptsDao;
import app.layouts.db.ThemePromptsDaoImpl;
import app.data.dao.AccessoryDao;
import app.data.dao.AccessoryDaoImpl;
import app.data.dao.ActorDao;
import app.data.dao.ActorDaoImpl;
import app.data.dao.MascotDao;
import app.data.dao.MascotDaoImpl;
import app.data.dao.StoryOfTheDayDao;
import app.data.dao.StoryOfTheDayDaoImpl;
import app.data.dao.TextBubbleDao;
import app.data.dao.TextBubbleDaoImpl;
import app.seltedor.SelteDorDao;
import app.seltedor.SelteDorRepository;

import com.android.inputmethod.keyboard.gifMovies.dao.MovieGifDao;
import com.android.inputmethod.keyboard.gifMovies.dao.MovieGifDao_Impl;
import com.android.inputmethod.keyboard.gifMovies.dao.RecentGifMoviesDao;
import com.android.inputmethod.keyboard.gifMovies.dao.RecentGifMoviesDao_Impl;
import com.android.inputmethod.keyboard.roomDB.dao.ServerFontsDao;
import com.android.inputmethod.keyboard.roomDB.dao.ServerFontsDao_Impl;
import com.quadarix.bobbleapp.typingprompt.TypingPromptDao;
import com.quadarix.bobbleapp.typingprompt.TypingPromptDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database whose abstract DAO getters are implemented below. Each cache field is written
 * at most once, under the lock on this object, and is read without the lock afterwards. Several
 * field names do not match the DAO type they hold, so go by the getter that assigns a field to
 * know what it caches.
 */
public final class BobbleRoomDB_Impl extends BobbleRoomDB {
  /**
   * Caches the PhraseDaoImpl that getPhraseDao creates; null until that getter first runs. The
   * volatile modifier lets the unlocked null check in the getter see a fully constructed instance
   * once another thread has published it.
   */
  private volatile PhraseDao phrasesDao;

  /**
   * Caches the ClipboardDaoImpl created by getClipboardDao; it holds the ClipboardDao even though
   * its name says story.
   */
  private volatile ClipboardDao storyDao;

  /**
   * Caches the MovieGifDao_Impl created by getMovieGifDao; null until the first call.
   */
  private volatile MovieGifDao movieGifDao;

  /**
   * Caches the RecentGifMoviesDao_Impl created by getRecentGifMoviesDao; null until the first
   * call.
   */
  private volatile RecentGifMoviesDao recentGifMoviesDao;

  /**
   * Caches the LayoutsDaoImpl created by getLayoutsDao. getStoryOfTheDayDao does not touch this
   * field; it uses clipboardDao instead.
   */
  private volatile LayoutsDao storyOfTheDayDao;

  /**
   * Backs getSelteDorRepository and holds the SelteDorDao built there.
   */
  private volatile SelteDorRepository textBubbleDao;

  /**
   * Caches the MoodDaoImpl created by getMoodDao; null until the first call.
   */
  private volatile MoodDao mascotDao;

  /**
   * Caches the ThemePromptsDaoImpl created by getThemePromptsDao; null until the first call.
   */
  private volatile ThemePromptsDao actorDao;

  /**
   * Caches the ServerFontsDao_Impl created by getServerFontsDao; null until the first call.
   */
  private volatile ServerFontsDao serverFontsDao;

  /**
   * Caches the StoryOfTheDayDaoImpl created by getStoryOfTheDayDao; it holds the story DAO even
   * though its name says clipboard.
   */
  private volatile StoryOfTheDayDao clipboardDao;

  /**
   * Caches the MascotDaoImpl created by getMascotDao; null until the first call.
   */
  private volatile MascotDao moodDao;

  /**
   * Caches the ActorDaoImpl created by getActorDao; null until the first call.
   */
  private volatile ActorDao layoutsDao;

  /**
   * Caches the TextBubbleDaoImpl created by getTextBubbleDao; null until the first call.
   */
  private volatile TextBubbleDao themePromptDao;

  /**
   * Caches the AccessoryDaoImpl created by getAccessoryDao. It is distinct from phrasesDao, which
   * holds the PhraseDao.
   */
  private volatile AccessoryDao phraseDao;

  /**
   * Caches the TypingPromptDao_Impl created by getTypingPromptDao; null until the first call.
   */
  private volatile TypingPromptDao typingPromptDao;

  /**
   * Room calls this while building the database. It wraps all schema logic in a RoomOpenHelper
   * callback, then asks the configured factory for the SupportSQLiteOpenHelper that owns the file.
   * Room keeps the returned helper and opens every connection through it, so the delegate methods
   * below run on whichever connection that helper opens.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate receives schema version 19. When the file reports version 0, the helper treats
    // it as new and calls createAllTables. When it reports a lower version, the migrations
    // registered on the builder run from that version up to 19, and onValidateSchema then checks
    // the result. Raising this number without a matching migration makes opening fail, unless
    // destructive fallback is enabled; in that case dropAllTables and createAllTables run and all
    // rows are lost.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All five columns are NOT NULL, so an insert that leaves clipboard, isMarked, timestamp
        // or temp null fails with a constraint error. The id is filled in by SQLite when it is not
        // supplied. AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence, so an id
        // is never reused, even after its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClipboardModel` (`clipboard` TEXT NOT NULL, `isMarked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `temp` INTEGER NOT NULL)");
        // Same layout as ClipboardModel with phrase in place of clipboard and isDefault added,
        // except that timestamp has no NOT NULL. A phrase can therefore be stored without a time,
        // and the PhraseModel validation block expects notNull false for that column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhraseModel` (`phrase` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `temp` INTEGER NOT NULL, `timestamp` INTEGER, `isDefault` INTEGER NOT NULL)");
        // The id is an INTEGER primary key without AUTOINCREMENT; timeStamp is required and
        // gifText is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BuggyLocalModel` (`id` INTEGER NOT NULL, `gifText` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is TEXT NOT NULL, so SQLite never generates it. Every insert must carry its own
        // id, and a second row with the same id violates the primary key; what happens then
        // depends on the conflict strategy of the DAO's insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentGifMoviesModel` (`id` TEXT NOT NULL, `gifUrl` TEXT, `gifPackId` INTEGER, `provider` TEXT, `height` INTEGER, `width` INTEGER, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Has 64 columns. Twelve are NOT NULL INTEGER: id, languageId, currentVersion,
        // localVersion, isDownloaded, isPopular, currentPosition, autoSelect, autoDownload,
        // localTimestamp, isSuggested and personalizedDictionaryDecayMinThreshold. The other 52
        // are nullable TEXT. The id is supplied by the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LayoutsModel` (`id` INTEGER NOT NULL, `languageId` INTEGER NOT NULL, `languageName` TEXT, `languageLocale` TEXT, `languageCode` TEXT, `currentVersion` INTEGER NOT NULL, `localVersion` INTEGER NOT NULL, `type` TEXT, `identifier` TEXT, `shortName` TEXT, `fullName` TEXT, `description` TEXT, `defaultSuggestions` TEXT, `dictionaryURL` TEXT, `dictionaryUri` TEXT, `dictionaryFileChecksum` TEXT, `keywordEmojiMappingURL` TEXT, `keywordEmojiMappingUri` TEXT, `latinKeywordEmojiMappingURL` TEXT, `latinKeywordEmojiMappingUri` TEXT, `transliterationRegexMappingURL` TEXT, `transliterationRegexMappingUri` TEXT, `transliterationMappingURL` TEXT, `transliterationMappingUri` TEXT, `transliterationMappingFileChecksum` TEXT, `transliterationCharacterMappingURL` TEXT, `transliterationCharacterMappingUri` TEXT, `transliterationCharacterMappingFileChecksum` TEXT, `mergedDictionaryUri` TEXT, `mergedDictionaryFileChecksum` TEXT, `isDownloaded` INTEGER NOT NULL, `isPopular` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `autoSelect` INTEGER NOT NULL, `autoDownload` INTEGER NOT NULL, `shortcuts` TEXT, `localTimestamp` INTEGER NOT NULL, `isSuggested` INTEGER NOT NULL, `characterIdentifier` TEXT, `emojiSuggestionModelResourcesFileURL` TEXT, `emojiSuggestionModelResourcesFileUri` TEXT, `combinedEmojiSuggestionModelResourcesFileUri` TEXT, `telriRexModelResourcesFileURL` TEXT, `telriRexModelResourcesFileUri` TEXT, `telriRexResourcesFileChecksum` TEXT, `appnextPlaystoreCategoryMappingURL` TEXT, `appnextPlaystoreCategoryMappingURI` TEXT, `appnextPlaystoreCategoryMappingFileChecksum` TEXT, `appnextBrowserCategoryMappingURL` TEXT, `appnextBrowserCategoryMappingURI` TEXT, `appnextBrowserCategoryMappingFileChecksum` TEXT, `appnextPlaystoreCategoryDictionaryURL` TEXT, `appnextPlaystoreCategoryDictionaryURI` TEXT, `appnextPlaystoreCategoryDictionaryFileChecksum` TEXT, `appnextBrowserCategoryDictionaryURL` TEXT, `appnextBrowserCategoryDictionaryURI` TEXT, `appnextBrowserCategoryDictionaryFileChecksum` TEXT, `transliterationModelURL` TEXT, `transliterationModelURI` TEXT, `personalizedDictionaryDecayMinThreshold` INTEGER NOT NULL, `previewImageUrl` TEXT, `darkModePreviewImageURL` TEXT, `transliterationAlgoUsageOrders` TEXT, `mergedTelriRexModelResourcesFileUri` TEXT, PRIMARY KEY(`id`))");
        // Uses an AUTOINCREMENT id and a required timeStamp; path, filterName and mode may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SelteDorModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `filterName` TEXT, `mode` TEXT, `timeStamp` INTEGER NOT NULL)");
        // count, type and timestamp are all required. type is TEXT NOT NULL, so a mood row cannot
        // be stored without its type string. The id is AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mood_table` (`count` INTEGER NOT NULL, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // The id is supplied by the caller. Of the TEXT columns, only text and ctaText are NOT
        // NULL. All nine INTEGER columns, including the countShown and lastShownKeyboardCount
        // counters, are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_prompts` (`id` INTEGER NOT NULL, `type` TEXT, `brandCampaignId` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `minKBSessionCount` INTEGER NOT NULL, `repeatKBSessionCount` INTEGER NOT NULL, `textMaxLines` INTEGER NOT NULL, `logoURL` TEXT, `backgroundColor` TEXT, `textColor` TEXT, `text` TEXT NOT NULL, `ctaTextColor` TEXT, `ctaBackgroundColor` TEXT, `ctaText` TEXT NOT NULL, `impressionTrackers` TEXT, `countShown` INTEGER NOT NULL, `lastShownKeyboardCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The row id is AUTOINCREMENT and separate from font_id. No unique constraint or index
        // covers font_id, so the same font_id can appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServerFontsModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `font_id` INTEGER NOT NULL, `name` TEXT, `supportedLanguageCodes` TEXT, `characterMappings` TEXT, `timeStamp` INTEGER, `isNew` INTEGER NOT NULL, `isShown` INTEGER NOT NULL)");
        // Has 34 columns. Both id and serverId are required integers, and the caller supplies id.
        // Only isHeadSupported, isShown, forceEnableStoryOfTheDayNotification and isAd are NOT
        // NULL besides those two. The four REAL watermark columns and the other INTEGER columns
        // may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `storyOfTheDay` (`id` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `title` TEXT, `type` TEXT, `storyUrl` TEXT, `storyLocalPath` TEXT, `rawResourceURL` TEXT, `rawResourceLocalPath` TEXT, `shareText` TEXT, `shareCTAText` TEXT, `isHeadSupported` INTEGER NOT NULL, `thumbnail` TEXT, `thumbnailLocalPath` TEXT, `duration` INTEGER, `ctaActionType` TEXT, `gifPackId` INTEGER, `stickerPackId` INTEGER, `themeCategoryId` INTEGER, `ctaUrl` TEXT, `actorIds` TEXT, `bubbleTextIds` TEXT, `notificationTitle` TEXT, `notificationMessage` TEXT, `isShown` INTEGER NOT NULL, `watermarkUrl` TEXT, `watermarkPositionX` REAL, `watermarkPositionY` REAL, `watermarkHeight` REAL, `watermarkWidth` REAL, `isWatermarkEnable` INTEGER, `displayInterval` INTEGER, `numShares` INTEGER, `forceEnableStoryOfTheDayNotification` INTEGER NOT NULL, `isAd` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // All ten columns are NOT NULL, including the REAL chin, height and width values and the
        // four TEXT columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MascotEntity` (`id` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `chinX` REAL NOT NULL, `chinY` REAL NOT NULL, `characterUrl` TEXT NOT NULL, `characterUrlLocalPath` TEXT NOT NULL, `gender` TEXT NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // No column is NOT NULL, not even the id primary key. The ActorEntity validation block
        // expects notNull false for every column, including id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActorEntity` (`id` INTEGER, `characterId` INTEGER, `accessoryIds` TEXT, `isPrimary` INTEGER, `expressionId` INTEGER, `headType` INTEGER, `highlightColor` TEXT, `mainColor` TEXT, `originalHeight` INTEGER, `originalWidth` INTEGER, `shadeColor` TEXT, `wigId` INTEGER, `gender` TEXT, `headAngle` REAL, `headHeight` REAL, `headX` REAL, `headY` REAL, PRIMARY KEY(`id`))");
        // storyId is required, while the id key and all other columns may be null. No foreign key
        // to storyOfTheDay is declared, so deleting a story row does not remove the bubbles that
        // carry its id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TextBubbleEntity` (`storyId` INTEGER NOT NULL, `id` INTEGER, `text` TEXT, `angle` REAL, `width` REAL, `x` REAL, `y` REAL, PRIMARY KEY(`id`))");
        // id and gender are NOT NULL; the seven other columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccessoryEntity` (`id` INTEGER NOT NULL, `disableFaceComponents` TEXT, `gender` TEXT NOT NULL, `images` TEXT, `info` TEXT, `name` TEXT, `previewImageURL` TEXT, `previewImageLocalPath` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        // Both id and promptId are TEXT NOT NULL, and only id is the key. Several message rows can
        // therefore share one promptId, and each insert must supply its own id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TABLE_TYPING_PROMPT_MESSAGE` (`id` TEXT NOT NULL, `promptId` TEXT NOT NULL, `type` TEXT, `bannerImageURL` TEXT, `clickURL` TEXT, `actionType` TEXT, `backgroundColor` TEXT, `text` TEXT, `textColor` TEXT, `impressionTrackers` TEXT, `clickTrackers` TEXT, PRIMARY KEY(`id`))");
        // Holds the schema identity hash in a single row. RoomOpenHelper reads it on open and
        // compares it with the hashes passed to its constructor below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running createAllTables
        // again overwrites the hash instead of adding a row. The string must equal the first hash
        // passed to RoomOpenHelper, or the next open fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f4c182fd38ffb09fcc36e6104908812')");
      }

      // Runs when Room falls back to destructive migration. It drops the fifteen tables but leaves
      // room_master_table, whose row createAllTables overwrites straight afterwards. All stored
      // rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run on an older or partly built file where some table was never
        // created, instead of stopping at the first missing one.
        _db.execSQL("DROP TABLE IF EXISTS `ClipboardModel`");
        _db.execSQL("DROP TABLE IF EXISTS `PhraseModel`");
        _db.execSQL("DROP TABLE IF EXISTS `BuggyLocalModel`");
        _db.execSQL("DROP TABLE IF EXISTS `RecentGifMoviesModel`");
        _db.execSQL("DROP TABLE IF EXISTS `LayoutsModel`");
        _db.execSQL("DROP TABLE IF EXISTS `SelteDorModel`");
        _db.execSQL("DROP TABLE IF EXISTS `mood_table`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_prompts`");
        _db.execSQL("DROP TABLE IF EXISTS `ServerFontsModel`");
        _db.execSQL("DROP TABLE IF EXISTS `storyOfTheDay`");
        _db.execSQL("DROP TABLE IF EXISTS `MascotEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ActorEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `TextBubbleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AccessoryEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `TABLE_TYPING_PROMPT_MESSAGE`");
        // mCallbacks holds the callbacks added on the builder and is null when none were added.
        // Each callback is told of the destructive migration only after all tables are gone, in
        // the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. It only forwards to the builder callbacks, so
      // any seeding of first rows must live in those callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, so that later queries and transactions on
        // this object use it. It is set first so that the tracker setup and the callbacks below
        // already see an open database.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker. Observable queries from the DAOs learn of writes through it,
        // so it has to be in place before any callback can write.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, after the connection and tracker are ready, in the order they were
        // added to the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs to happen before migrations run; onPostMigrate is the only migration hook
      // that does any work.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after a migration path has been applied.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Drops any triggers Room uses to keep full-text search tables in sync that a migration
        // left behind. None of the fifteen tables here is declared as a full-text search table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table on disk against the shape the entities expect, in the same order as
      // createAllTables, and returns at the first mismatch. A result with valid set to false makes
      // RoomOpenHelper throw with the message built here, and a true result lets the open go on.
      // Because it runs after migrations, it is what catches a migration that left a column, type,
      // NOT NULL flag or key different from the CREATE statements.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Columns go into a map keyed by name, so their order in the CREATE statement is not
        // compared. The Column arguments are name, type, notNull, primary-key position (1 for the
        // single key column, 0 for every other column), default value (none here) and the origin
        // of the definition.
        final HashMap<String, TableInfo.Column> _columnsClipboardModel = new HashMap<String, TableInfo.Column>(5);
        _columnsClipboardModel.put("clipboard", new TableInfo.Column("clipboard", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClipboardModel.put("isMarked", new TableInfo.Column("isMarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClipboardModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClipboardModel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClipboardModel.put("temp", new TableInfo.Column("temp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The table has no foreign keys or indices, so both sets stay empty. Adding either to the
        // real table without adding it here makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClipboardModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClipboardModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClipboardModel = new TableInfo("ClipboardModel", _columnsClipboardModel, _foreignKeysClipboardModel, _indicesClipboardModel);
        // TableInfo.read builds the same description from the live schema. For a table that does
        // not exist it finds no columns, so the equals check below fails, as it does for any
        // mismatch.
        final TableInfo _existingClipboardModel = TableInfo.read(_db, "ClipboardModel");
        // On a mismatch, the message gives the table name and entity class, then the expected and
        // found descriptions, so the exception shows which side differs.
        if (!_infoClipboardModel.equals(_existingClipboardModel)) {
          return new RoomOpenHelper.ValidationResult(false, "ClipboardModel(com.android.inputmethod.keyboard.clipboard.model.ClipboardModel).\n"
                  + " Expected:\n" + _infoClipboardModel + "\n"
                  + " Found:\n" + _existingClipboardModel);
        }
        // The map has five entries; the key is id, and timestamp is the one nullable column.
        final HashMap<String, TableInfo.Column> _columnsPhraseModel = new HashMap<String, TableInfo.Column>(5);
        _columnsPhraseModel.put("phrase", new TableInfo.Column("phrase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseModel.put("temp", new TableInfo.Column("temp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false because the CREATE statement gives timestamp no NOT NULL. For example,
        // a migration that rebuilt PhraseModel with timestamp INTEGER NOT NULL would make the
        // found side differ in this one column, and the open would fail with the PhraseModel
        // message below.
        _columnsPhraseModel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseModel.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhraseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhraseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhraseModel = new TableInfo("PhraseModel", _columnsPhraseModel, _foreignKeysPhraseModel, _indicesPhraseModel);
        final TableInfo _existingPhraseModel = TableInfo.read(_db, "PhraseModel");
        if (!_infoPhraseModel.equals(_existingPhraseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PhraseModel(com.android.inputmethod.keyboard.clipboard.model.PhraseModel).\n"
                  + " Expected:\n" + _infoPhraseModel + "\n"
                  + " Found:\n" + _existingPhraseModel);
        }
        // Expects three columns, with id as the key column at position 1 and only gifText
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsBuggyLocalModel = new HashMap<String, TableInfo.Column>(3);
        _columnsBuggyLocalModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuggyLocalModel.put("gifText", new TableInfo.Column("gifText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuggyLocalModel.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuggyLocalModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuggyLocalModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuggyLocalModel = new TableInfo("BuggyLocalModel", _columnsBuggyLocalModel, _foreignKeysBuggyLocalModel, _indicesBuggyLocalModel);
        final TableInfo _existingBuggyLocalModel = TableInfo.read(_db, "BuggyLocalModel");
        if (!_infoBuggyLocalModel.equals(_existingBuggyLocalModel)) {
          return new RoomOpenHelper.ValidationResult(false, "BuggyLocalModel(com.android.inputmethod.keyboard.gifMovies.data.models.BuggyLocalModel).\n"
                  + " Expected:\n" + _infoBuggyLocalModel + "\n"
                  + " Found:\n" + _existingBuggyLocalModel);
        }
        // Expects seven columns; only id and timestamp are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRecentGifMoviesModel = new HashMap<String, TableInfo.Column>(7);
        // The key column has type TEXT here and in the CREATE statement. Changing either one to
        // INTEGER alone would fail this check.
        _columnsRecentGifMoviesModel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentGifMoviesModel.put("gifUrl", new TableInfo.Column("gifUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentGifMoviesModel.put("gifPackId", new TableInfo.Column("gifPackId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentGifMoviesModel.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentGifMoviesModel.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentGifMoviesModel.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentGifMoviesModel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentGifMoviesModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentGifMoviesModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentGifMoviesModel = new TableInfo("RecentGifMoviesModel", _columnsRecentGifMoviesModel, _foreignKeysRecentGifMoviesModel, _indicesRecentGifMoviesModel);
        final TableInfo _existingRecentGifMoviesModel = TableInfo.read(_db, "RecentGifMoviesModel");
        if (!_infoRecentGifMoviesModel.equals(_existingRecentGifMoviesModel)) {
          return new RoomOpenHelper.ValidationResult(false, "RecentGifMoviesModel(com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel).\n"
                  + " Expected:\n" + _infoRecentGifMoviesModel + "\n"
                  + " Found:\n" + _existingRecentGifMoviesModel);
        }
        // The map capacity of 64 equals the column count. Any column added to LayoutsModel needs a
        // line here, a matching part of the CREATE statement and a migration. For example, with 65
        // columns on disk and 64 here, the maps differ and the open fails.
        final HashMap<String, TableInfo.Column> _columnsLayoutsModel = new HashMap<String, TableInfo.Column>(64);
        _columnsLayoutsModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("languageId", new TableInfo.Column("languageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("languageLocale", new TableInfo.Column("languageLocale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("currentVersion", new TableInfo.Column("currentVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("localVersion", new TableInfo.Column("localVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("defaultSuggestions", new TableInfo.Column("defaultSuggestions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("dictionaryURL", new TableInfo.Column("dictionaryURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("dictionaryUri", new TableInfo.Column("dictionaryUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("dictionaryFileChecksum", new TableInfo.Column("dictionaryFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("keywordEmojiMappingURL", new TableInfo.Column("keywordEmojiMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("keywordEmojiMappingUri", new TableInfo.Column("keywordEmojiMappingUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("latinKeywordEmojiMappingURL", new TableInfo.Column("latinKeywordEmojiMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("latinKeywordEmojiMappingUri", new TableInfo.Column("latinKeywordEmojiMappingUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationRegexMappingURL", new TableInfo.Column("transliterationRegexMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationRegexMappingUri", new TableInfo.Column("transliterationRegexMappingUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationMappingURL", new TableInfo.Column("transliterationMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationMappingUri", new TableInfo.Column("transliterationMappingUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationMappingFileChecksum", new TableInfo.Column("transliterationMappingFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationCharacterMappingURL", new TableInfo.Column("transliterationCharacterMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationCharacterMappingUri", new TableInfo.Column("transliterationCharacterMappingUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationCharacterMappingFileChecksum", new TableInfo.Column("transliterationCharacterMappingFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("mergedDictionaryUri", new TableInfo.Column("mergedDictionaryUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("mergedDictionaryFileChecksum", new TableInfo.Column("mergedDictionaryFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("isPopular", new TableInfo.Column("isPopular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("currentPosition", new TableInfo.Column("currentPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("autoSelect", new TableInfo.Column("autoSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("autoDownload", new TableInfo.Column("autoDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("shortcuts", new TableInfo.Column("shortcuts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("localTimestamp", new TableInfo.Column("localTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("isSuggested", new TableInfo.Column("isSuggested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("characterIdentifier", new TableInfo.Column("characterIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("emojiSuggestionModelResourcesFileURL", new TableInfo.Column("emojiSuggestionModelResourcesFileURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("emojiSuggestionModelResourcesFileUri", new TableInfo.Column("emojiSuggestionModelResourcesFileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("combinedEmojiSuggestionModelResourcesFileUri", new TableInfo.Column("combinedEmojiSuggestionModelResourcesFileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("telriRexModelResourcesFileURL", new TableInfo.Column("telriRexModelResourcesFileURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("telriRexModelResourcesFileUri", new TableInfo.Column("telriRexModelResourcesFileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("telriRexResourcesFileChecksum", new TableInfo.Column("telriRexResourcesFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextPlaystoreCategoryMappingURL", new TableInfo.Column("appnextPlaystoreCategoryMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextPlaystoreCategoryMappingURI", new TableInfo.Column("appnextPlaystoreCategoryMappingURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextPlaystoreCategoryMappingFileChecksum", new TableInfo.Column("appnextPlaystoreCategoryMappingFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextBrowserCategoryMappingURL", new TableInfo.Column("appnextBrowserCategoryMappingURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextBrowserCategoryMappingURI", new TableInfo.Column("appnextBrowserCategoryMappingURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextBrowserCategoryMappingFileChecksum", new TableInfo.Column("appnextBrowserCategoryMappingFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextPlaystoreCategoryDictionaryURL", new TableInfo.Column("appnextPlaystoreCategoryDictionaryURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextPlaystoreCategoryDictionaryURI", new TableInfo.Column("appnextPlaystoreCategoryDictionaryURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextPlaystoreCategoryDictionaryFileChecksum", new TableInfo.Column("appnextPlaystoreCategoryDictionaryFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextBrowserCategoryDictionaryURL", new TableInfo.Column("appnextBrowserCategoryDictionaryURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextBrowserCategoryDictionaryURI", new TableInfo.Column("appnextBrowserCategoryDictionaryURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("appnextBrowserCategoryDictionaryFileChecksum", new TableInfo.Column("appnextBrowserCategoryDictionaryFileChecksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationModelURL", new TableInfo.Column("transliterationModelURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationModelURI", new TableInfo.Column("transliterationModelURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This is the last NOT NULL column in the list; every column after it is nullable TEXT.
        _columnsLayoutsModel.put("personalizedDictionaryDecayMinThreshold", new TableInfo.Column("personalizedDictionaryDecayMinThreshold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("previewImageUrl", new TableInfo.Column("previewImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("darkModePreviewImageURL", new TableInfo.Column("darkModePreviewImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("transliterationAlgoUsageOrders", new TableInfo.Column("transliterationAlgoUsageOrders", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayoutsModel.put("mergedTelriRexModelResourcesFileUri", new TableInfo.Column("mergedTelriRexModelResourcesFileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLayoutsModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLayoutsModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLayoutsModel = new TableInfo("LayoutsModel", _columnsLayoutsModel, _foreignKeysLayoutsModel, _indicesLayoutsModel);
        final TableInfo _existingLayoutsModel = TableInfo.read(_db, "LayoutsModel");
        if (!_infoLayoutsModel.equals(_existingLayoutsModel)) {
          return new RoomOpenHelper.ValidationResult(false, "LayoutsModel(com.quadarix.bobbleapp.roomDB.model.LayoutsModel).\n"
                  + " Expected:\n" + _infoLayoutsModel + "\n"
                  + " Found:\n" + _existingLayoutsModel);
        }
        // Expects five columns; id is the key, and timeStamp is NOT NULL while path, filterName
        // and mode are nullable.
        final HashMap<String, TableInfo.Column> _columnsSelteDorModel = new HashMap<String, TableInfo.Column>(5);
        _columnsSelteDorModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelteDorModel.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelteDorModel.put("filterName", new TableInfo.Column("filterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelteDorModel.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelteDorModel.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelteDorModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelteDorModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelteDorModel = new TableInfo("SelteDorModel", _columnsSelteDorModel, _foreignKeysSelteDorModel, _indicesSelteDorModel);
        final TableInfo _existingSelteDorModel = TableInfo.read(_db, "SelteDorModel");
        if (!_infoSelteDorModel.equals(_existingSelteDorModel)) {
          return new RoomOpenHelper.ValidationResult(false, "SelteDorModel(com.brirera.seltedor.SelteDorModel).\n"
                  + " Expected:\n" + _infoSelteDorModel + "\n"
                  + " Found:\n" + _existingSelteDorModel);
        }
        // Expects four columns, all NOT NULL, matching the mood_table statement.
        final HashMap<String, TableInfo.Column> _columnsMoodTable = new HashMap<String, TableInfo.Column>(4);
        _columnsMoodTable.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is checked as TEXT with notNull true; a file where it was created nullable fails
        // here.
        _columnsMoodTable.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMoodTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMoodTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMoodTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMoodTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMoodTable = new TableInfo("mood_table", _columnsMoodTable, _foreignKeysMoodTable, _indicesMoodTable);
        final TableInfo _existingMoodTable = TableInfo.read(_db, "mood_table");
        if (!_infoMoodTable.equals(_existingMoodTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mood_table(com.quadarix.bobbleapp.roomDB.model.MoodData).\n"
                  + " Expected:\n" + _infoMoodTable + "\n"
                  + " Found:\n" + _existingMoodTable);
        }
        // Expects seventeen columns; id is the key and is supplied by the caller.
        final HashMap<String, TableInfo.Column> _columnsThemePrompts = new HashMap<String, TableInfo.Column>(17);
        _columnsThemePrompts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("brandCampaignId", new TableInfo.Column("brandCampaignId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("maxCount", new TableInfo.Column("maxCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("minKBSessionCount", new TableInfo.Column("minKBSessionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("repeatKBSessionCount", new TableInfo.Column("repeatKBSessionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("textMaxLines", new TableInfo.Column("textMaxLines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("logoURL", new TableInfo.Column("logoURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // text and ctaText are the only TEXT columns expected to be NOT NULL in this table.
        _columnsThemePrompts.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("ctaTextColor", new TableInfo.Column("ctaTextColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("ctaBackgroundColor", new TableInfo.Column("ctaBackgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("ctaText", new TableInfo.Column("ctaText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("impressionTrackers", new TableInfo.Column("impressionTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("countShown", new TableInfo.Column("countShown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemePrompts.put("lastShownKeyboardCount", new TableInfo.Column("lastShownKeyboardCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemePrompts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemePrompts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemePrompts = new TableInfo("theme_prompts", _columnsThemePrompts, _foreignKeysThemePrompts, _indicesThemePrompts);
        final TableInfo _existingThemePrompts = TableInfo.read(_db, "theme_prompts");
        if (!_infoThemePrompts.equals(_existingThemePrompts)) {
          return new RoomOpenHelper.ValidationResult(false, "theme_prompts(com.quadarix.bobbleapp.model.ThemePrompts).\n"
                  + " Expected:\n" + _infoThemePrompts + "\n"
                  + " Found:\n" + _existingThemePrompts);
        }
        // Expects eight columns; the AUTOINCREMENT flag on id is not part of what is compared,
        // only its type, NOT NULL flag and key position.
        final HashMap<String, TableInfo.Column> _columnsServerFontsModel = new HashMap<String, TableInfo.Column>(8);
        _columnsServerFontsModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerFontsModel.put("font_id", new TableInfo.Column("font_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerFontsModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerFontsModel.put("supportedLanguageCodes", new TableInfo.Column("supportedLanguageCodes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerFontsModel.put("characterMappings", new TableInfo.Column("characterMappings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timeStamp is nullable here, unlike the timeStamp column of SelteDorModel, so the two
        // tables cannot share a column definition.
        _columnsServerFontsModel.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerFontsModel.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerFontsModel.put("isShown", new TableInfo.Column("isShown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerFontsModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerFontsModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServerFontsModel = new TableInfo("ServerFontsModel", _columnsServerFontsModel, _foreignKeysServerFontsModel, _indicesServerFontsModel);
        final TableInfo _existingServerFontsModel = TableInfo.read(_db, "ServerFontsModel");
        if (!_infoServerFontsModel.equals(_existingServerFontsModel)) {
          return new RoomOpenHelper.ValidationResult(false, "ServerFontsModel(com.android.inputmethod.keyboard.fonts.ServerFontsModel).\n"
                  + " Expected:\n" + _infoServerFontsModel + "\n"
                  + " Found:\n" + _existingServerFontsModel);
        }
        // Expects 34 columns with id as the key; serverId is a separate required column and not
        // part of the key.
        final HashMap<String, TableInfo.Column> _columnsStoryOfTheDay = new HashMap<String, TableInfo.Column>(34);
        _columnsStoryOfTheDay.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("storyUrl", new TableInfo.Column("storyUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("storyLocalPath", new TableInfo.Column("storyLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("rawResourceURL", new TableInfo.Column("rawResourceURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("rawResourceLocalPath", new TableInfo.Column("rawResourceLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("shareText", new TableInfo.Column("shareText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("shareCTAText", new TableInfo.Column("shareCTAText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("isHeadSupported", new TableInfo.Column("isHeadSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("thumbnailLocalPath", new TableInfo.Column("thumbnailLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("ctaActionType", new TableInfo.Column("ctaActionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("gifPackId", new TableInfo.Column("gifPackId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("stickerPackId", new TableInfo.Column("stickerPackId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("themeCategoryId", new TableInfo.Column("themeCategoryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("ctaUrl", new TableInfo.Column("ctaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("actorIds", new TableInfo.Column("actorIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("bubbleTextIds", new TableInfo.Column("bubbleTextIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("notificationTitle", new TableInfo.Column("notificationTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("notificationMessage", new TableInfo.Column("notificationMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("isShown", new TableInfo.Column("isShown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("watermarkUrl", new TableInfo.Column("watermarkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The four watermark position and size columns are checked as nullable REAL, matching the
        // CREATE statement.
        _columnsStoryOfTheDay.put("watermarkPositionX", new TableInfo.Column("watermarkPositionX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("watermarkPositionY", new TableInfo.Column("watermarkPositionY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("watermarkHeight", new TableInfo.Column("watermarkHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("watermarkWidth", new TableInfo.Column("watermarkWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("isWatermarkEnable", new TableInfo.Column("isWatermarkEnable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("displayInterval", new TableInfo.Column("displayInterval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("numShares", new TableInfo.Column("numShares", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("forceEnableStoryOfTheDayNotification", new TableInfo.Column("forceEnableStoryOfTheDayNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryOfTheDay.put("isAd", new TableInfo.Column("isAd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryOfTheDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryOfTheDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryOfTheDay = new TableInfo("storyOfTheDay", _columnsStoryOfTheDay, _foreignKeysStoryOfTheDay, _indicesStoryOfTheDay);
        final TableInfo _existingStoryOfTheDay = TableInfo.read(_db, "storyOfTheDay");
        if (!_infoStoryOfTheDay.equals(_existingStoryOfTheDay)) {
          return new RoomOpenHelper.ValidationResult(false, "storyOfTheDay(com.quadarix.bobbleapp.storyOfTheDay.data.SOTDEntity).\n"
                  + " Expected:\n" + _infoStoryOfTheDay + "\n"
                  + " Found:\n" + _existingStoryOfTheDay);
        }
        // Expects ten columns, every one NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMascotEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsMascotEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("chinX", new TableInfo.Column("chinX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("chinY", new TableInfo.Column("chinY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("characterUrl", new TableInfo.Column("characterUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("characterUrlLocalPath", new TableInfo.Column("characterUrlLocalPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("height", new TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("width", new TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMascotEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMascotEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMascotEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMascotEntity = new TableInfo("MascotEntity", _columnsMascotEntity, _foreignKeysMascotEntity, _indicesMascotEntity);
        final TableInfo _existingMascotEntity = TableInfo.read(_db, "MascotEntity");
        if (!_infoMascotEntity.equals(_existingMascotEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MascotEntity(com.quadarix.bobbleapp.storyOfTheDay.data.MascotEntity).\n"
                  + " Expected:\n" + _infoMascotEntity + "\n"
                  + " Found:\n" + _existingMascotEntity);
        }
        // Expects seventeen columns, none of them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsActorEntity = new HashMap<String, TableInfo.Column>(17);
        // The key column itself is checked with notNull false, matching the CREATE statement that
        // declares id INTEGER without NOT NULL.
        _columnsActorEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("characterId", new TableInfo.Column("characterId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("accessoryIds", new TableInfo.Column("accessoryIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("isPrimary", new TableInfo.Column("isPrimary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("expressionId", new TableInfo.Column("expressionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("headType", new TableInfo.Column("headType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("highlightColor", new TableInfo.Column("highlightColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("mainColor", new TableInfo.Column("mainColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("originalHeight", new TableInfo.Column("originalHeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("originalWidth", new TableInfo.Column("originalWidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("shadeColor", new TableInfo.Column("shadeColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("wigId", new TableInfo.Column("wigId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("headAngle", new TableInfo.Column("headAngle", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("headHeight", new TableInfo.Column("headHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("headX", new TableInfo.Column("headX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActorEntity.put("headY", new TableInfo.Column("headY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActorEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActorEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActorEntity = new TableInfo("ActorEntity", _columnsActorEntity, _foreignKeysActorEntity, _indicesActorEntity);
        final TableInfo _existingActorEntity = TableInfo.read(_db, "ActorEntity");
        if (!_infoActorEntity.equals(_existingActorEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ActorEntity(com.quadarix.bobbleapp.storyOfTheDay.data.ActorEntity).\n"
                  + " Expected:\n" + _infoActorEntity + "\n"
                  + " Found:\n" + _existingActorEntity);
        }
        // Expects seven columns, with storyId the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsTextBubbleEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsTextBubbleEntity.put("storyId", new TableInfo.Column("storyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The key is nullable and at position 1; storyId sits outside the key at position 0, so
        // several bubbles can share one storyId.
        _columnsTextBubbleEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBubbleEntity.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBubbleEntity.put("angle", new TableInfo.Column("angle", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBubbleEntity.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBubbleEntity.put("x", new TableInfo.Column("x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBubbleEntity.put("y", new TableInfo.Column("y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextBubbleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextBubbleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextBubbleEntity = new TableInfo("TextBubbleEntity", _columnsTextBubbleEntity, _foreignKeysTextBubbleEntity, _indicesTextBubbleEntity);
        final TableInfo _existingTextBubbleEntity = TableInfo.read(_db, "TextBubbleEntity");
        if (!_infoTextBubbleEntity.equals(_existingTextBubbleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TextBubbleEntity(com.quadarix.bobbleapp.storyOfTheDay.data.TextBubbleEntity).\n"
                  + " Expected:\n" + _infoTextBubbleEntity + "\n"
                  + " Found:\n" + _existingTextBubbleEntity);
        }
        // Expects nine columns; id and gender are the NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsAccessoryEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsAccessoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("disableFaceComponents", new TableInfo.Column("disableFaceComponents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("previewImageURL", new TableInfo.Column("previewImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("previewImageLocalPath", new TableInfo.Column("previewImageLocalPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccessoryEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccessoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccessoryEntity = new TableInfo("AccessoryEntity", _columnsAccessoryEntity, _foreignKeysAccessoryEntity, _indicesAccessoryEntity);
        final TableInfo _existingAccessoryEntity = TableInfo.read(_db, "AccessoryEntity");
        if (!_infoAccessoryEntity.equals(_existingAccessoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AccessoryEntity(com.quadarix.bobbleapp.storyOfTheDay.data.AccessoryEntity).\n"
                  + " Expected:\n" + _infoAccessoryEntity + "\n"
                  + " Found:\n" + _existingAccessoryEntity);
        }
        // Expects eleven columns; id and promptId are the only NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsTypingPrompt = new HashMap<String, TableInfo.Column>(11);
        // A TEXT key at position 1. promptId is not part of the key, so it is not checked for
        // uniqueness.
        _columnsTypingPrompt.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("promptId", new TableInfo.Column("promptId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("bannerImageURL", new TableInfo.Column("bannerImageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("clickURL", new TableInfo.Column("clickURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("impressionTrackers", new TableInfo.Column("impressionTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTypingPrompt.put("clickTrackers", new TableInfo.Column("clickTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTypingPrompt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTypingPrompt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTypingPrompt = new TableInfo("TABLE_TYPING_PROMPT_MESSAGE", _columnsTypingPrompt, _foreignKeysTypingPrompt, _indicesTypingPrompt);
        final TableInfo _existingTypingPrompt = TableInfo.read(_db, "TABLE_TYPING_PROMPT_MESSAGE");
        if (!_infoTypingPrompt.equals(_existingTypingPrompt)) {
          return new RoomOpenHelper.ValidationResult(false, "TABLE_TYPING_PROMPT_MESSAGE(com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity).\n"
                  + " Expected:\n" + _infoTypingPrompt + "\n"
                  + " Found:\n" + _existingTypingPrompt);
        }
        // Reached only when all fifteen tables matched; the null message is ignored when the
        // result is valid.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f4c182fd38ffb09fcc36e6104908812", "a2347c7f14d18bb90bfe7dd2e2a94e90");
    // The configuration carries the app context, the file name from the builder and the callback
    // built above. A null name gives an in-memory database under the framework helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the builder. Room uses a framework-backed factory when none is set,
    // so the helper type is chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room calls this once while building the database. The tracker lists every table that
   * observable queries and change listeners may name, and a listener asking for a table missing
   * from this list is rejected.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text search shadow tables exist, so the map from shadow to content table is empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so no view expands to underlying tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE statements exactly; adding a table there without adding it
    // here means observers cannot subscribe to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ClipboardModel","PhraseModel","BuggyLocalModel","RecentGifMoviesModel","LayoutsModel","SelteDorModel","mood_table","theme_prompts","ServerFontsModel","storyOfTheDay","MascotEntity","ActorEntity","TextBubbleEntity","AccessoryEntity","TABLE_TYPING_PROMPT_MESSAGE");
  }

  /**
   * Empties all fifteen tables in one transaction while keeping their schema and the identity row.
   * It must not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Opens or reuses the writable connection. This is the same connection the transaction calls
    // below work on.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction makes the fifteen deletes succeed or fail together. If one throws,
      // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls all of
      // them back.
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counters kept in sqlite_sequence. After a clear,
      // new rows in ClipboardModel, PhraseModel, SelteDorModel, mood_table and ServerFontsModel
      // keep counting up from the highest id ever used, not from 1.
      _db.execSQL("DELETE FROM `ClipboardModel`");
      _db.execSQL("DELETE FROM `PhraseModel`");
      _db.execSQL("DELETE FROM `BuggyLocalModel`");
      _db.execSQL("DELETE FROM `RecentGifMoviesModel`");
      _db.execSQL("DELETE FROM `LayoutsModel`");
      _db.execSQL("DELETE FROM `SelteDorModel`");
      _db.execSQL("DELETE FROM `mood_table`");
      _db.execSQL("DELETE FROM `theme_prompts`");
      _db.execSQL("DELETE FROM `ServerFontsModel`");
      _db.execSQL("DELETE FROM `storyOfTheDay`");
      _db.execSQL("DELETE FROM `MascotEntity`");
      _db.execSQL("DELETE FROM `ActorEntity`");
      _db.execSQL("DELETE FROM `TextBubbleEntity`");
      _db.execSQL("DELETE FROM `AccessoryEntity`");
      _db.execSQL("DELETE FROM `TABLE_TYPING_PROMPT_MESSAGE`");
      // Marks the work for commit; the commit itself happens in endTransaction.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction is always closed before the
      // checkpoint and VACUUM.
      super.endTransaction();
      // Flush the write-ahead log, then reclaim file space when no outer transaction is open
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. This check skips it when the caller had an outer
      // transaction open, which leaves the deleted pages unreclaimed but the rows still removed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes its implementation needs. Room checks this map
    // against the converters supplied to the builder. Each DAO handed out by a getter below needs
    // an entry here. SelteDorRepository is keyed by its interface, while SelteDorDao lists the
    // converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry pairs a DAO interface with the converter classes reported by its implementation;
    // the same interface type is what the getter below returns.
    _typeConvertersMap.put(PhraseDao.class, PhraseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ClipboardDao.class, ClipboardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MovieGifDao.class, MovieGifDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentGifMoviesDao.class, RecentGifMoviesDao_Impl.getRequiredConverters());
    // The LayoutsDao entry is taken from LayoutsDaoImpl.getEmptyClassList instead of a
    // getRequiredConverters call.
    _typeConvertersMap.put(LayoutsDao.class, LayoutsDaoImpl.getEmptyClassList());
    // This entry asks SelteDorDao directly, the class that getSelteDorRepository instantiates.
    _typeConvertersMap.put(SelteDorRepository.class, SelteDorDao.getRequiredConverters());
    _typeConvertersMap.put(MoodDao.class, MoodDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ThemePromptsDao.class, ThemePromptsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ServerFontsDao.class, ServerFontsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoryOfTheDayDao.class, StoryOfTheDayDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MascotDao.class, MascotDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ActorDao.class, ActorDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TextBubbleDao.class, TextBubbleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AccessoryDao.class, AccessoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TypingPromptDao.class, TypingPromptDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec class, so Room gets an empty set and checks no specs supplied
   * to the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new set on each call; adding a spec class here would require the builder to supply an
    // instance of it.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations are declared, so only the migrations added on the builder can move the
   * schema up to version 19.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // A fixed-size empty list built from an empty array; Room only reads it.
    List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Returns a single PhraseDaoImpl for the life of this database using double-checked locking. The
   * first check skips the lock once the field is set. Under the lock the field is checked again,
   * so two threads calling at the same moment both get the one instance the first of them built.
   * Every getter below follows the same pattern with its own field.
   */
  @Override
  public PhraseDao getPhraseDao() {
    // Fast path: the volatile read returns the published instance without taking the lock.
    if (phrasesDao != null) {
      return phrasesDao;
    } else {
      // The lock is this database object, shared by all fifteen getters, so first-time
      // construction of any two DAOs never overlaps.
      synchronized(this) {
        // The second check covers a thread that lost the race: it finds the instance the winner
        // already built and does not build another.
        if(phrasesDao == null) {
          phrasesDao = new PhraseDaoImpl(this);
        }
        // Returns while still holding the lock, so the value read is the one this block saw or
        // wrote.
        return phrasesDao;
      }
    }
  }

  /**
   * Returns the one RecentGifMoviesDao_Impl cached in recentGifMoviesDao, building it on first use
   * under the shared lock.
   */
  @Override
  public RecentGifMoviesDao getRecentGifMoviesDao() {
    if (recentGifMoviesDao != null) {
      return recentGifMoviesDao;
    } else {
      synchronized(this) {
        if(recentGifMoviesDao == null) {
          // The implementation receives this database, so its queries run on this object's
          // connection and invalidation tracker.
          recentGifMoviesDao = new RecentGifMoviesDao_Impl(this);
        }
        return recentGifMoviesDao;
      }
    }
  }

  /**
   * Returns the one MovieGifDao_Impl cached in movieGifDao, building it on first use under the
   * shared lock.
   */
  @Override
  public MovieGifDao getMovieGifDao() {
    if (movieGifDao != null) {
      return movieGifDao;
    } else {
      synchronized(this) {
        if(movieGifDao == null) {
          movieGifDao = new MovieGifDao_Impl(this);
        }
        return movieGifDao;
      }
    }
  }


  /**
   * Returns the one ClipboardDaoImpl, cached in the field named storyDao, building it on first use
   * under the shared lock.
   */
  @Override
  public ClipboardDao getClipboardDao() {
    if (storyDao != null) {
      return storyDao;
    } else {
      synchronized(this) {
        if(storyDao == null) {
          // Both checks and this write use storyDao; getStoryOfTheDayDao never reads it, so the
          // two getters cannot return each other's DAO.
          storyDao = new ClipboardDaoImpl(this);
        }
        return storyDao;
      }
    }
  }

  /**
   * Returns the one StoryOfTheDayDaoImpl, cached in the field named clipboardDao, building it on
   * first use under the shared lock.
   */
  @Override
  public StoryOfTheDayDao getStoryOfTheDayDao() {
    if (clipboardDao != null) {
      return clipboardDao;
    } else {
      synchronized(this) {
        if(clipboardDao == null) {
          // clipboardDao is written only here, so it only ever holds a StoryOfTheDayDaoImpl, never
          // the ClipboardDao that getClipboardDao returns.
          clipboardDao = new StoryOfTheDayDaoImpl(this);
        }
        return clipboardDao;
      }
    }
  }


  /**
   * Returns the one LayoutsDaoImpl, cached in the field named storyOfTheDayDao, building it on
   * first use under the shared lock.
   */
  @Override
  public LayoutsDao getLayoutsDao() {
    if (storyOfTheDayDao != null) {
      return storyOfTheDayDao;
    } else {
      synchronized(this) {
        if(storyOfTheDayDao == null) {
          storyOfTheDayDao = new LayoutsDaoImpl(this);
        }
        return storyOfTheDayDao;
      }
    }
  }

  /**
   * Returns the one ActorDaoImpl, cached in the field named layoutsDao, building it on first use
   * under the shared lock.
   */
  @Override
  public ActorDao getActorDao() {
    if (layoutsDao != null) {
      return layoutsDao;
    } else {
      synchronized(this) {
        if(layoutsDao == null) {
          layoutsDao = new ActorDaoImpl(this);
        }
        return layoutsDao;
      }
    }
  }

  /**
   * Returns the one MascotDaoImpl, cached in the field named moodDao, building it on first use
   * under the shared lock.
   */
  @Override
  public MascotDao getMascotDao() {
    if (moodDao != null) {
      return moodDao;
    } else {
      synchronized(this) {
        if(moodDao == null) {
          moodDao = new MascotDaoImpl(this);
        }
        return moodDao;
      }
    }
  }

  /**
   * Returns the one TextBubbleDaoImpl, cached in the field named themePromptDao, building it on
   * first use under the shared lock.
   */
  @Override
  public TextBubbleDao getTextBubbleDao() {
    if (themePromptDao != null) {
      return themePromptDao;
    } else {
      synchronized(this) {
        if(themePromptDao == null) {
          themePromptDao = new TextBubbleDaoImpl(this);
        }
        return themePromptDao;
      }
    }
  }

  /**
   * Returns the one AccessoryDaoImpl, cached in the field named phraseDao, building it on first
   * use under the shared lock. This instance is separate from the PhraseDao in phrasesDao.
   */
  @Override
  public AccessoryDao getAccessoryDao() {
    if (phraseDao != null) {
      return phraseDao;
    } else {
      synchronized(this) {
        if(phraseDao == null) {
          phraseDao = new AccessoryDaoImpl(this);
        }
        return phraseDao;
      }
    }
  }


  /**
   * Returns the SelteDorRepository as a single SelteDorDao built on first use, using the same
   * double-checked locking as the other getters.
   */
  @Override
  public SelteDorRepository getSelteDorRepository() {
    // The field read here is textBubbleDao, which holds the SelteDorDao returned as a
    // SelteDorRepository.
    if (textBubbleDao != null) {
      return textBubbleDao;
    } else {
      synchronized(this) {
        if(textBubbleDao == null) {
          // SelteDorDao is constructed with this database, the same way the DAO implementations
          // are.
          textBubbleDao = new SelteDorDao(this);
        }
        return textBubbleDao;
      }
    }
  }

  /**
   * Returns the one MoodDaoImpl, cached in the field named mascotDao, building it on first use
   * under the shared lock.
   */
  @Override
  public MoodDao getMoodDao() {
    if (mascotDao != null) {
      return mascotDao;
    } else {
      synchronized(this) {
        if(mascotDao == null) {
          mascotDao = new MoodDaoImpl(this);
        }
        return mascotDao;
      }
    }
  }

  /**
   * Returns the one ThemePromptsDaoImpl, cached in the field named actorDao, building it on first
   * use under the shared lock.
   */
  @Override
  public ThemePromptsDao getThemePromptsDao() {
    if (actorDao != null) {
      return actorDao;
    } else {
      synchronized(this) {
        if(actorDao == null) {
          actorDao = new ThemePromptsDaoImpl(this);
        }
        return actorDao;
      }
    }
  }

  /**
   * Returns the one ServerFontsDao_Impl cached in serverFontsDao, building it on first use under
   * the shared lock.
   */
  @Override
  public ServerFontsDao getServerFontsDao() {
    if (serverFontsDao != null) {
      return serverFontsDao;
    } else {
      synchronized(this) {
        if(serverFontsDao == null) {
          serverFontsDao = new ServerFontsDao_Impl(this);
        }
        return serverFontsDao;
      }
    }
  }

  /**
   * Returns the one TypingPromptDao_Impl cached in typingPromptDao, building it on first use under
   * the shared lock. It is the last of the fifteen getters, and each of the fifteen has a matching
   * entry in getRequiredTypeConverters.
   */
  @Override
  public TypingPromptDao getTypingPromptDao() {
    if (typingPromptDao != null) {
      return typingPromptDao;
    } else {
      synchronized(this) {
        if(typingPromptDao == null) {
          typingPromptDao = new TypingPromptDao_Impl(this);
        }
        return typingPromptDao;
      }
    }
  }
}
