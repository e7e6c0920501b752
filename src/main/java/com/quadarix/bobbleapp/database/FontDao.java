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
 * DAO for table "FONT": sticker fonts, bundled or downloaded.
 */
public class FontDao extends AbstractDao<Font2, Long> {

    public static final String TABLENAME = "FONT";

    /**
     * Properties of entity Font2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property url = new Property(2, String.class, "url", false, "URL");
        public final static Property fontFile = new Property(3, String.class, "fontFile", false, "FONT_FILE");
        public final static Property localPath = new Property(4, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property fileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property updatedAt = new Property(6, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property downloadRequired = new Property(7, boolean.class, "downloadRequired", false, "DOWNLOAD_REQUIRED");
        public final static Property isDeleted = new Property(8, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    public FontDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FONT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"NAME\" TEXT ," + // 1: name
                "\"URL\" TEXT ," + // 2: url
                "\"FONT_FILE\" TEXT ," + // 3: fontFile
                "\"LOCAL_PATH\" TEXT ," + // 4: localPath
                "\"FILE_NAME\" TEXT ," + // 5: fileName
                "\"UPDATED_AT\" INTEGER ," + // 6: updatedAt
                "\"DOWNLOAD_REQUIRED\" INTEGER NOT NULL ," + // 7: downloadRequired
                "\"IS_DELETED\" INTEGER NOT NULL);"); // 8: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FONT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Font2 entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String fontFile = entity.getFontFile();
        if (fontFile != null) {
            stmt.bindString(4, fontFile);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
        stmt.bindLong(8, entity.isDownloadRequired() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsDeleted() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Font2 entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String fontFile = entity.getFontFile();
        if (fontFile != null) {
            stmt.bindString(4, fontFile);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(7, updatedAt.getTime());
        }
        stmt.bindLong(8, entity.isDownloadRequired() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsDeleted() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Font2 readEntity(Cursor cursor, int offset) {
        Font2 entity = new Font2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Font2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFontFile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setDownloadRequired(cursor.getShort(offset + 7) != 0);
        entity.setIsDeleted(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Font2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Font2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Font2 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
