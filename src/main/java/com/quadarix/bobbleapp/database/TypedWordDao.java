/*
 * Stores StringPair objects as rows of TYPED_WORD, where the pair's first value is the WORD
 * primary key and its second is LANGUAGE_CODE. Because the key is text rather than the SQLite
 * rowid, key methods read the first value directly and ignore row ids, and no session is kept for
 * entities.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TypedWordDao extends AbstractDao<StringPair, String> {

    public static final String TABLENAME = "TYPED_WORD";

    /**
     * Properties of entity StringPair.
     */
    public static class Properties {
        public final static Property word = new Property(0, String.class, "word", true, "WORD");
        public final static Property languageCode = new Property(1, String.class, "languageCode", false, "LANGUAGE_CODE");
    }

    public TypedWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD as a text primary key allows one row per word, so the same word cannot be stored
        // under two language codes.
        db.execSQL("CREATE TABLE " + constraint + "\"TYPED_WORD\" (" +
                "\"WORD\" TEXT PRIMARY KEY NOT NULL ," + // 0: word
                "\"LANGUAGE_CODE\" TEXT NOT NULL );"); // 1: languageCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPED_WORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StringPair entity) {
        stmt.clearBindings();
        // Neither value is null-checked. Both columns are NOT NULL, so both values must be present
        // when binding.
        stmt.bindString(1, entity.getFirst());
        stmt.bindString(2, entity.getSecond());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StringPair entity) {
        stmt.clearBindings();
        // Must stay in step with the SQLiteStatement overload above.
        stmt.bindString(1, entity.getFirst());
        stmt.bindString(2, entity.getSecond());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public StringPair readEntity(Cursor cursor, int offset) {
        // No isNull checks here, relying on the NOT NULL constraints on both columns.
        StringPair entity = new StringPair(
            cursor.getString(offset + 0), // word
            cursor.getString(offset + 1) // languageCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StringPair entity, int offset) {
        entity.setFirst(cursor.getString(offset + 0));
        entity.setSecond(cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StringPair entity, long rowId) {
        // rowId is ignored because the key is the word itself, which the insert already supplied.
        return entity.getFirst();
    }
    
    @Override
    public String getKey(StringPair entity) {
        if(entity != null) {
            return entity.getFirst();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StringPair entity) {
        // A StringPair whose first value is null counts as having no key.
        return entity.getFirst() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
