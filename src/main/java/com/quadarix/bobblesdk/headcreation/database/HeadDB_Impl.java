/*
 * Room implementation of HeadDB for schema version 1 with two tables: head_character, and
 * head_data rows keyed by character id and bobble type and deleted along with their character.
 * createOpenHelper wires a delegate that creates, drops and validates the schema and turns on
 * foreign keys for each opened connection; the SQL text, the expected TableInfo values and the
 * identity hash must stay in step. The other methods supply the change tracker over both tables, a
 * bulk clear, converter and migration metadata, and one lazily made HeadDao.
 */
package com.quadarix.bobblesdk.headcreation.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HeadDB_Impl extends HeadDB {
  // volatile so that a HeadDaoImpl published by one thread in getHeadDao is seen fully built by
  // threads that read it without the lock.
  private volatile HeadDao _headDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The identity hash written into room_master_table in createAllTables() must equal the first hash passed to
    // RoomOpenHelper. Changing either alone makes opening fail.
    final RoomOpenHelper _openCallback =
        new RoomOpenHelper(
            config,
            new RoomOpenHelper.Delegate(1) {
              @Override
              public void createAllTables(final SupportSQLiteDatabase db) {
                // id is the autoincrement key that head_data references; each column declared NOT
                // NULL here must have notNull true in onValidateSchema.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `head_character` (`rawImagePath` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `shareUrl` TEXT, `relation` TEXT, `gender` TEXT NOT NULL, `name` TEXT, `ageGroup` TEXT, `headSource` TEXT NOT NULL, `creationTimestamp` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `hasServerHead` INTEGER NOT NULL)");
                // SQLite allows many NULL serverIds under a unique index, but inserting a second
                // row with an existing non-null serverId fails.
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_head_character_serverId` ON `head_character` (`serverId`)");
                // The composite key allows one row per character and bobble type; ON DELETE
                // CASCADE removes a character's rows when the character is deleted, which takes
                // effect only because onOpen enables foreign keys.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `head_data` (`serverId` TEXT NOT NULL, `facePointMap` TEXT NOT NULL, `headPath` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `bobbleType` INTEGER NOT NULL, `headCharacterId` INTEGER NOT NULL, `faceTone` TEXT, `creationTimestamp` INTEGER NOT NULL, PRIMARY KEY(`headCharacterId`, `bobbleType`), FOREIGN KEY(`headCharacterId`) REFERENCES `head_character`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '069f20755bd4d82f2d92cf97746a8b98')");
              }

              @Override
              public void dropAllTables(final SupportSQLiteDatabase db) {
                // Used for destructive migration, which HeadDB requests through
                // fallbackToDestructiveMigration; registered callbacks are told after both tables
                // are dropped.
                db.execSQL("DROP TABLE IF EXISTS `head_character`");
                db.execSQL("DROP TABLE IF EXISTS `head_data`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                  for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                    _callbacks.get(_i).onDestructiveMigration(db);
                  }
                }
              }

              @Override
              public void onCreate(final SupportSQLiteDatabase db) {
                // Runs when the database file is first created, after createAllTables, and only
                // forwards to the registered callbacks.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                  for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                    _callbacks.get(_i).onCreate(db);
                  }
                }
              }

              @Override
              public void onOpen(final SupportSQLiteDatabase db) {
                // Stores the connection for the base class before the invalidation tracker and
                // callbacks use it.
                mDatabase = db;
                // SQLite leaves foreign key enforcement off on each new connection, so without
                // this the cascade and the headCharacterId reference would not be enforced.
                db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                  for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                    _callbacks.get(_i).onOpen(db);
                  }
                }
              }

              @Override
              public void onPreMigrate(final SupportSQLiteDatabase db) {
              }

              @Override
              public void onPostMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
              }

              @Override
              public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsHeadCharacter =
                    new HashMap<String, TableInfo.Column>(12);
                // These entries must agree with the CREATE TABLE text in createAllTables(). Editing a column in
                // only one place fails validation on the next open.
                _columnsHeadCharacter.put("rawImagePath",
                    new TableInfo.Column("rawImagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("id",
                    new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("serverId",
                    new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("shareUrl",
                    new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("relation",
                    new TableInfo.Column("relation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("gender",
                    new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("name",
                    new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("ageGroup",
                    new TableInfo.Column("ageGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("headSource",
                    new TableInfo.Column("headSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("creationTimestamp",
                    new TableInfo.Column("creationTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("syncStatus",
                    new TableInfo.Column("syncStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadCharacter.put("hasServerHead",
                    new TableInfo.Column("hasServerHead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHeadCharacter = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHeadCharacter = new HashSet<TableInfo.Index>(1);
                // Mirrors the unique serverId index, with ascending order.
                _indicesHeadCharacter.add(new TableInfo.Index("index_head_character_serverId", true, Arrays.asList("serverId"), Arrays.asList("ASC")));
                final TableInfo _infoHeadCharacter = new TableInfo("head_character", _columnsHeadCharacter, _foreignKeysHeadCharacter, _indicesHeadCharacter);
                // Reads the live table and compares it; any difference in columns, keys or indices
                // returns a failed result with both descriptions, and Room then refuses to open
                // the database.
                final TableInfo _existingHeadCharacter = TableInfo.read(db, "head_character");
                if (!_infoHeadCharacter.equals(_existingHeadCharacter)) {
                  return new RoomOpenHelper.ValidationResult(false, "head_character(com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter).\n"
                          + " Expected:\n" + _infoHeadCharacter + "\n"
                          + " Found:\n" + _existingHeadCharacter);
                }
                final HashMap<String, TableInfo.Column> _columnsHeadData = new HashMap<String, TableInfo.Column>(9);
                _columnsHeadData.put("serverId",
                    new TableInfo.Column("serverId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("facePointMap",
                    new TableInfo.Column("facePointMap", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("headPath",
                    new TableInfo.Column("headPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("height",
                    new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("width",
                    new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("bobbleType",
                    new TableInfo.Column("bobbleType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                // Positions 1 and 2 give the key order headCharacterId then bobbleType, matching
                // PRIMARY KEY in createAllTables.
                _columnsHeadData.put("headCharacterId",
                    new TableInfo.Column("headCharacterId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("faceTone",
                    new TableInfo.Column("faceTone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHeadData.put("creationTimestamp",
                    new TableInfo.Column("creationTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHeadData = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are parent table, ON DELETE, ON UPDATE, child columns and parent
                // columns, so CASCADE applies to deletes only.
                _foreignKeysHeadData.add(new TableInfo.ForeignKey("head_character", "CASCADE", "NO ACTION", Arrays.asList("headCharacterId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesHeadData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHeadData = new TableInfo("head_data", _columnsHeadData, _foreignKeysHeadData, _indicesHeadData);
                final TableInfo _existingHeadData = TableInfo.read(db, "head_data");
                if (!_infoHeadData.equals(_existingHeadData)) {
                  return new RoomOpenHelper.ValidationResult(false, "head_data(com.quadarix.bobblesdk.headcreation.model.db.HeadData).\n"
                          + " Expected:\n" + _infoHeadData + "\n"
                          + " Found:\n" + _existingHeadData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
              }
            }
    , "069f20755bd4d82f2d92cf97746a8b98", "2f10d600e1132324ebc2987fbdbfc8ee");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    // The helper comes from the configured factory; only the file name and the callback are set
    // here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks both tables, with no FTS shadow tables or views, so observers of either table are
    // notified after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "head_character","head_data");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks to commit, so parent rows can be deleted before their head_data
      // children without failing partway; the cascade from head_character also reaches head_data.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `head_character`");
      _db.execSQL("DELETE FROM `head_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed. The checkpoint cursor is closed at once, and VACUUM runs
      // only when inTransaction() is false.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes HeadDaoImpl declares it needs.
    _typeConvertersMap.put(HeadDao.class, HeadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations or specs exist, so a version change relies on the builder's destructive
    // fallback.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public HeadDao getHeadDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building a HeadDaoImpl.
    if (_headDao != null) {
      return _headDao;
    } else {
      synchronized(this) {
        if(_headDao == null) {
          _headDao = new HeadDaoImpl(this);
        }
        return _headDao;
      }
    }
  }
}
