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
 * DAO for table "REFERRAL", one row per referral tab keyed by its name.
 */
public class ReferralDao extends AbstractDao<LocalContentEntity, String> {

    public static final String TABLENAME = "REFERRAL";

    /**
     * Properties of entity LocalContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property label = new Property(0, String.class, "label", true, "NAME");
        public final static Property selected = new Property(1, boolean.class, "selected", false, "SHOW_TAB");
        public final static Property category = new Property(2, String.class, "category", false, "TAB_NAME");
        public final static Property description = new Property(3, String.class, "description", false, "URL");
        public final static Property createdAt = new Property(4, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property downloaded = new Property(5, boolean.class, "downloaded", false, "IS_DELETED");
    }

    public ReferralDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REFERRAL\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: label
                "\"SHOW_TAB\" INTEGER NOT NULL ," + // 1: selected
                "\"TAB_NAME\" TEXT ," + // 2: category
                "\"URL\" TEXT ," + // 3: description
                "\"CREATED_AT\" INTEGER ," + // 4: createdAt
                "\"IS_DELETED\" INTEGER NOT NULL);"); // 5: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFERRAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalContentEntity entity) {
        stmt.clearBindings();

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
        stmt.bindLong(2, entity.isSelected() ? 1L : 0L);

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt.getTime());
        }
        stmt.bindLong(6, entity.isDownloaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalContentEntity entity) {
        stmt.clearBindings();

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
        stmt.bindLong(2, entity.isSelected() ? 1L : 0L);

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt.getTime());
        }
        stmt.bindLong(6, entity.isDownloaded() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LocalContentEntity readEntity(Cursor cursor, int offset) {
        LocalContentEntity entity = new LocalContentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getShort(offset + 1) != 0,
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)),
            cursor.getShort(offset + 5) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalContentEntity entity, int offset) {
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSelected(cursor.getShort(offset + 1) != 0);
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setDownloaded(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(LocalContentEntity entity, long rowId) {
        return entity.getLabel();
    }

    @Override
    public String getKey(LocalContentEntity entity) {
        if (entity != null) {
            return entity.getLabel();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalContentEntity entity) {
        return entity.getLabel() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
