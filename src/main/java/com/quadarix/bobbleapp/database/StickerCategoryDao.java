/*
 * Maps StickerPack objects to and from rows of the STICKER_CATEGORY SQLite table through
 * greenDAO's AbstractDao, keyed by a long id. The Properties ordinals, the column order in
 * createTable, the 1-based parameter indexes in both bindValues overloads and the 0-based cursor
 * offsets in both readEntity methods all describe the same 26 columns in the same order. A column
 * added in one place must therefore be added at the same position in all of them. Static helpers
 * create or drop the table, or extend an older table with ALTER TABLE; a table from createTable
 * already has every column those helpers add, so they are only for tables created without them.
 * Entity fields go through getters and setters whose names differ from the column names, for
 * example LOCAL_IMAGE through getTitle and setTitle.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * Generic arguments tell AbstractDao that rows become StickerPack instances and that the key type
 * is Long, matching the INTEGER PRIMARY KEY column ID.
 */
public class StickerCategoryDao extends AbstractDao<StickerPack, Long> {

    /**
     * Same name that createTable, dropTable and the ALTER TABLE helpers write out literally, so
     * renaming the table means changing each of those strings as well.
     */
    public static final String TABLENAME = "STICKER_CATEGORY";

    
    /**
     * Each Property records its ordinal, Java type, field name, primary-key flag and column name;
     * the ordinal equals the cursor offset used in readEntity, so id at 0 is read with
     * cursor.getLong(offset + 0).
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set to true.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property priority = new Property(2, int.class, "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(4, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property imageUrlSelected = new Property(5, String.class, "imageUrlSelected", false, "IMAGE_URL_SELECTED");
        public final static Property localImageSelected = new Property(6, String.class, "localImageSelected", false, "LOCAL_IMAGE_SELECTED");
        /**
         * Date properties are stored as INTEGER columns holding Date.getTime() milliseconds and
         * rebuilt with new Date(long) on read.
         */
        public final static Property serverUpdatedAt = new Property(7, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(8, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(9, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property downloadImageSelected = new Property(10, boolean.class, "downloadImageSelected", false, "DOWNLOAD_IMAGE_SELECTED");
        /**
         * Boxed Long rather than long, so SERVER_SYNC_ID may be NULL; bindValues leaves it unbound
         * when getCategoryId returns null.
         */
        public final static Property serverSyncId = new Property(11, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property syncStatus = new Property(12, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property showInTab = new Property(13, boolean.class, "showInTab", false, "SHOW_IN_TAB");
        public final static Property currentVersion = new Property(14, int.class, "currentVersion", false, "CURRENT_VERSION");
        public final static Property numberOfUpdatesAvailable = new Property(15, int.class, "numberOfUpdatesAvailable", false, "NUMBER_OF_UPDATES_AVAILABLE");
        public final static Property modifiedAt = new Property(16, Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property bannerImageUrl = new Property(17, String.class, "bannerImageUrl", false, "BANNER_IMAGE_URL");
        public final static Property isPackDownloaded = new Property(18, boolean.class, "isPackDownloaded", false, "IS_PACK_DOWNLOADED");
        public final static Property shortShareUrl = new Property(19, String.class, "shortShareUrl", false, "SHORT_SHARE_URL");
        public final static Property numberOfUpdatesAvailableMale = new Property(20, int.class, "numberOfUpdatesAvailableMale", false, "NUMBER_OF_UPDATES_AVAILABLE_MALE");
        public final static Property numberOfUpdatesAvailableFemale = new Property(21, int.class, "numberOfUpdatesAvailableFemale", false, "NUMBER_OF_UPDATES_AVAILABLE_FEMALE");
        public final static Property genderType = new Property(22, String.class, "genderType", false, "GENDER_TYPE");
        public final static Property showInNew = new Property(23, boolean.class, "showInNew", false, "SHOW_IN_NEW");
        public final static Property orderingType = new Property(24, String.class, "orderingType", false, "ORDERING_TYPE");
        public final static Property useMascotHead = new Property(25, boolean.class, "useMascotHead", false, "USE_MASCOT_HEAD");
    }


    /**
     * Hands the config and session to AbstractDao, which uses them for statements, identity scope
     * and session access.
     */
    public StickerCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is placed on ID, NAME, PRIORITY, CURRENT_VERSION and the three
        // NUMBER_OF_UPDATES_AVAILABLE columns, which are exactly the object values bindValues
        // binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_CATEGORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 2: priority
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"IMAGE_URL_SELECTED\" TEXT," + // 5: imageUrlSelected
                "\"LOCAL_IMAGE_SELECTED\" TEXT," + // 6: localImageSelected
                "\"SERVER_UPDATED_AT\" INTEGER," + // 7: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 8: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 9: downloadImage
                "\"DOWNLOAD_IMAGE_SELECTED\" INTEGER," + // 10: downloadImageSelected
                "\"SERVER_SYNC_ID\" INTEGER," + // 11: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 12: syncStatus
                "\"SHOW_IN_TAB\" INTEGER," + // 13: showInTab
                "\"CURRENT_VERSION\" INTEGER NOT NULL ," + // 14: currentVersion
                "\"NUMBER_OF_UPDATES_AVAILABLE\" INTEGER NOT NULL ," + // 15: numberOfUpdatesAvailable
                "\"MODIFIED_AT\" INTEGER," + // 16: modifiedAt
                "\"BANNER_IMAGE_URL\" TEXT," + // 17: bannerImageUrl
                "\"IS_PACK_DOWNLOADED\" INTEGER," + // 18: isPackDownloaded
                "\"SHORT_SHARE_URL\" TEXT," + // 19: shortShareUrl
                "\"NUMBER_OF_UPDATES_AVAILABLE_MALE\" INTEGER NOT NULL ," + // 20: numberOfUpdatesAvailableMale
                "\"NUMBER_OF_UPDATES_AVAILABLE_FEMALE\" INTEGER NOT NULL ," + // 21: numberOfUpdatesAvailableFemale
                "\"GENDER_TYPE\" TEXT," + // 22: genderType
                "\"SHOW_IN_NEW\" INTEGER," + // 23: showInNew
                "\"ORDERING_TYPE\" TEXT," + // 24: orderingType
                "\"USE_MASCOT_HEAD\" INTEGER);"); // 25: useMascotHead
    }

    /**
     * Adds nine columns to an older table; unlike the other add helpers it has no try/catch, so an
     * SQLException from any ALTER reaches the caller and the later statements are not run.
     */
    public static void addSyncColumns(Database db) {
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'SERVER_SYNC_ID'" + " INTEGER");
        // Rows that existed before this ALTER take the DEFAULT, here SYNC_STATUS 'not_sent';
        // SHOW_IN_TAB, CURRENT_VERSION and IS_PACK_DOWNLOADED below likewise default to 1 and
        // NUMBER_OF_UPDATES_AVAILABLE to 0.
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'SYNC_STATUS'" + " TEXT DEFAULT 'not_sent'");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'SHOW_IN_TAB'" + " INTEGER DEFAULT 1");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'CURRENT_VERSION'" + " INTEGER DEFAULT 1");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'NUMBER_OF_UPDATES_AVAILABLE'" + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'MODIFIED_AT'" + " INTEGER");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'BANNER_IMAGE_URL'" + " TEXT");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'IS_PACK_DOWNLOADED'" + " INTEGER  DEFAULT 1");
        db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'SHORT_SHARE_URL'" + " TEXT");
    }
    /**
     * Adds the male/female update counters, GENDER_TYPE and SHOW_IN_NEW, with existing rows
     * getting 0 for the integer columns and NULL for GENDER_TYPE.
     */
    public static void addMaleFemaleColumns(Database db) {
        // All four statements share one try, so if the first ALTER fails, for example because the
        // column already exists, the remaining three are skipped.
        try {
            db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'NUMBER_OF_UPDATES_AVAILABLE_MALE'" + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'NUMBER_OF_UPDATES_AVAILABLE_FEMALE'" + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'GENDER_TYPE'" + " TEXT");
            db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'SHOW_IN_NEW'" + " INTEGER DEFAULT 0");
        } catch (SQLException e) {
            // The exception is printed and not rethrown, so the caller continues as if the
            // migration had succeeded.
            e.printStackTrace();
        }
    }
    /**
     * Adds ORDERING_TYPE as a nullable TEXT column; a failing ALTER is printed and swallowed.
     */
    public static void addOrderingTypeColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'ORDERING_TYPE'" + " TEXT");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing rows get USE_MASCOT_HEAD = 1, which readEntity turns into true via getShort != 0.
     */
    public static void addMascotHeadColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE " + "'STICKER_CATEGORY'" + " ADD " + "'USE_MASCOT_HEAD'" + " INTEGER DEFAULT 1");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_CATEGORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerPack entity) {
        // Clearing first makes every parameter skipped by a null check below bind as NULL rather
        // than keep a value from an earlier entity on the same statement.
        stmt.clearBindings();
 
        // Parameter n binds the column at ordinal n - 1, so index 1 is ID; the id is always bound,
        // which means an insert writes this value as the key.
        stmt.bindLong(1, entity.getId());
        // getName must return a non-null String here, since bindString does not accept null and
        // NAME is NOT NULL.
        stmt.bindString(2, entity.getName());
        // PRIORITY is filled from getPosition.
        stmt.bindLong(3, entity.getPosition());
 
        // Nullable strings are bound only when non-null, leaving the cleared parameter as NULL;
        // imageUrl goes to IMAGE_URL at index 4.
        String imageUrl = entity.getImagePath();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getTitle();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        String imageUrlSelected = entity.getThumbPath();
        if (imageUrlSelected != null) {
            stmt.bindString(6, imageUrlSelected);
        }
 
        String localImageSelected = entity.getPreviewPath();
        if (localImageSelected != null) {
            stmt.bindString(7, localImageSelected);
        }
 
        // getCreatedAt supplies SERVER_UPDATED_AT as epoch milliseconds, or NULL when the Date is
        // null.
        Date serverUpdatedAt = entity.getCreatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(8, serverUpdatedAt.getTime());
        }
        // Booleans are stored as 1 or 0; isPremium, isFeatured and isHidden fill IS_DELETED,
        // DOWNLOAD_IMAGE and DOWNLOAD_IMAGE_SELECTED in that order.
        stmt.bindLong(9, entity.isPremium() ? 1L: 0L);
        stmt.bindLong(10, entity.isFeatured() ? 1L: 0L);
        stmt.bindLong(11, entity.isHidden() ? 1L: 0L);
 
        // getCategoryId is read into a Long so a null value can be skipped instead of being
        // unboxed.
        Long serverSyncId = entity.getCategoryId();
        if (serverSyncId != null) {
            stmt.bindLong(12, serverSyncId);
        }
 
        String syncStatus = entity.getTag();
        if (syncStatus != null) {
            stmt.bindString(13, syncStatus);
        }
        // isLocked fills SHOW_IN_TAB, which readEntity(Cursor, int) reads back as a nullable
        // Boolean.
        stmt.bindLong(14, entity.isLocked() ? 1L: 0L);
        // getSortOrder and getRank fill CURRENT_VERSION and NUMBER_OF_UPDATES_AVAILABLE, both NOT
        // NULL and always bound.
        stmt.bindLong(15, entity.getSortOrder());
        stmt.bindLong(16, entity.getRank());
 
        Date modifiedAt = entity.getUpdatedAt();
        if (modifiedAt != null) {
            stmt.bindLong(17, modifiedAt.getTime());
        }
 
        String bannerImageUrl = entity.getDescription();
        if (bannerImageUrl != null) {
            stmt.bindString(18, bannerImageUrl);
        }
        stmt.bindLong(19, entity.isSelected() ? 1L: 0L);
 
        String shortShareUrl = entity.getExtra();
        if (shortShareUrl != null) {
            stmt.bindString(20, shortShareUrl);
        }
        // getWidth and getHeight fill NUMBER_OF_UPDATES_AVAILABLE_MALE and
        // NUMBER_OF_UPDATES_AVAILABLE_FEMALE.
        stmt.bindLong(21, entity.getWidth());
        stmt.bindLong(22, entity.getHeight());
 
        String genderType = entity.getContentUrl();
        if (genderType != null) {
            stmt.bindString(23, genderType);
        }
        stmt.bindLong(24, entity.isDownloaded() ? 1L: 0L);

        // getSubtitle fills ORDERING_TYPE at index 25, and isValid below fills USE_MASCOT_HEAD at
        // index 26, the last column.
        String subtitle = entity.getSubtitle();
        if (subtitle!= null) {
            stmt.bindString(25, subtitle);
        }

        stmt.bindLong(26, entity.isValid()? 1L: 0L);
 
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerPack entity) {
        // Same bindings as the SQLiteStatement overload, written against greenDAO's
        // DatabaseStatement wrapper; both overloads must change together or rows written through
        // one path will differ from the other.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPosition());
 
        String imageUrl = entity.getImagePath();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getTitle();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        String imageUrlSelected = entity.getThumbPath();
        if (imageUrlSelected != null) {
            stmt.bindString(6, imageUrlSelected);
        }
 
        String localImageSelected = entity.getPreviewPath();
        if (localImageSelected != null) {
            stmt.bindString(7, localImageSelected);
        }
 
        Date serverUpdatedAt = entity.getCreatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(8, serverUpdatedAt.getTime());
        }
        stmt.bindLong(9, entity.isPremium() ? 1L: 0L);
        stmt.bindLong(10, entity.isFeatured() ? 1L: 0L);
        stmt.bindLong(11, entity.isHidden() ? 1L: 0L);
 
        Long serverSyncId = entity.getCategoryId();
        if (serverSyncId != null) {
            stmt.bindLong(12, serverSyncId);
        }
 
        String syncStatus = entity.getTag();
        if (syncStatus != null) {
            stmt.bindString(13, syncStatus);
        }
        stmt.bindLong(14, entity.isLocked() ? 1L: 0L);
        stmt.bindLong(15, entity.getSortOrder());
        stmt.bindLong(16, entity.getRank());
 
        Date modifiedAt = entity.getUpdatedAt();
        if (modifiedAt != null) {
            stmt.bindLong(17, modifiedAt.getTime());
        }
 
        String bannerImageUrl = entity.getDescription();
        if (bannerImageUrl != null) {
            stmt.bindString(18, bannerImageUrl);
        }
        stmt.bindLong(19, entity.isSelected() ? 1L: 0L);
 
        String shortShareUrl = entity.getExtra();
        if (shortShareUrl != null) {
            stmt.bindString(20, shortShareUrl);
        }
        stmt.bindLong(21, entity.getWidth());
        stmt.bindLong(22, entity.getHeight());
 
        String genderType = entity.getContentUrl();
        if (genderType != null) {
            stmt.bindString(23, genderType);
        }
        stmt.bindLong(24, entity.isDownloaded() ? 1L: 0L);

        String subtitle = entity.getSubtitle();
        if (subtitle!= null) {
            stmt.bindString(25, subtitle);
        }

        stmt.bindLong(26, entity.isValid()? 1L: 0L);
    }

    @Override
    protected final Long updateKeyAfterInsert(StickerPack entity, long rowId) {
        // The inserted row id is copied back into the entity; because ID is declared INTEGER
        // PRIMARY KEY, SQLite uses it as the rowid, so both values are the same.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StickerPack entity) {
        // A null entity yields a null key instead of an exception; otherwise the primitive id is
        // boxed into a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StickerPack entity) {
        // Calling hasKey on this DAO always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this table.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public StickerPack readEntity(Cursor cursor, int offset) {
        // Values are passed positionally to a 26-argument StickerPack constructor in column order;
        // nullable columns are checked with isNull first so NULL becomes null instead of 0 or an
        // empty value.
        StickerPack entity = new StickerPack( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrlSelected
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localImageSelected
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // serverUpdatedAt
            cursor.getShort(offset + 8) != 0, // isDeleted
            cursor.getShort(offset + 9) != 0, // downloadImage
            cursor.getShort(offset + 10) != 0, // downloadImageSelected
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // serverSyncId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // syncStatus
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // showInTab
            cursor.getInt(offset + 14), // currentVersion
            cursor.getInt(offset + 15), // numberOfUpdatesAvailable
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), // modifiedAt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bannerImageUrl
            cursor.getShort(offset + 18) != 0, // isPackDownloaded
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // shortShareUrl
            cursor.getInt(offset + 20), // numberOfUpdatesAvailableMale
            cursor.getInt(offset + 21), // numberOfUpdatesAvailableFemale
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // genderType
            cursor.getShort(offset + 23) != 0, // showInNew
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // orderingType
            cursor.getShort(offset + 25) != 0 // useMascotHead

        );
        // The new entity is returned without a key callback; AbstractDao reads the key separately
        // through readKey.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StickerPack entity, int offset) {
        // Fills an existing instance instead of constructing one, using the same offsets as the
        // constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreviewPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedAt(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setPremium(cursor.getShort(offset + 8) != 0);
        entity.setFeatured(cursor.getShort(offset + 9) != 0);
        entity.setHidden(cursor.getShort(offset + 10) != 0);
        entity.setCategoryId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Here SHOW_IN_TAB is read with getShort != 0 and passed to setLocked, while the
        // constructor path checks isNull and may pass null.
        entity.setLocked(cursor.getShort(offset + 13) != 0);
        entity.setSortOrder(cursor.getInt(offset + 14));
        entity.setRank(cursor.getInt(offset + 15));
        entity.setUpdatedAt(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSelected(cursor.getShort(offset + 18) != 0);
        entity.setExtra(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setWidth(cursor.getInt(offset + 20));
        entity.setHeight(cursor.getInt(offset + 21));
        entity.setContentUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDownloaded(cursor.getShort(offset + 23) != 0);
        entity.setSubtitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // USE_MASCOT_HEAD at offset 25 is the last column, matching bind index 26.
        entity.setValid(cursor.getShort(offset + 25) != 0);

    }
     
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column at the first position of the row, offset + 0.
        return cursor.getLong(offset + 0);
    }    
    
}
