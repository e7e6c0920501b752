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

import m1.g_2;
import m1.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HeadDB_Impl extends HeadDB {
  private volatile HeadDao _headDao;

  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration config) {
    // The identity hash written into room_master_table in a() must equal the first hash passed to
    // RoomOpenHelper. Changing either alone makes opening fail.
    final RoomOpenHelper _openCallback =
        new RoomOpenHelper(
            config,
            new RoomOpenHelper.Delegate(1) {
              @Override
              public void a(final g_2 db) {
                db.j(
                    "CREATE TABLE IF NOT EXISTS `head_character` (`rawImagePath` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `shareUrl` TEXT, `relation` TEXT, `gender` TEXT NOT NULL, `name` TEXT, `ageGroup` TEXT, `headSource` TEXT NOT NULL, `creationTimestamp` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `hasServerHead` INTEGER NOT NULL)");
                // Non-null serverIds must be unique across characters. SQLite still allows any
                // number of NULL serverIds.
                db.j(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_head_character_serverId` ON `head_character` (`serverId`)");
                // One row per character and bobbleType. Deleting a character removes its rows
                // through the cascade, but only when foreign_keys is on.
                db.j(
                    "CREATE TABLE IF NOT EXISTS `head_data` (`serverId` TEXT NOT NULL, `facePointMap` TEXT NOT NULL, `headPath` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `bobbleType` INTEGER NOT NULL, `headCharacterId` INTEGER NOT NULL, `faceTone` TEXT, `creationTimestamp` INTEGER NOT NULL, PRIMARY KEY(`headCharacterId`, `bobbleType`), FOREIGN KEY(`headCharacterId`) REFERENCES `head_character`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.j(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.j(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '069f20755bd4d82f2d92cf97746a8b98')");
              }

              @Override
              public void b(final g_2 db) {
                // Destructive path: both tables are dropped before the callbacks are notified.
                db.j("DROP TABLE IF EXISTS `head_character`");
                db.j("DROP TABLE IF EXISTS `head_data`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                  for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                    _callbacks.get(_i).b(db);
                  }
                }
              }

              @Override
              protected void c(final g_2 db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                  for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                    _callbacks.get(_i).a(db);
                  }
                }
              }

              @Override
              public void d(final g_2 db) {
                mDatabase = db;
                // SQLite turns foreign keys off by default and the setting is per connection. It
                // is enabled on every open so ON DELETE CASCADE applies.
                db.j("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                  for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                    _callbacks.get(_i).c(db);
                  }
                }
              }

              @Override
              public void e(final g_2 db) {
              }

              @Override
              public void f(final g_2 db) {
                k1.c_2.b(db);
              }

              @Override
              protected RoomOpenHelper.ValidationResult g(final g_2 db) {
                final HashMap<String, k1.g_2.a_2> _columnsHeadCharacter =
                    new HashMap<String, k1.g_2.a_2>(12);
                // These entries must agree with the CREATE TABLE text in a(). Editing a column in
                // only one place fails validation on the next open.
                _columnsHeadCharacter.put("rawImagePath",
                    new k1.g_2.a_2("rawImagePath", "TEXT", false, 0, null, 1));
                _columnsHeadCharacter.put("id",
                    new k1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsHeadCharacter.put("serverId",
                    new k1.g_2.a_2("serverId", "TEXT", false, 0, null, 1));
                _columnsHeadCharacter.put("shareUrl",
                    new k1.g_2.a_2("shareUrl", "TEXT", false, 0, null, 1));
                _columnsHeadCharacter.put("relation",
                    new k1.g_2.a_2("relation", "TEXT", false, 0, null, 1));
                _columnsHeadCharacter.put("gender",
                    new k1.g_2.a_2("gender", "TEXT", true, 0, null, 1));
                _columnsHeadCharacter.put("name",
                    new k1.g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsHeadCharacter.put("ageGroup",
                    new k1.g_2.a_2("ageGroup", "TEXT", false, 0, null, 1));
                _columnsHeadCharacter.put("headSource",
                    new k1.g_2.a_2("headSource", "TEXT", true, 0, null, 1));
                _columnsHeadCharacter.put("creationTimestamp",
                    new k1.g_2.a_2("creationTimestamp", "INTEGER", true, 0, null, 1));
                _columnsHeadCharacter.put("syncStatus",
                    new k1.g_2.a_2("syncStatus", "TEXT", true, 0, null, 1));
                _columnsHeadCharacter.put("hasServerHead",
                    new k1.g_2.a_2("hasServerHead", "INTEGER", true, 0, null, 1));
                final HashSet<k1.g_2.b_2> _foreignKeysHeadCharacter = new HashSet<k1.g_2.b_2>(0);
                final HashSet<k1.g_2.d_2> _indicesHeadCharacter = new HashSet<k1.g_2.d_2>(1);
                _indicesHeadCharacter.add(new k1.g_2.d_2("index_head_character_serverId", true, Arrays.asList("serverId"), Arrays.asList("ASC")));
                final k1.g_2 _infoHeadCharacter = new k1.g_2("head_character", _columnsHeadCharacter, _foreignKeysHeadCharacter, _indicesHeadCharacter);
                final k1.g_2 _existingHeadCharacter = k1.g_2.a(db, "head_character");
                if (!_infoHeadCharacter.equals(_existingHeadCharacter)) {
                  return new RoomOpenHelper.ValidationResult(false, "head_character(com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter).\n"
                          + " Expected:\n" + _infoHeadCharacter + "\n"
                          + " Found:\n" + _existingHeadCharacter);
                }
                final HashMap<String, k1.g_2.a_2> _columnsHeadData = new HashMap<String, k1.g_2.a_2>(9);
                _columnsHeadData.put("serverId",
                    new k1.g_2.a_2("serverId", "TEXT", true, 0, null, 1));
                _columnsHeadData.put("facePointMap",
                    new k1.g_2.a_2("facePointMap", "TEXT", true, 0, null, 1));
                _columnsHeadData.put("headPath",
                    new k1.g_2.a_2("headPath", "TEXT", true, 0, null, 1));
                _columnsHeadData.put("height",
                    new k1.g_2.a_2("height", "INTEGER", true, 0, null, 1));
                _columnsHeadData.put("width",
                    new k1.g_2.a_2("width", "INTEGER", true, 0, null, 1));
                _columnsHeadData.put("bobbleType",
                    new k1.g_2.a_2("bobbleType", "INTEGER", true, 2, null, 1));
                _columnsHeadData.put("headCharacterId",
                    new k1.g_2.a_2("headCharacterId", "INTEGER", true, 1, null, 1));
                _columnsHeadData.put("faceTone",
                    new k1.g_2.a_2("faceTone", "TEXT", false, 0, null, 1));
                _columnsHeadData.put("creationTimestamp",
                    new k1.g_2.a_2("creationTimestamp", "INTEGER", true, 0, null, 1));
                final HashSet<k1.g_2.b_2> _foreignKeysHeadData = new HashSet<k1.g_2.b_2>(1);
                // Must mirror the foreign key clause of head_data: ON DELETE CASCADE, ON UPDATE NO
                // ACTION.
                _foreignKeysHeadData.add(new k1.g_2.b_2("head_character", "CASCADE", "NO ACTION", Arrays.asList("headCharacterId"), Arrays.asList("id")));
                final HashSet<k1.g_2.d_2> _indicesHeadData = new HashSet<k1.g_2.d_2>(0);
                final k1.g_2 _infoHeadData = new k1.g_2("head_data", _columnsHeadData, _foreignKeysHeadData, _indicesHeadData);
                final k1.g_2 _existingHeadData = k1.g_2.a(db, "head_data");
                if (!_infoHeadData.equals(_existingHeadData)) {
                  return new RoomOpenHelper.ValidationResult(false, "head_data(com.quadarix.bobblesdk.headcreation.model.db.HeadData).\n"
                          + " Expected:\n" + _infoHeadData + "\n"
                          + " Found:\n" + _existingHeadData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
              }
            }
    , "069f20755bd4d82f2d92cf97746a8b98", "2f10d600e1132324ebc2987fbdbfc8ee");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are observed, so only changes to them notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "head_character","head_data");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().x0();
    try {
      super.beginTransaction();
      // Foreign key checks wait until commit. By then both tables are empty, so the delete order
      // cannot fail midway.
      _db.j("PRAGMA defer_foreign_keys = TRUE");
      _db.j("DELETE FROM `head_character`");
      _db.j("DELETE FROM `head_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete failed. The checkpoint cursor is closed at once, and VACUUM runs
      // only when e1() is false.
      _db.z0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.e1()) {
        _db.j("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HeadDao.class, HeadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends j1.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends j1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends j1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<j1.b_2> getAutoMigrations(
      final Map<Class<? extends j1.a_2>, j1.a_2> autoMigrationSpecs) {
    final List<j1.b_2> _autoMigrations = Arrays.asList(new j1.b_2[0]);
    return _autoMigrations;
  }

  @Override
  public HeadDao getHeadDao() {
    // The volatile field lets the fast path skip the lock. The synchronized re-check ensures only
    // one HeadDaoImpl is ever created per database.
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
