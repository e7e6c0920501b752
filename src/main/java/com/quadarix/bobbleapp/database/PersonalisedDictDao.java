package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PERSONALISED_DICT": one personalised dictionary file per id.
 */
public class PersonalisedDictDao extends AbstractDao<PersonalisedDict, String> {

    public static final String TABLENAME = "PERSONALISED_DICT";

    /**
     * Properties of entity PersonalisedDict.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property path = new Property(1, String.class, "path", false, "PATH");
        public final static Property isUpdated = new Property(2, boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static Property version = new Property(3, Integer.class, "version", false, "VERSION");
    }

    public PersonalisedDictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERSONALISED_DICT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PATH\" TEXT ," + // 1: path
                "\"IS_UPDATED\" INTEGER NOT NULL ," + // 2: isUpdated
                "\"VERSION\" INTEGER);"); // 3: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONALISED_DICT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonalisedDict entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getIsUpdated() ? 1L : 0L);

        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonalisedDict entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getIsUpdated() ? 1L : 0L);

        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PersonalisedDict readEntity(Cursor cursor, int offset) {
        PersonalisedDict entity = new PersonalisedDict( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getShort(offset + 2) != 0,
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonalisedDict entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsUpdated(cursor.getShort(offset + 2) != 0);
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(PersonalisedDict entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(PersonalisedDict entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PersonalisedDict entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
