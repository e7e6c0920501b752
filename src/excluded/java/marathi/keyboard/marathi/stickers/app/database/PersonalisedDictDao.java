package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps PersonalisedDict entities to the PERSONALISED_DICT table. Rows are keyed by the entity's
 * own string ID, not by a generated row ID.
 */
public class PersonalisedDictDao extends org.a.a.a_2<PersonalisedDict, String> {

    public static final String TABLENAME = "PERSONALISED_DICT";

    /**
     * Properties of entity PersonalisedDict.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index. It must equal the column's position in
         * createTable and the cursor offset read in d.
         */
        public final static org.a.a.g id = new org.a.a.g(0, String.class, "id", true, "ID");
        public final static org.a.a.g path = new org.a.a.g(1, String.class, "path", false, "PATH");
        public final static org.a.a.g isUpdated = new org.a.a.g(2, boolean.class, "isUpdated", false, "IS_UPDATED");
        public final static org.a.a.g version = new org.a.a.g(3, Integer.class, "version", false, "VERSION");
    }


    public PersonalisedDictDao(org.a.a.c.a_2 config, AppDatabase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the bind positions (index + 1) and the cursor offsets used
        // below, so reordering a column means changing all three.
        db.a("CREATE TABLE " + constraint + "\"PERSONALISED_DICT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"IS_UPDATED\" INTEGER," + // 2: isUpdated
                "\"VERSION\" INTEGER);"); // 3: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSONALISED_DICT\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(org.a.a.a.c_2 stmt, PersonalisedDict entity) {
        stmt.d();
 
        // ID is NOT NULL and is bound without a null check, so an entity with a null ID cannot be
        // written.
        stmt.a(1, entity.getId());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.a(2, path);
        }
 
        // Booleans are stored as 1 or 0, and d reads any nonzero value back as true.
        stmt.a(3, entity.getIsUpdated() ? 1L : 0L);
 
        // A null version is left unbound, so the column stays NULL and d returns it as null again.
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.a(4, version);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, PersonalisedDict entity) {
        // Clearing first keeps a previously bound entity's path or version out of the positions
        // skipped below for null fields.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
 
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

    /** Reads the primary key at the given column offset. */
    @Override
    public String c(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** Reads an entity starting at the given column offset. */
    @Override
    public PersonalisedDict d(Cursor cursor, int offset) {
        PersonalisedDict entity = new PersonalisedDict(
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getShort(offset + 2) != 0, // isUpdated
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // version
        );
        return entity;
    }
    
    /** Returns the key after an insert; the key is the entity's own ID. */
    @Override
    protected final String a(PersonalisedDict entity, long rowId) {
        // rowId is ignored because the caller supplies the key, not SQLite.
        return entity.getId();
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public String a(PersonalisedDict entity) {
        if(entity != null) {
            return entity.getId();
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
