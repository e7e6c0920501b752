/*
 * Stores WigV2 objects in a six-column table with a long primary key. Unlike WigDao, every column
 * besides the key allows NULL, so each text field is bound only when present and read back through
 * an isNull check. The Properties ordinals fix the order that the bind indexes and cursor offsets
 * follow.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class WigV2Dao extends AbstractDao<WigV2, Long> {

    public static final String TABLENAME = "WIG_V2";

    public static class Properties {
        /**
         * Ordinal n is cursor offset+n and bind index n+1. For example, type is ordinal 5, bind
         * index 6 and offset+5.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property subType = new Property(3, String.class, "subType", false, "SUB_TYPE");
        public final static Property info = new Property(4, String.class, "info", false, "INFO");
        public final static Property type = new Property(5, String.class, "type", false, "TYPE");
    }

    public WigV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID is NOT NULL. The other five columns accept NULL, which the null checks in the
        // bind and read code rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"WIG_V2\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"GENDER\" TEXT," + // 2: gender
                "\"SUB_TYPE\" TEXT," + // 3: subType
                "\"INFO\" TEXT," + // 4: info
                "\"TYPE\" TEXT);"); // 5: type
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIG_V2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final WigV2 entity) {
        // Clearing first ensures that a null field below leaves its parameter NULL, not the value
        // from the last entity bound to this reused statement.
        stmt.clearBindings();
        // The id is a primitive long, so it is bound without a check.
        stmt.bindLong(1, entity.getWigId());

        // Each text field is bound only if non-null. A null name, for example, leaves index 2
        // NULL.
        String name = entity.getWigName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String gender = entity.getWigGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String subType = entity.getWigSubType();
        if (subType != null) {
            stmt.bindString(4, subType);
        }

        String info = entity.getWigInfo();
        if (info != null) {
            stmt.bindString(5, info);
        }

        String type = entity.getWigType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final WigV2 entity) {
        // Same binding for the DatabaseStatement wrapper. Both overloads must keep the same index
        // order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWigId());

        String name = entity.getWigName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String gender = entity.getWigGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String subType = entity.getWigSubType();
        if (subType != null) {
            stmt.bindString(4, subType);
        }

        String info = entity.getWigInfo();
        if (info != null) {
            stmt.bindString(5, info);
        }

        String type = entity.getWigType();
        if (type != null) {
            stmt.bindString(6, type);
        }
    }

    @Override
    public Long getKey(WigV2 entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed.
        if (entity != null) {
            return entity.getWigId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WigV2 entity) {
        // Throws on every call. The primitive id has no unset state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public WigV2 readEntity(Cursor cursor, int offset) {
        // The id column is read directly because it is NOT NULL, and every other column goes
        // through isNull. With offset 3, id comes from column 3 and type from column 8.
        WigV2 entity = new WigV2(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gender
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // info
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WigV2 entity, int offset) {
        // Refills an existing object, overwriting all six fields with the row's values, nulls
        // included.
        entity.setWigId(cursor.getLong(offset + 0));
        entity.setWigName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWigGender(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWigSubType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWigInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWigType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so getLong needs no null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WigV2 entity, long rowId) {
        // Because the INTEGER PRIMARY KEY is the rowid, the new row's rowId is the entity's id,
        // and it is stored back before being returned.
        entity.setWigId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh operations on WigV2 entities.
        return true;
    }

}
