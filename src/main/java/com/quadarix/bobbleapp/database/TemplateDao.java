/*
 * Maps Template entities to and from rows of the TEMPLATE table through greenDAO's AbstractDao,
 * keyed by a nullable Long row id. The Properties ordinals, the column order in createTable, the
 * 1-based slots in bindValues and the cursor offsets in readEntity all follow one sequence, so a
 * column added or moved must change in all four places together. Writes go through bindValues, and
 * after an insert updateKeyAfterInsert stores the row id SQLite picked in the entity. Reads go
 * through readKey and the two readEntity forms. The static ALTER and UPDATE helpers add or reset
 * columns on a table that already exists.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE".
*/
public class TemplateDao extends AbstractDao<Template, Long> {

    /**
     * Matches the quoted table name written out in every SQL string below, so a rename must touch
     * both.
     */
    public static final String TABLENAME = "TEMPLATE";

    /**
     * Properties of entity Template.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key property, flagged by true and stored in the column _id. Ordinal n
         * maps to bind slot n + 1 and cursor offset n; for example serverId is ordinal 1, slot 2,
         * offset 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(5, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property caption = new Property(6, String.class, "caption", false, "CAPTION");
        /**
         * Date properties are stored as INTEGER epoch milliseconds and boolean ones as INTEGER 1
         * or 0, as bindValues and readEntity show.
         */
        public final static Property serverUpdatedAt = new Property(7, java.util.Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(8, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property categoryType = new Property(9, String.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property isTeamGenerated = new Property(10, boolean.class, "isTeamGenerated", false, "IS_TEAM_GENERATED");
        public final static Property backgroundId = new Property(11, Long.class, "backgroundId", false, "BACKGROUND_ID");
        public final static Property clothId = new Property(12, Long.class, "clothId", false, "CLOTH_ID");
        public final static Property bodyId = new Property(13, Long.class, "bodyId", false, "BODY_ID");
        public final static Property createdAt = new Property(14, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property modifiedAt = new Property(15, java.util.Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property downloadImage = new Property(16, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property serverSyncId = new Property(17, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property syncStatus = new Property(18, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property referral = new Property(19, String.class, "referral", false, "REFERRAL");
        public final static Property shareText = new Property(20, String.class, "shareText", false, "SHARE_TEXT");
        public final static Property shareWaterMark = new Property(21, String.class, "shareWaterMark", false, "SHARE_WATER_MARK");
        public final static Property seenAt = new Property(22, java.util.Date.class, "seenAt", false, "SEEN_AT");
        public final static Property templateSet = new Property(23, String.class, "templateSet", false, "TEMPLATE_SET");
        public final static Property templateThemeId = new Property(24, Long.class, "templateThemeId", false, "TEMPLATE_THEME_ID");
        public final static Property previewImageUrl = new Property(25, String.class, "previewImageUrl", false, "PREVIEW_IMAGE_URL");
    }

    /**
     * Kept so attachEntity can hand this session to each entity the base class attaches.
     */
    private DaoSession daoSession;

    /**
     * The session passed in here is the same one later given to entities in attachEntity.
     */
    public TemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing;
        // columns are not compared, so an existing table keeps whatever columns it already has.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, only TYPE, PRIORITY and CAPTION are NOT NULL, and bindValues binds
        // exactly those without a null check. AUTOINCREMENT keeps SQLite from reusing the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 5: localImage
                "\"CAPTION\" TEXT NOT NULL ," + // 6: caption
                "\"SERVER_UPDATED_AT\" INTEGER," + // 7: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 8: isDeleted
                "\"CATEGORY_TYPE\" TEXT," + // 9: categoryType
                "\"IS_TEAM_GENERATED\" INTEGER," + // 10: isTeamGenerated
                "\"BACKGROUND_ID\" INTEGER," + // 11: backgroundId
                "\"CLOTH_ID\" INTEGER," + // 12: clothId
                "\"BODY_ID\" INTEGER," + // 13: bodyId
                "\"CREATED_AT\" INTEGER," + // 14: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 15: modifiedAt
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 16: downloadImage
                "\"SERVER_SYNC_ID\" INTEGER," + // 17: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 18: syncStatus
                "\"REFERRAL\" TEXT," + // 19: referral
                "\"SHARE_TEXT\" TEXT," + // 20: shareText
                "\"SHARE_WATER_MARK\" TEXT," + // 21: shareWaterMark
                "\"SEEN_AT\" INTEGER," + // 22: seenAt
                "\"TEMPLATE_SET\" TEXT," + // 23: templateSet
                "\"TEMPLATE_THEME_ID\" INTEGER," + // 24: templateThemeId
                "\"PREVIEW_IMAGE_URL\" TEXT);"); // 25: previewImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Template entity) {
        // Slots for null fields are skipped below rather than bound to NULL, so clearing first
        // keeps a reused statement from carrying a value bound for an earlier entity; every
        // skipped slot stays NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the AUTOINCREMENT key assigns the next row id on insert
        // and updateKeyAfterInsert copies it back. A non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // Type and caption are bound unguarded to match their NOT NULL columns; priority is a
        // primitive int, so it always has a value.
        stmt.bindString(3, entity.getType());
        stmt.bindLong(4, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(6, localImage);
        }
        stmt.bindString(7, entity.getCaption());
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // Dates become epoch milliseconds; for example, a Date 90 seconds after the epoch is
            // stored as 90000, and readEntity rebuilds it with new Date(long).
            stmt.bindLong(8, serverUpdatedAt.getTime());
        }
        // Booleans are always bound as 1 or 0, never NULL, even though IS_DELETED itself allows
        // NULL.
        stmt.bindLong(9, entity.isDeleted() ? 1L: 0L);
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(10, categoryType);
        }
        stmt.bindLong(11, entity.isTeamGenerated() ? 1L: 0L);
 
        Long backgroundId = entity.getBackgroundId();
        if (backgroundId != null) {
            stmt.bindLong(12, backgroundId);
        }
 
        Long clothId = entity.getClothId();
        if (clothId != null) {
            stmt.bindLong(13, clothId);
        }
 
        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(14, bodyId);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(15, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(16, modifiedAt.getTime());
        }
        stmt.bindLong(17, entity.isDownloadImage() ? 1L: 0L);
 
        // Each nullable Long id is bound only when present, so an absent reference is stored as
        // SQL NULL rather than 0.
        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null) {
            stmt.bindLong(18, serverSyncId);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(19, syncStatus);
        }
 
        String referral = entity.getReferral();
        if (referral != null) {
            stmt.bindString(20, referral);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(21, shareText);
        }
 
        String shareWaterMark = entity.getShareWaterMark();
        if (shareWaterMark != null) {
            stmt.bindString(22, shareWaterMark);
        }
 
        java.util.Date seenAt = entity.getSeenAt();
        if (seenAt != null) {
            stmt.bindLong(23, seenAt.getTime());
        }
 
        String templateSet = entity.getTemplateSet();
        if (templateSet != null) {
            stmt.bindString(24, templateSet);
        }
 
        Long templateThemeId = entity.getTemplateThemeId();
        if (templateThemeId != null) {
            stmt.bindLong(25, templateThemeId);
        }
 
        String previewImageUrl = entity.getPreviewImageUrl();
        if (previewImageUrl != null) {
            // previewImageUrl is property 25, so it takes the last slot, 26; the highest slot must
            // equal the column count in createTable.
            stmt.bindString(26, previewImageUrl);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Any
     * change to one must be copied to the other, so both write identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Template entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        stmt.bindString(3, entity.getType());
        stmt.bindLong(4, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(6, localImage);
        }
        stmt.bindString(7, entity.getCaption());
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(8, serverUpdatedAt.getTime());
        }
        stmt.bindLong(9, entity.isDeleted() ? 1L: 0L);
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(10, categoryType);
        }
        stmt.bindLong(11, entity.isTeamGenerated() ? 1L: 0L);
 
        Long backgroundId = entity.getBackgroundId();
        if (backgroundId != null) {
            stmt.bindLong(12, backgroundId);
        }
 
        Long clothId = entity.getClothId();
        if (clothId != null) {
            stmt.bindLong(13, clothId);
        }
 
        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(14, bodyId);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(15, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(16, modifiedAt.getTime());
        }
        stmt.bindLong(17, entity.isDownloadImage() ? 1L: 0L);
 
        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null) {
            stmt.bindLong(18, serverSyncId);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(19, syncStatus);
        }
 
        String referral = entity.getReferral();
        if (referral != null) {
            stmt.bindString(20, referral);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(21, shareText);
        }
 
        String shareWaterMark = entity.getShareWaterMark();
        if (shareWaterMark != null) {
            stmt.bindString(22, shareWaterMark);
        }
 
        java.util.Date seenAt = entity.getSeenAt();
        if (seenAt != null) {
            stmt.bindLong(23, seenAt.getTime());
        }
 
        String templateSet = entity.getTemplateSet();
        if (templateSet != null) {
            stmt.bindString(24, templateSet);
        }
 
        Long templateThemeId = entity.getTemplateThemeId();
        if (templateThemeId != null) {
            stmt.bindLong(25, templateThemeId);
        }
 
        String previewImageUrl = entity.getPreviewImageUrl();
        if (previewImageUrl != null) {
            stmt.bindString(26, previewImageUrl);
        }
    }

    @Override
    protected final void attachEntity(Template entity) {
        // The base class attaches the entity first, then the session is set on it through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, which is not 0 when they
        // follow other columns in a joined query. A NULL key yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Template readEntity(Cursor cursor, int offset) {
        // Builds a new Template from 26 consecutive columns starting at offset, in Properties
        // order. Nullable columns are checked with isNull, so a missing number or date comes back
        // as null rather than 0 or a Date at the epoch. Type, caption and priority are read
        // directly because their columns are NOT NULL. Booleans are read as getShort != 0, so any
        // non-zero value counts as true.
        Template entity = new Template( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // type
            cursor.getInt(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localImage
            cursor.getString(offset + 6), // caption
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // serverUpdatedAt
            cursor.getShort(offset + 8) != 0, // isDeleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // categoryType
            cursor.getShort(offset + 10) != 0, // isTeamGenerated
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // backgroundId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // clothId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // bodyId
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // modifiedAt
            cursor.getShort(offset + 16) != 0, // downloadImage
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // serverSyncId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // syncStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // referral
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // shareText
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // shareWaterMark
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // seenAt
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // templateSet
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // templateThemeId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // previewImageUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Template entity, int offset) {
        // Overwrites an existing instance in place using the same offsets and null handling as the
        // constructor form; the two methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCaption(cursor.getString(offset + 6));
        entity.setServerUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setDeleted(cursor.getShort(offset + 8) != 0);
        entity.setCategoryType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTeamGenerated(cursor.getShort(offset + 10) != 0);
        entity.setBackgroundId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setClothId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setBodyId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreatedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setModifiedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setDownloadImage(cursor.getShort(offset + 16) != 0);
        entity.setServerSyncId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSyncStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReferral(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShareText(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setShareWaterMark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSeenAt(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setTemplateSet(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTemplateThemeId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setPreviewImageUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Template entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Writing it into the entity makes hasKey
        // true afterwards, so a later update targets the same row. For example, an insert with a
        // null id into a table whose highest id ever used was 7 gives rowId 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Template entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Template entity) {
        // Needs a non-null entity. It is true once the entity has an id, whether set by the caller
        // or copied back after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that Template instances may have their fields overwritten in place,
        // as the three-argument readEntity does.
        return true;
    }

    public static void addDownloadImageColumn(Database db) {
        // Adds DOWNLOAD_IMAGE to an existing table, and DEFAULT 0 makes every existing row read as
        // false. Nothing guards this call, so it throws if the column already exists, as it does
        // in a table built by createTable.
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }

    public static void resetDownloadImage(Database db) {
        // Clears DOWNLOAD_IMAGE on every row; there is no WHERE clause.
        db.execSQL("UPDATE 'TEMPLATE' SET DOWNLOAD_IMAGE=0");
    }

    public static void addSyncColumns(Database db) {
        // Existing rows get a NULL SERVER_SYNC_ID and the default 'not_sent' as SYNC_STATUS. Rows
        // inserted later through bindValues with a null syncStatus bind NULL explicitly, so the
        // default applies only to rows already present when the column is added.
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'SERVER_SYNC_ID' INTEGER");
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'SYNC_STATUS' TEXT DEFAULT 'not_sent'");
    }

    public static void addShareColumns(Database db) {
        // Adds four nullable columns with no default, so existing rows read null for each. Each
        // statement throws if its column already exists, and the ones after it then do not run.
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'REFERRAL' TEXT");
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'SHARE_TEXT' TEXT");
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'SHARE_WATER_MARK' TEXT");
        db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'SEEN_AT' INTEGER");
    }

    public static void addTemplateSetColumn(Database db) {
        // Any exception, including one for a column that already exists, is printed and swallowed.
        // This lets the call run against a table that already has TEMPLATE_SET without stopping
        // the caller.
        try {
            db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'TEMPLATE_SET' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private, unlike the other helpers. It swallows failures the same way
     * addTemplateSetColumn does.
     */
    static void addPreviewImageUrlColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'TEMPLATE' ADD 'PREVIEW_IMAGE_URL' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
