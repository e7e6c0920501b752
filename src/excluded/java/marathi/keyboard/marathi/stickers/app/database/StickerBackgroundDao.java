/*
 * Maps StickerBackground entities to and from the STICKER_BACKGROUND table. createTable and
 * dropTable issue schema SQL through the db wrapper. The two binding methods write entity fields
 * into statement parameters 1 to 13 in column order, and d reads them back from a cursor starting
 * at an offset, so binding positions, cursor offsets, Properties ordinals and the CREATE TABLE
 * column order must stay aligned. Keys are Long row ids: the insert hook copies the new row id
 * into the entity and the key getter returns it.
 */
package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * The type arguments make StickerBackground the entity type and Long the key type, matching the
 * nullable INTEGER primary key column.
 */
public class StickerBackgroundDao extends org.a.a.a_2<StickerBackground, Long> {

    public static final String TABLENAME = "STICKER_BACKGROUND";

    /**
     * Properties of entity StickerBackground.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary key flag set maps to the lowercase "_id" column, unlike the
         * upper-case names of the other columns.
         */
        public final static org.a.a.g id = new org.a.a.g(0, Long.class, "id", true, "_id");
        public final static org.a.a.g serverId = new org.a.a.g(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * Name matches the only NOT NULL data column in the schema, so a null name fails on
         * insert.
         */
        public final static org.a.a.g name = new org.a.a.g(2, String.class, "name", false, "NAME");
        public final static org.a.a.g imageUrl = new org.a.a.g(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static org.a.a.g localImage = new org.a.a.g(4, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static org.a.a.g downloadImage = new org.a.a.g(5, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static org.a.a.g hasBorder = new org.a.a.g(6, boolean.class, "hasBorder", false, "HAS_BORDER");
        public final static org.a.a.g borderWidth = new org.a.a.g(7, Integer.class, "borderWidth", false, "BORDER_WIDTH");
        public final static org.a.a.g useForFly = new org.a.a.g(8, boolean.class, "useForFly", false, "USE_FOR_FLY");
        /**
         * The three Date properties are stored as INTEGER milliseconds since the epoch, not as
         * text.
         */
        public final static org.a.a.g createdAt = new org.a.a.g(9, Date.class, "createdAt", false, "CREATED_AT");
        public final static org.a.a.g modifiedAt = new org.a.a.g(10, Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static org.a.a.g serverUpdatedAt = new org.a.a.g(11, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static org.a.a.g isDeleted = new org.a.a.g(12, boolean.class, "isDeleted", false, "IS_DELETED");
    }


    public StickerBackgroundDao(org.a.a.c.a_2 config, AppDatabase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"STICKER_BACKGROUND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 5: downloadImage
                "\"HAS_BORDER\" INTEGER," + // 6: hasBorder
                "\"BORDER_WIDTH\" INTEGER," + // 7: borderWidth
                "\"USE_FOR_FLY\" INTEGER," + // 8: useForFly
                "\"CREATED_AT\" INTEGER," + // 9: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 10: modifiedAt
                "\"SERVER_UPDATED_AT\" INTEGER," + // 11: serverUpdatedAt
                "\"IS_DELETED\" INTEGER);"); // 12: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_BACKGROUND\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(org.a.a.a.c_2 stmt, StickerBackground entity) {
        // Bindings are cleared first so that a parameter skipped below for a null field stays NULL
        // instead of keeping a value from an earlier entity bound to the same statement.
        stmt.d();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite pick a new row id for the
        // AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.a(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.a(2, serverId);
        }
 
        // Name is bound with no null check, relying on the entity always carrying a name.
        stmt.a(3, entity.getName());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.a(4, imageUrl);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.a(5, localImage);
        }
 
        // Booleans are stored as 1 or 0; d turns any nonzero value back into true.
        stmt.a(6, entity.getDownloadImage() ? 1L: 0L);
 
        stmt.a(7, entity.getHasBorder() ? 1L: 0L);
 
        Integer borderWidth = entity.getBorderWidth();
        if (borderWidth != null) {
            stmt.a(8, borderWidth);
        }
 
        stmt.a(9, entity.getUseForFly() ? 1L: 0L);
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Dates are stored as epoch milliseconds from getTime, so new Date(1500) is written as
            // 1500 and read back by d as the same instant.
            stmt.a(10, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.a(11, modifiedAt.getTime());
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.a(12, serverUpdatedAt.getTime());
        }
 
        stmt.a(13, entity.getIsDeleted() ? 1L: 0L);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, StickerBackground entity) {
        // clearBindings resets every parameter to NULL, so nullable fields skipped below are
        // written as NULL rather than as a leftover value from a previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        // Same unguarded bind of the name as in the other binding method; the NOT NULL column
        // requires it.
        stmt.bindString(3, entity.getName());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        stmt.bindLong(6, entity.getDownloadImage() ? 1L: 0L);
 
        stmt.bindLong(7, entity.getHasBorder() ? 1L: 0L);
 
        Integer borderWidth = entity.getBorderWidth();
        if (borderWidth != null) {
            stmt.bindLong(8, borderWidth);
        }
 
        stmt.bindLong(9, entity.getUseForFly() ? 1L: 0L);
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(10, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(11, modifiedAt.getTime());
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(12, serverUpdatedAt.getTime());
        }
 
        stmt.bindLong(13, entity.getIsDeleted() ? 1L: 0L);
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public Long c(Cursor cursor, int offset) {
        // The key is read from column offset plus 0 and may be null, matching the nullable Long
        // id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads an entity starting at the given column offset. */
    @Override
    public StickerBackground d(Cursor cursor, int offset) {
        // Columns are read at offset plus 0 to 12 in the same order they are bound; with offset 3,
        // for example, name comes from cursor column 5. Nullable fields check isNull first, so a
        // NULL column yields null rather than 0 or an empty string.
        StickerBackground entity = new StickerBackground(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
            cursor.getShort(offset + 5) != 0, // downloadImage
            cursor.getShort(offset + 6) != 0, // hasBorder
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // borderWidth
            cursor.getShort(offset + 8) != 0, // useForFly
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // createdAt
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // modifiedAt
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // serverUpdatedAt
            cursor.getShort(offset + 12) != 0 // isDeleted
        );
        return entity;
    }
    
    /** Stores the inserted row ID as the entity's key and returns it. */
    @Override
    protected final Long a(StickerBackground entity, long rowId) {
        // The entity is changed in place, so after an insert that produced row id 42 the caller's
        // entity reports getId() as 42 as well.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long a(StickerBackground entity) {
        if(entity != null) {
            // Returns null for an entity not yet inserted, since its id is still unset.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override    
    protected final boolean a() {
        return true;
    }
    
}
