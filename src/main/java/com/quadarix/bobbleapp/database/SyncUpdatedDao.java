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
 * DAO for table "SYNC_UPDATED": the last update time of each synced content kind.
 */
public class SyncUpdatedDao extends AbstractDao<ContentMetadata, Long> {

    public static final String TABLENAME = "SYNC_UPDATED";

    /**
     * Properties of entity ContentMetadata.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Thumbnail = new Property(3, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property IconUrl = new Property(4, String.class, "iconUrl", false, "ICON_URL");
        public final static Property UpdatedDate = new Property(5, Date.class, "updatedDate", false, "UPDATED_DATE");
    }

    public SyncUpdatedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_UPDATED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"TITLE\" TEXT ," + // 1: Title
                "\"SUBTITLE\" TEXT ," + // 2: Subtitle
                "\"THUMBNAIL\" TEXT ," + // 3: Thumbnail
                "\"ICON_URL\" TEXT ," + // 4: IconUrl
                "\"UPDATED_DATE\" INTEGER);"); // 5: UpdatedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_UPDATED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentMetadata entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }

        String Subtitle = entity.getSubtitle();
        if (Subtitle != null) {
            stmt.bindString(3, Subtitle);
        }

        String Thumbnail = entity.getThumbnail();
        if (Thumbnail != null) {
            stmt.bindString(4, Thumbnail);
        }

        String IconUrl = entity.getIconUrl();
        if (IconUrl != null) {
            stmt.bindString(5, IconUrl);
        }

        Date UpdatedDate = entity.getUpdatedDate();
        if (UpdatedDate != null) {
            stmt.bindLong(6, UpdatedDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentMetadata entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }

        String Subtitle = entity.getSubtitle();
        if (Subtitle != null) {
            stmt.bindString(3, Subtitle);
        }

        String Thumbnail = entity.getThumbnail();
        if (Thumbnail != null) {
            stmt.bindString(4, Thumbnail);
        }

        String IconUrl = entity.getIconUrl();
        if (IconUrl != null) {
            stmt.bindString(5, IconUrl);
        }

        Date UpdatedDate = entity.getUpdatedDate();
        if (UpdatedDate != null) {
            stmt.bindLong(6, UpdatedDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContentMetadata readEntity(Cursor cursor, int offset) {
        ContentMetadata entity = new ContentMetadata( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContentMetadata entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContentMetadata entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContentMetadata entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentMetadata entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
