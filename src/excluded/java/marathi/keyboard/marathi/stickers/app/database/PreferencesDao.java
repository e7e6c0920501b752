package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Stores CacheEntry key/value pairs in the PREFERENCES table, keyed by the entry's string key.
 */
public class PreferencesDao extends org.a.a.a_2<CacheEntry, String> {

    public static final String TABLENAME = "PREFERENCES";

    /**
     * Properties of entity CacheEntry.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static org.a.a.g key = new org.a.a.g(0, String.class, "key", true, "KEY");
        public final static org.a.a.g value = new org.a.a.g(1, String.class, "value", false, "VALUE");
    }


    public PreferencesDao(org.a.a.c.a_2 config, AppDatabase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the bind positions (index + 1) and the cursor offsets read in d.
        db.a("CREATE TABLE " + constraint + "\"PREFERENCES\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREFERENCES\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(org.a.a.a.c_2 stmt, CacheEntry entity) {
        stmt.d();
 
        // KEY is NOT NULL and is bound unconditionally, so an entry with a null key cannot be
        // stored.
        stmt.a(1, entity.getKey());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.a(2, value);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, CacheEntry entity) {
        // Clearing first means a null value is stored as NULL rather than reusing the previous
        // entity's bound value.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getKey());
 
        // A null value is not bound and stays NULL, and d maps NULL back to null rather than to an
        // empty string.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public String c(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** Reads an entity starting at the given column offset. */
    @Override
    public CacheEntry d(Cursor cursor, int offset) {
        CacheEntry entity = new CacheEntry(
            cursor.getString(offset + 0), // key

            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value

        );
        return entity;
    }
    
    /** Returns the key after an insert; the key is the entity's own key. */
    @Override
    protected final String a(CacheEntry entity, long rowId) {
        // rowId is ignored because the entity supplies its own key.
        return entity.getKey();
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public String a(CacheEntry entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override    
    protected final boolean a() {
        return true;
    }
    
}
