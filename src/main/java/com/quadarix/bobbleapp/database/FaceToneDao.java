package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FACE_TONE": the skin tones a head can be drawn with.
 */
public class FaceToneDao extends AbstractDao<FaceTone, Long> {

    public static final String TABLENAME = "FACE_TONE";

    /**
     * Properties of entity FaceTone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FaceToneId = new Property(0, Long.class, "faceToneId", true, "_id");
        public final static Property mainColor = new Property(1, String.class, "mainColor", false, "MAIN_COLOR");
        public final static Property highlightColor = new Property(2, String.class, "highlightColor", false, "HIGHLIGHT_COLOR");
        public final static Property shadeColor = new Property(3, String.class, "shadeColor", false, "SHADE_COLOR");
        public final static Property category = new Property(4, String.class, "category", false, "CATEGORY");
        public final static Property gender = new Property(5, String.class, "gender", false, "GENDER");
        public final static Property showInPallate = new Property(6, boolean.class, "showInPallate", false, "SHOW_IN_PALLATE");
        public final static Property status = new Property(7, String.class, "status", false, "STATUS");
    }

    public FaceToneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACE_TONE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: FaceToneId
                "\"MAIN_COLOR\" TEXT ," + // 1: mainColor
                "\"HIGHLIGHT_COLOR\" TEXT ," + // 2: highlightColor
                "\"SHADE_COLOR\" TEXT ," + // 3: shadeColor
                "\"CATEGORY\" TEXT ," + // 4: category
                "\"GENDER\" TEXT ," + // 5: gender
                "\"SHOW_IN_PALLATE\" INTEGER NOT NULL ," + // 6: showInPallate
                "\"STATUS\" TEXT);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACE_TONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FaceTone entity) {
        stmt.clearBindings();

        Long FaceToneId = entity.getId();
        if (FaceToneId != null) {
            stmt.bindLong(1, FaceToneId);
        }

        String mainColor = entity.getMainColor();
        if (mainColor != null) {
            stmt.bindString(2, mainColor);
        }

        String highlightColor = entity.getHighlightColor();
        if (highlightColor != null) {
            stmt.bindString(3, highlightColor);
        }

        String shadeColor = entity.getShadeColor();
        if (shadeColor != null) {
            stmt.bindString(4, shadeColor);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }
        stmt.bindLong(7, entity.getShowInPallate() ? 1L : 0L);

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaceTone entity) {
        stmt.clearBindings();

        Long FaceToneId = entity.getId();
        if (FaceToneId != null) {
            stmt.bindLong(1, FaceToneId);
        }

        String mainColor = entity.getMainColor();
        if (mainColor != null) {
            stmt.bindString(2, mainColor);
        }

        String highlightColor = entity.getHighlightColor();
        if (highlightColor != null) {
            stmt.bindString(3, highlightColor);
        }

        String shadeColor = entity.getShadeColor();
        if (shadeColor != null) {
            stmt.bindString(4, shadeColor);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }
        stmt.bindLong(7, entity.getShowInPallate() ? 1L : 0L);

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FaceTone readEntity(Cursor cursor, int offset) {
        FaceTone entity = new FaceTone( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getShort(offset + 6) != 0,
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FaceTone entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMainColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHighlightColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShadeColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowInPallate(cursor.getShort(offset + 6) != 0);
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(FaceTone entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FaceTone entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FaceTone entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
