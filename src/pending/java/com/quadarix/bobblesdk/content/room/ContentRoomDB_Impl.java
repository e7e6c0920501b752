package com.quadarix.bobblesdk.content.room;

import androidx.room.a0_2;
import androidx.room.p_2;
import androidx.room.v0_2;
import androidx.room.x0_2;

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

import m1.g_2;
import m1.h_2;

/**
 * This is the Room database for recent stickers and downloaded sticker packs, at schema version 1.
 */
public final class ContentRoomDB_Impl extends ContentRoomDB {
    private volatile RecentStickersDao recentStickersDao;
    private volatile StickerPackDao stickerPackDao;

    private class OpenHelperDelegate extends x0_2.a_2 {
        public OpenHelperDelegate(int i) {
            super(i);
        }

        @Override // androidx.room.x0_2.a_2
        public void a(g_2 db) {
            // The columns, nullability and keys here must match the expectations built in g(), or
            // validation fails on open.
            db.j("CREATE TABLE IF NOT EXISTS `RecentStickersModel` (`stickerId` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `stickerCacheKey` TEXT, `localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `impressionTrackers` TEXT, `shareTrackers` TEXT, `headId` TEXT, `headSource` TEXT, `headRelation` TEXT, `headGender` TEXT, `headType` INTEGER, `isTranslated` INTEGER NOT NULL, `translationLocale` TEXT, `otfText` TEXT)");
            // A unique index on a nullable column still lets many rows keep a NULL
            // stickerCacheKey.
            db.j("CREATE UNIQUE INDEX IF NOT EXISTS `index_RecentStickersModel_stickerCacheKey` ON `RecentStickersModel` (`stickerCacheKey`)");
            db.j("CREATE TABLE IF NOT EXISTS `StickerPackDownloadModel` (`ids` INTEGER, `iconUri` TEXT, `name` TEXT, `description` TEXT, `bannerUrl` TEXT, `isAutoDownloaded` INTEGER NOT NULL, `isVisited` INTEGER NOT NULL, `timeStampVisited` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `isHeadSupported` INTEGER NOT NULL, `requireUserHead` INTEGER NOT NULL, `allowUserDelete` INTEGER NOT NULL, `isDeletedByUser` INTEGER NOT NULL, `sku` TEXT, PRIMARY KEY(`ids`))");
            db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash must equal the identity hash passed to the open helper in
            // createOpenHelper.
            db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56b373b10e6cf967c242450a6a9fee43')");
        }

        @Override // androidx.room.x0_2.a_2
        public void b(g_2 db) {
            // Both tables are dropped before the callbacks are notified through b.
            db.j("DROP TABLE IF EXISTS `RecentStickersModel`");
            db.j("DROP TABLE IF EXISTS `StickerPackDownloadModel`");
            List list = ContentRoomDB_Impl.this.mCallbacks;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ((v0_2.b_2) ContentRoomDB_Impl.this.mCallbacks.get(i)).b(db);
                }
            }
        }

        @Override // androidx.room.x0_2.a_2
        protected void c(g_2 db) {
            List list = ContentRoomDB_Impl.this.mCallbacks;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ((v0_2.b_2) ContentRoomDB_Impl.this.mCallbacks.get(i)).a(db);
                }
            }
        }

        @Override // androidx.room.x0_2.a_2
        public void d(g_2 db) {
            // The database is stored and the invalidation tracker is set up before the callbacks
            // run, so they see a ready instance.
            ContentRoomDB_Impl.this.mDatabase = db;
            ContentRoomDB_Impl.this.internalInitInvalidationTracker(db);
            List list = ContentRoomDB_Impl.this.mCallbacks;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ((v0_2.b_2) ContentRoomDB_Impl.this.mCallbacks.get(i)).c(db);
                }
            }
        }

        @Override // androidx.room.x0_2.a_2
        public void e(g_2 db) {
        }

        @Override // androidx.room.x0_2.a_2
        public void f(g_2 db) {
            k1.c_2.b(db);
        }

        // Checks that the tables on disk match the expected schema
        @Override // androidx.room.x0_2.a_2
        protected x0_2.b_2 g(g_2 db) {
            // The map is sized to the 15 columns. The fourth argument is 1 only for the
            // primary-key column, localId.
            HashMap hashMap = new HashMap(15);
            hashMap.put("stickerId", new k1.g_2.a_2("stickerId", "INTEGER", true, 0, null, 1));
            hashMap.put("localPath", new k1.g_2.a_2("localPath", "TEXT", true, 0, null, 1));
            hashMap.put("stickerCacheKey", new k1.g_2.a_2("stickerCacheKey", "TEXT", false, 0, null, 1));
            hashMap.put("localId", new k1.g_2.a_2("localId", "INTEGER", true, 1, null, 1));
            hashMap.put("timestamp", new k1.g_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
            hashMap.put("impressionTrackers", new k1.g_2.a_2("impressionTrackers", "TEXT", false, 0, null, 1));
            hashMap.put("shareTrackers", new k1.g_2.a_2("shareTrackers", "TEXT", false, 0, null, 1));
            hashMap.put("headId", new k1.g_2.a_2("headId", "TEXT", false, 0, null, 1));
            hashMap.put("headSource", new k1.g_2.a_2("headSource", "TEXT", false, 0, null, 1));
            hashMap.put("headRelation", new k1.g_2.a_2("headRelation", "TEXT", false, 0, null, 1));
            hashMap.put("headGender", new k1.g_2.a_2("headGender", "TEXT", false, 0, null, 1));
            hashMap.put("headType", new k1.g_2.a_2("headType", "INTEGER", false, 0, null, 1));
            hashMap.put("isTranslated", new k1.g_2.a_2("isTranslated", "INTEGER", true, 0, null, 1));
            hashMap.put("translationLocale", new k1.g_2.a_2("translationLocale", "TEXT", false, 0, null, 1));
            hashMap.put("otfText", new k1.g_2.a_2("otfText", "TEXT", false, 0, null, 1));
            HashSet<k1.g_2.b_2> hashSet = new HashSet<>(0);
            HashSet<k1.g_2.d_2> hashSet2 = new HashSet<>(1);
            hashSet2.add(new k1.g_2.d_2("index_RecentStickersModel_stickerCacheKey", true, Arrays.asList("stickerCacheKey"), Arrays.asList("ASC")));
            k1.g_2 expectedTable = new k1.g_2("RecentStickersModel", hashMap, hashSet, hashSet2);
            k1.g_2 existingTable = k1.g_2.a(db, "RecentStickersModel");
            // Only the first mismatching table is reported. StickerPackDownloadModel is checked
            // only after RecentStickersModel matches.
            if (!expectedTable.equals(existingTable)) {
                return new x0_2.b_2(false, "RecentStickersModel(com.quadarix.bobblesdk.content.model.db.RecentStickersModel).\n Expected:\n" + expectedTable + "\n Found:\n" + existingTable);
            }
            HashMap hashMap2 = new HashMap(14);
            // ids is the primary key but is declared without NOT NULL, so notNull is false here as
            // well.
            hashMap2.put("ids", new k1.g_2.a_2("ids", "INTEGER", false, 1, null, 1));
            hashMap2.put("iconUri", new k1.g_2.a_2("iconUri", "TEXT", false, 0, null, 1));
            hashMap2.put("name", new k1.g_2.a_2("name", "TEXT", false, 0, null, 1));
            hashMap2.put("description", new k1.g_2.a_2("description", "TEXT", false, 0, null, 1));
            hashMap2.put("bannerUrl", new k1.g_2.a_2("bannerUrl", "TEXT", false, 0, null, 1));
            hashMap2.put("isAutoDownloaded", new k1.g_2.a_2("isAutoDownloaded", "INTEGER", true, 0, null, 1));
            hashMap2.put("isVisited", new k1.g_2.a_2("isVisited", "INTEGER", true, 0, null, 1));
            hashMap2.put("timeStampVisited", new k1.g_2.a_2("timeStampVisited", "INTEGER", true, 0, null, 1));
            hashMap2.put("timestamp", new k1.g_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
            hashMap2.put("isHeadSupported", new k1.g_2.a_2("isHeadSupported", "INTEGER", true, 0, null, 1));
            hashMap2.put("requireUserHead", new k1.g_2.a_2("requireUserHead", "INTEGER", true, 0, null, 1));
            hashMap2.put("allowUserDelete", new k1.g_2.a_2("allowUserDelete", "INTEGER", true, 0, null, 1));
            hashMap2.put("isDeletedByUser", new k1.g_2.a_2("isDeletedByUser", "INTEGER", true, 0, null, 1));
            hashMap2.put("sku", new k1.g_2.a_2("sku", "TEXT", false, 0, null, 1));
            k1.g_2 expectedTable2 = new k1.g_2("StickerPackDownloadModel", hashMap2, new HashSet<k1.g_2.b_2>(0), new HashSet<k1.g_2.d_2>(0));
            k1.g_2 existingTable2 = k1.g_2.a(db, "StickerPackDownloadModel");
            if (expectedTable2.equals(existingTable2)) {
                return new x0_2.b_2(true, null);
            }
            return new x0_2.b_2(false, "StickerPackDownloadModel(com.quadarix.bobblesdk.content.model.db.StickerPackModel).\n Expected:\n" + expectedTable2 + "\n Found:\n" + existingTable2);
        }
    }

    @Override // androidx.room.v0_2
    public void clearAllTables() {
        // This must not be called on the main thread.
        super.assertNotMainThread();
        g_2 db = super.getOpenHelper().x0();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            db.j("DELETE FROM `RecentStickersModel`");
            db.j("DELETE FROM `StickerPackDownloadModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs in finally, so it happens even if a DELETE threw. VACUUM runs
            // only when db.e1() returns false.
            db.z0("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.e1()) {
                db.j("VACUUM");
            }
        }
    }

    @Override // androidx.room.v0_2
    protected a0_2 createInvalidationTracker() {
        // Both table names must be listed so that observers of either table are invalidated on
        // writes.
        return new a0_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "RecentStickersModel", "StickerPackDownloadModel");
    }

    @Override // androidx.room.v0_2
    protected h_2 createOpenHelper(p_2 configuration) {
        // The delegate gets version 1. The first hash must match the one written to
        // room_master_table.
        x0_2 openHelper = new x0_2(configuration, new OpenHelperDelegate(1), "56b373b10e6cf967c242450a6a9fee43", "701c1a64151fa5aacc3d6479cea6e9ba");
        h_2.b_2 helperConfiguration = h_2.b_2.a(configuration.b).c(configuration.c).b(openHelper).a();
        return configuration.a.a(helperConfiguration);
    }

    @Override // com.quadarix.bobblesdk.content.room.ContentRoomDB
    public RecentStickersDao recentStickersDao() {
        RecentStickersDao dao;
        // This is lazy creation with a double check. The volatile field lets the unsynchronized
        // fast path read a fully built DAO.
        if (this.recentStickersDao != null) {
            return this.recentStickersDao;
        }
        synchronized (this) {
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

    @Override // androidx.room.v0_2
    public List<j1.b_2> getAutoMigrations(Map<Class<? extends j1.a_2>, j1.a_2> map) {
        // There are no auto migrations, so the list is always empty.
        return Arrays.asList(new j1.b_2[0]);
    }

    @Override // androidx.room.v0_2
    public Set<Class<? extends j1.a_2>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override // androidx.room.v0_2
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(RecentStickersDao.class, RecentStickersDaoImpl.getRequiredConverters());
        // Only RecentStickersDao needs type converters. The pack DAO declares none.
        hashMap.put(StickerPackDao.class, StickerPackDownloadDaoImpl.emptyClassList());
        return hashMap;
    }
}
