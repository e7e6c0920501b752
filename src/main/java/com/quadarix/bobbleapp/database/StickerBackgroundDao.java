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
 * DAO for table "STICKER_BACKGROUND": sticker backgrounds synced from the server.
 */
public class StickerBackgroundDao extends AbstractDao<SyncRecord, Long> {

    public static final String TABLENAME = "STICKER_BACKGROUND";

    /**
     * Properties of entity SyncRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "NAME");
        public final static Property Url = new Property(3, String.class, "url", false, "IMAGE_URL");
        public final static Property Key = new Property(4, String.class, "key", false, "LOCAL_IMAGE");
        public final static Property Enabled = new Property(5, boolean.class, "enabled", false, "DOWNLOAD_IMAGE");
        public final static Property Visible = new Property(6, boolean.class, "visible", false, "HAS_BORDER");
        public final static Property Count = new Property(7, Integer.class, "count", false, "BORDER_WIDTH");
        public final static Property Synced = new Property(8, boolean.class, "synced", false, "USE_FOR_FLY");
        public final static Property CreatedAt = new Property(9, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(10, Date.class, "updatedAt", false, "MODIFIED_AT");
        public final static Property DeletedAt = new Property(11, Date.class, "deletedAt", false, "SERVER_UPDATED_AT");
        public final static Property Active = new Property(12, boolean.class, "active", false, "IS_DELETED");
    }

    public StickerBackgroundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_BACKGROUND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: RecordId
                "\"SERVER_ID\" INTEGER ," + // 1: ServerId
                "\"NAME\" TEXT ," + // 2: Text
                "\"IMAGE_URL\" TEXT ," + // 3: Url
                "\"LOCAL_IMAGE\" TEXT ," + // 4: Key
                "\"DOWNLOAD_IMAGE\" INTEGER NOT NULL ," + // 5: Enabled
                "\"HAS_BORDER\" INTEGER NOT NULL ," + // 6: Visible
                "\"BORDER_WIDTH\" INTEGER ," + // 7: Count
                "\"USE_FOR_FLY\" INTEGER NOT NULL ," + // 8: Synced
                "\"CREATED_AT\" INTEGER ," + // 9: CreatedAt
                "\"MODIFIED_AT\" INTEGER ," + // 10: UpdatedAt
                "\"SERVER_UPDATED_AT\" INTEGER ," + // 11: DeletedAt
                "\"IS_DELETED\" INTEGER NOT NULL);"); // 12: Active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_BACKGROUND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncRecord entity) {
        stmt.clearBindings();

        Long RecordId = entity.getRecordId();
        if (RecordId != null) {
            stmt.bindLong(1, RecordId);
        }

        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(2, ServerId);
        }

        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(3, Text);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(5, Key);
        }
        stmt.bindLong(6, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(7, entity.isVisible() ? 1L : 0L);

        Integer Count = entity.getCount();
        if (Count != null) {
            stmt.bindLong(8, Count);
        }
        stmt.bindLong(9, entity.isSynced() ? 1L : 0L);

        Date CreatedAt = entity.getCreatedAt();
        if (CreatedAt != null) {
            stmt.bindLong(10, CreatedAt.getTime());
        }

        Date UpdatedAt = entity.getUpdatedAt();
        if (UpdatedAt != null) {
            stmt.bindLong(11, UpdatedAt.getTime());
        }

        Date DeletedAt = entity.getDeletedAt();
        if (DeletedAt != null) {
            stmt.bindLong(12, DeletedAt.getTime());
        }
        stmt.bindLong(13, entity.isActive() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncRecord entity) {
        stmt.clearBindings();

        Long RecordId = entity.getRecordId();
        if (RecordId != null) {
            stmt.bindLong(1, RecordId);
        }

        Long ServerId = entity.getServerId();
        if (ServerId != null) {
            stmt.bindLong(2, ServerId);
        }

        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(3, Text);
        }

        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(4, Url);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(5, Key);
        }
        stmt.bindLong(6, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(7, entity.isVisible() ? 1L : 0L);

        Integer Count = entity.getCount();
        if (Count != null) {
            stmt.bindLong(8, Count);
        }
        stmt.bindLong(9, entity.isSynced() ? 1L : 0L);

        Date CreatedAt = entity.getCreatedAt();
        if (CreatedAt != null) {
            stmt.bindLong(10, CreatedAt.getTime());
        }

        Date UpdatedAt = entity.getUpdatedAt();
        if (UpdatedAt != null) {
            stmt.bindLong(11, UpdatedAt.getTime());
        }

        Date DeletedAt = entity.getDeletedAt();
        if (DeletedAt != null) {
            stmt.bindLong(12, DeletedAt.getTime());
        }
        stmt.bindLong(13, entity.isActive() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SyncRecord readEntity(Cursor cursor, int offset) {
        SyncRecord entity = new SyncRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getShort(offset + 5) != 0,
            cursor.getShort(offset + 6) != 0,
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.getShort(offset + 8) != 0,
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)),
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)),
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)),
            cursor.getShort(offset + 12) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnabled(cursor.getShort(offset + 5) != 0);
        entity.setVisible(cursor.getShort(offset + 6) != 0);
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSynced(cursor.getShort(offset + 8) != 0);
        entity.setCreatedAt(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setDeletedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setActive(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SyncRecord entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SyncRecord entity) {
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncRecord entity) {
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
