/*
 * Stores Wig2 objects in a seven-column table with a long primary key. Name, gender and category
 * are required, while info and two timestamps are optional. Dates go to the database as
 * millisecond counts through getTime and come back through new Date(long). The bind, read and key
 * methods share one column order, fixed by the Properties ordinals.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public class WigDao extends AbstractDao<Wig2, Long> {

    public static final String TABLENAME = "WIG";

    public static class Properties {
        /**
         * Each ordinal is both the zero-based cursor offset and one less than the bind index. For
         * example, updatedAt is ordinal 5, bind index 6 and cursor offset+5.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property info = new Property(4, String.class, "info", false, "INFO");
        public final static Property updatedAt = new Property(5, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property createdAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
    }

    public WigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on NAME, GENDER and CATEGORY is why the bind and read code below handles those
        // three without null checks. The two Date fields are stored as INTEGER milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"WIG\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"GENDER\" TEXT NOT NULL ," + // 2: gender
                "\"CATEGORY\" TEXT NOT NULL ," + // 3: category
                "\"INFO\" TEXT," + // 4: info
                "\"UPDATED_AT\" INTEGER," + // 5: updatedAt
                "\"CREATED_AT\" INTEGER);"); // 6: createdAt
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final Wig2 entity) {
        // Clearing first lets each skipped optional field end up NULL instead of a value left from
        // a previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWigId());
        // Bound unconditionally, so the entity must carry non-null name, gender and category. A
        // null cannot be stored in these NOT NULL columns.
        stmt.bindString(2, entity.getWigName());
        stmt.bindString(3, entity.getWigGender());
        stmt.bindString(4, entity.getWigCategory());

        String info = entity.getWigInfo();
        if (info != null) {
            stmt.bindString(5, info);
        }

        // Only dates that are present are written, as getTime milliseconds. A Date of 1500 ms
        // stores 1500. A null date leaves the column NULL.
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(7, createdAt.getTime());
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final Wig2 entity) {
        // Same binding for the DatabaseStatement wrapper. The two overloads must keep identical
        // index order and null rules.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWigId());
        stmt.bindString(2, entity.getWigName());
        stmt.bindString(3, entity.getWigGender());
        stmt.bindString(4, entity.getWigCategory());

        String info = entity.getWigInfo();
        if (info != null) {
            stmt.bindString(5, info);
        }

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(7, createdAt.getTime());
        }
    }

    @Override
    public Long getKey(Wig2 entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed.
        if (entity != null) {
            return entity.getWigId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Wig2 entity) {
        // Throws on every call. The id is a primitive long, so there is no unset key to detect.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public Wig2 readEntity(Cursor cursor, int offset) {
        // The three NOT NULL text columns are read directly, and the optional ones go through
        // isNull first. A stored 1500 becomes new Date(1500), while NULL stays null rather than
        // turning into a date at 0 ms.
        Wig2 entity = new Wig2(
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getString(offset + 2), // gender
                cursor.getString(offset + 3), // category
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // info
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // updatedAt
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // createdAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Wig2 entity, int offset) {
        // Overwrites every field of an existing object, using the same columns and null rules as
        // the constructor form.
        entity.setWigId(cursor.getLong(offset + 0));
        entity.setWigName(cursor.getString(offset + 1));
        entity.setWigGender(cursor.getString(offset + 2));
        entity.setWigCategory(cursor.getString(offset + 3));
        entity.setWigInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setCreatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so getLong needs no null check here.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Wig2 entity, long rowId) {
        // The INTEGER PRIMARY KEY is the SQLite rowid, so the new row's id is written back into
        // the entity and returned as its key.
        entity.setWigId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh operations on Wig2 entities.
        return true;
    }

}
