package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "STICKER_TEXT": sticker texts synced from the server.
 */
public class StickerTextDao extends AbstractDao<ThemeCacheEntry, Long> {

    public static final String TABLENAME = "STICKER_TEXT";

    /**
     * Properties of entity ThemeCacheEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Key = new Property(4, String.class, "key", false, "LOCAL_IMAGE");
        public final static Property Downloaded = new Property(5, boolean.class, "downloaded", false, "DOWNLOAD_IMAGE");
        public final static Property CreatedDate = new Property(6, Date.class, "createdDate", false, "CREATED_AT");
        public final static Property ModifiedDate = new Property(7, Date.class, "modifiedDate", false, "MODIFIED_AT");
        public final static Property ExpiryDate = new Property(8, Date.class, "expiryDate", false, "SERVER_UPDATED_AT");
        public final static Property Active = new Property(9, boolean.class, "active", false, "IS_DELETED");
    }

    public StickerTextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_TEXT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"SERVER_ID\" INTEGER ," + // 1: ServerId
                "\"TITLE\" TEXT ," + // 2: Title
                "\"URL\" TEXT ," + // 3: Url
                "\"LOCAL_IMAGE\" TEXT ," + // 4: Key
                "\"DOWNLOAD_IMAGE\" INTEGER NOT NULL ," + // 5: Downloaded
                "\"CREATED_AT\" INTEGER ," + // 6: CreatedDate
                "\"MODIFIED_AT\" INTEGER ," + // 7: ModifiedDate
                "\"SERVER_UPDATED_AT\" INTEGER ," + // 8: ExpiryDate
                "\"IS_DELETED\" INTEGER NOT NULL);"); // 9: Active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_TEXT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeCacheEntry entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(2, ServerId);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(5, Key);
        }
        stmt.bindLong(6, entity.isDownloaded() ? 1L : 0L);

        Date CreatedDate = entity.getCreatedDate();
        if (CreatedDate != null) {
            stmt.bindLong(7, CreatedDate.getTime());
        }

        Date ModifiedDate = entity.getModifiedDate();
        if (ModifiedDate != null) {
            stmt.bindLong(8, ModifiedDate.getTime());
        }

        Date ExpiryDate = entity.getExpiryDate();
        if (ExpiryDate != null) {
            stmt.bindLong(9, ExpiryDate.getTime());
        }
        stmt.bindLong(10, entity.isActive() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeCacheEntry entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(2, ServerId);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(5, Key);
        }
        stmt.bindLong(6, entity.isDownloaded() ? 1L : 0L);

        Date CreatedDate = entity.getCreatedDate();
        if (CreatedDate != null) {
            stmt.bindLong(7, CreatedDate.getTime());
        }

        Date ModifiedDate = entity.getModifiedDate();
        if (ModifiedDate != null) {
            stmt.bindLong(8, ModifiedDate.getTime());
        }

        Date ExpiryDate = entity.getExpiryDate();
        if (ExpiryDate != null) {
            stmt.bindLong(9, ExpiryDate.getTime());
        }
        stmt.bindLong(10, entity.isActive() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThemeCacheEntry readEntity(Cursor cursor, int offset) {
        ThemeCacheEntry entity = new ThemeCacheEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getShort(offset + 5) != 0,
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)),
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)),
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)),
            cursor.getShort(offset + 9) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeCacheEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloaded(cursor.getShort(offset + 5) != 0);
        entity.setCreatedDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setModifiedDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setExpiryDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setActive(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeCacheEntry entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeCacheEntry entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeCacheEntry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
