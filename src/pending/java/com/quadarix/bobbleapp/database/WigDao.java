package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Maps Wig2 objects to the WIG table. The schema makes name, gender and category NOT NULL, and
 * they are bound without null checks, so callers must set all three before writing.
 */
public class WigDao extends en.a_2<Wig2, Long> {

    public static final String TABLENAME = "WIG";

    public static class Properties {
        public final static en.g_2 id = new en.g_2(0, long.class, "id", true, "ID");
        public final static en.g_2 name = new en.g_2(1, String.class, "name", false, "NAME");
        public final static en.g_2 gender = new en.g_2(2, String.class, "gender", false, "GENDER");
        public final static en.g_2 category = new en.g_2(3, String.class, "category", false, "CATEGORY");
        public final static en.g_2 info = new en.g_2(4, String.class, "info", false, "INFO");
        public final static en.g_2 updatedAt = new en.g_2(5, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static en.g_2 createdAt = new en.g_2(6, Date.class, "createdAt", false, "CREATED_AT");
    }

    public WigDao(hn.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Dates are stored as INTEGER epoch milliseconds. For example, a Date 1500 ms past the epoch
     * is stored as 1500.
     */
    public static void createTable(fn.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.j("CREATE TABLE " + constraint + "\"WIG\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"GENDER\" TEXT NOT NULL ," + // 2: gender
                "\"CATEGORY\" TEXT NOT NULL ," + // 3: category
                "\"INFO\" TEXT," + // 4: info
                "\"UPDATED_AT\" INTEGER," + // 5: updatedAt
                "\"CREATED_AT\" INTEGER);"); // 6: createdAt
    }

    public static void dropTable(fn.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIG\"";
        db.j(sql);
    }

    @Override
    protected final void d(final SQLiteStatement stmt, final Wig2 entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWigId());
        // bindString rejects a null value with IllegalArgumentException, so a null name, gender or
        // category fails here before the statement runs.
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
    protected final void e(final fn.c_2 stmt, final Wig2 entity) {
        stmt.E();
        // Mirrors d above: same indexes, same required fields, same millisecond dates.
        stmt.t(1, entity.getWigId());
        stmt.k(2, entity.getWigName());
        stmt.k(3, entity.getWigGender());
        stmt.k(4, entity.getWigCategory());

        String info = entity.getWigInfo();
        if (info != null) {
            stmt.k(5, info);
        }

        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.t(6, updatedAt.getTime());
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.t(7, createdAt.getTime());
        }
    }

    @Override
    public Long o(Wig2 entity) {
        if (entity != null) {
            return entity.getWigId();
        } else {
            return null;
        }
    }

    @Override
    public Wig2 I(Cursor cursor, int offset) {
        // Name, gender and category are read without isNull because the schema forbids NULL in
        // those columns. Info and both dates may come back null.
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
    public void J(Cursor cursor, Wig2 entity, int offset) {
        entity.setWigId(cursor.getLong(offset + 0));
        entity.setWigName(cursor.getString(offset + 1));
        entity.setWigGender(cursor.getString(offset + 2));
        entity.setWigCategory(cursor.getString(offset + 3));
        entity.setWigInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setCreatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
    }

    @Override
    public Long K(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long P(Wig2 entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, so the inserted rowid is the wig id and is written back into
        // the entity.
        entity.setWigId(rowId);
        return rowId;
    }

    @Override
    protected final boolean x() {
        return true;
    }

}
