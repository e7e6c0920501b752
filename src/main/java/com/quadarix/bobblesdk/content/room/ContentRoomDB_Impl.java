/*
 * Provides the Room database behind ContentRoomDB with two tables: recent stickers and downloaded
 * sticker packs. createOpenHelper wires an OpenHelperDelegate into Room's RoomOpenHelper. SQLite
 * lifecycle events then create, drop, validate and open the tables through that delegate, and it
 * forwards those events to registered callbacks. The DAO accessors build each DAO once, on first
 * use, under a lock. clearAllTables deletes every row from both tables in one transaction and then
 * compacts the file.
 */
package com.quadarix.bobblesdk.content.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.quadarix.bobblesdk.content.room.dao.RecentStickersDao;
import com.quadarix.bobblesdk.content.room.dao.RecentStickersDaoImpl;
import com.quadarix.bobblesdk.content.room.dao.StickerPackDao;
import com.quadarix.bobblesdk.content.room.dao.StickerPackDownloadDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ContentRoomDB_Impl extends ContentRoomDB {
    /**
     * Volatile so that the unlocked first read in each DAO accessor sees a fully constructed DAO
     * published by another thread.
     */
    private volatile RecentStickersDao recentStickersDao;
    private volatile StickerPackDao stickerPackDao;

    /**
     * The int is the schema version handed to Room; createOpenHelper passes 1.
     */
    private class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        public OpenHelperDelegate(int i) {
            super(i);
        }

        @Override // RoomOpenHelper.Delegate
        public void createAllTables(SupportSQLiteDatabase db) {
            // The columns, nullability and keys here must match the expectations built in onValidateSchema(), or
            // validation fails on open.
            db.execSQL("CREATE TABLE IF NOT EXISTS `RecentStickersModel` (`stickerId` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `stickerCacheKey` TEXT, `localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `impressionTrackers` TEXT, `shareTrackers` TEXT, `headId` TEXT, `headSource` TEXT, `headRelation` TEXT, `headGender` TEXT, `headType` INTEGER, `isTranslated` INTEGER NOT NULL, `translationLocale` TEXT, `otfText` TEXT)");
            // A second row with the same non-null stickerCacheKey violates this unique index.
            // Several rows with a NULL key are still allowed, because SQLite treats NULLs as
            // distinct here.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RecentStickersModel_stickerCacheKey` ON `RecentStickersModel` (`stickerCacheKey`)");
            // ids is a nullable INTEGER primary key, matching the notNull=false expectation for
            // ids in onValidateSchema.
            db.execSQL("CREATE TABLE IF NOT EXISTS `StickerPackDownloadModel` (`ids` INTEGER, `iconUri` TEXT, `name` TEXT, `description` TEXT, `bannerUrl` TEXT, `isAutoDownloaded` INTEGER NOT NULL, `isVisited` INTEGER NOT NULL, `timeStampVisited` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `isHeadSupported` INTEGER NOT NULL, `requireUserHead` INTEGER NOT NULL, `allowUserDelete` INTEGER NOT NULL, `isDeletedByUser` INTEGER NOT NULL, `sku` TEXT, PRIMARY KEY(`ids`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Keeps a single row, id 42, whose hash equals the identity hash passed to
            // RoomOpenHelper in createOpenHelper. Room compares the two on open to detect a schema
            // change.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56b373b10e6cf967c242450a6a9fee43')");
        }

        @Override // RoomOpenHelper.Delegate
        public void dropAllTables(SupportSQLiteDatabase db) {
            // Only the two data tables are dropped here; room_master_table is left in place.
            db.execSQL("DROP TABLE IF EXISTS `RecentStickersModel`");
            db.execSQL("DROP TABLE IF EXISTS `StickerPackDownloadModel`");
            // The callbacks are told of the destructive migration after both drops, so they see
            // empty storage.
            List list = ContentRoomDB_Impl.this.mCallbacks;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ((RoomDatabase.Callback) ContentRoomDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                }
            }
        }

        @Override // RoomOpenHelper.Delegate
        public void onCreate(SupportSQLiteDatabase db) {
            // Runs after createAllTables on a fresh database; every registered callback gets
            // onCreate in list order.
            List list = ContentRoomDB_Impl.this.mCallbacks;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ((RoomDatabase.Callback) ContentRoomDB_Impl.this.mCallbacks.get(i)).onCreate(db);
                }
            }
        }

        @Override // RoomOpenHelper.Delegate
        public void onOpen(SupportSQLiteDatabase db) {
            // The database must be stored and the invalidation tracker set up before callbacks
            // run, so callbacks can already query and observe tables.
            ContentRoomDB_Impl.this.mDatabase = db;
            ContentRoomDB_Impl.this.internalInitInvalidationTracker(db);
            List list = ContentRoomDB_Impl.this.mCallbacks;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ((RoomDatabase.Callback) ContentRoomDB_Impl.this.mCallbacks.get(i)).onOpen(db);
                }
            }
        }

        /**
         * Nothing needs preparing before a migration.
         */
        @Override // RoomOpenHelper.Delegate
        public void onPreMigrate(SupportSQLiteDatabase db) {
        }

        @Override // RoomOpenHelper.Delegate
        public void onPostMigrate(SupportSQLiteDatabase db) {
            // Runs after any migration, before the schema is validated.
            DBUtil.dropFtsSyncTriggers(db);
        }

        // Checks that the tables on disk match the expected schema
        @Override // RoomOpenHelper.Delegate
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Capacity 15 matches the 15 columns. Each Column takes a name, a type, notNull, the
            // primary-key position (0 means not part of the key) and no default value.
            HashMap hashMap = new HashMap(15);
            hashMap.put("stickerId", new TableInfo.Column("stickerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("localPath", new TableInfo.Column("localPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("stickerCacheKey", new TableInfo.Column("stickerCacheKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            // Position 1 makes localId the sole primary key; notNull true matches its NOT NULL
            // AUTOINCREMENT declaration.
            hashMap.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("impressionTrackers", new TableInfo.Column("impressionTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("shareTrackers", new TableInfo.Column("shareTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("headId", new TableInfo.Column("headId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("headSource", new TableInfo.Column("headSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("headRelation", new TableInfo.Column("headRelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("headGender", new TableInfo.Column("headGender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("headType", new TableInfo.Column("headType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("isTranslated", new TableInfo.Column("isTranslated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("translationLocale", new TableInfo.Column("translationLocale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap.put("otfText", new TableInfo.Column("otfText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
            HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
            // Must match the index created in createAllTables: unique, one column, ascending.
            hashSet2.add(new TableInfo.Index("index_RecentStickersModel_stickerCacheKey", true, Arrays.asList("stickerCacheKey"), Arrays.asList("ASC")));
            TableInfo expectedTable = new TableInfo("RecentStickersModel", hashMap, hashSet, hashSet2);
            // Reads the real columns, keys and indices from SQLite, so a missing or altered table
            // compares unequal.
            TableInfo existingTable = TableInfo.read(db, "RecentStickersModel");
            // Returns on the first mismatch, so StickerPackDownloadModel is not checked when
            // RecentStickersModel is wrong. The message holds both descriptions for diagnosis.
            if (!expectedTable.equals(existingTable)) {
                return new RoomOpenHelper.ValidationResult(false, "RecentStickersModel(com.quadarix.bobblesdk.content.model.db.RecentStickersModel).\n Expected:\n" + expectedTable + "\n Found:\n" + existingTable);
            }
            HashMap hashMap2 = new HashMap(14);
            // Nullable yet primary-key position 1, consistent with PRIMARY KEY(`ids`) on a column
            // without NOT NULL.
            hashMap2.put("ids", new TableInfo.Column("ids", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("iconUri", new TableInfo.Column("iconUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("bannerUrl", new TableInfo.Column("bannerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("isAutoDownloaded", new TableInfo.Column("isAutoDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("isVisited", new TableInfo.Column("isVisited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("timeStampVisited", new TableInfo.Column("timeStampVisited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("isHeadSupported", new TableInfo.Column("isHeadSupported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("requireUserHead", new TableInfo.Column("requireUserHead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("allowUserDelete", new TableInfo.Column("allowUserDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("isDeletedByUser", new TableInfo.Column("isDeletedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            hashMap2.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            // This table has no foreign keys and no indices, so both sets are empty.
            TableInfo expectedTable2 = new TableInfo("StickerPackDownloadModel", hashMap2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            TableInfo existingTable2 = TableInfo.read(db, "StickerPackDownloadModel");
            // Validation succeeds only when both tables match.
            if (expectedTable2.equals(existingTable2)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "StickerPackDownloadModel(com.quadarix.bobblesdk.content.model.db.StickerPackModel).\n Expected:\n" + expectedTable2 + "\n Found:\n" + existingTable2);
        }
    }

    @Override // RoomDatabase
    public void clearAllTables() {
        // Rejects calls on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or, if one
            // fails, neither change is committed.
            super.beginTransaction();
            db.execSQL("DELETE FROM `RecentStickersModel`");
            db.execSQL("DELETE FROM `StickerPackDownloadModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs in finally, so it happens even if a DELETE threw. VACUUM runs
            // only when db.inTransaction() returns false.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                // SQLite refuses VACUUM inside a transaction, which is why the inTransaction check
                // guards it. It rebuilds the file to give back the space freed by the deletes.
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views. Observers are notified when either of the two named tables is
        // written.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "RecentStickersModel", "StickerPackDownloadModel");
    }

    @Override // RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 with the delegate above. The first hash must match the one written into
        // room_master_table by createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenHelperDelegate(1), "56b373b10e6cf967c242450a6a9fee43", "701c1a64151fa5aacc3d6479cea6e9ba");
        // The RoomOpenHelper is set as the SQLite callback, so create, upgrade and open events
        // reach OpenHelperDelegate.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The factory from the configuration decides which SQLite helper implementation is
        // actually built.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override // com.quadarix.bobblesdk.content.room.ContentRoomDB
    public RecentStickersDao recentStickersDao() {
        RecentStickersDao dao;
        // Fast path without locking once the DAO exists.
        if (this.recentStickersDao != null) {
            return this.recentStickersDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both saw null still create only
            // one DAO.
            if (this.recentStickersDao == null) {
                this.recentStickersDao = new RecentStickersDaoImpl(this);
            }
            dao = this.recentStickersDao;
        }
        return dao;
    }

    @Override // com.quadarix.bobblesdk.content.room.ContentRoomDB
    public StickerPackDao stickerPackDao() {
        StickerPackDao dao;
        if (this.stickerPackDao != null) {
            return this.stickerPackDao;
        }
        synchronized (this) {
            if (this.stickerPackDao == null) {
                this.stickerPackDao = new StickerPackDownloadDaoImpl(this);
            }
            dao = this.stickerPackDao;
        }
        return dao;
    }

    @Override // RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations are defined, so this list is always empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override // RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        return new HashSet<>();
    }

    @Override // RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps each DAO interface to the type converters its implementation needs, so Room can
        // check that they were supplied.
        hashMap.put(RecentStickersDao.class, RecentStickersDaoImpl.getRequiredConverters());
        hashMap.put(StickerPackDao.class, StickerPackDownloadDaoImpl.getRequiredConverters());
        return hashMap;
    }
}
