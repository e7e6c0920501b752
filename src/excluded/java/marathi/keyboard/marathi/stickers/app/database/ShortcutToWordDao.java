package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps a shortcut string to a word in SHORTCUT_TO_WORD. Because the shortcut is the primary key,
 * each shortcut holds at most one word.
 */
public class ShortcutToWordDao extends org.a.a.a_2<ShortcutToWord, String> {

    public static final String TABLENAME = "SHORTCUT_TO_WORD";

    /**
     * Properties of entity ShortcutToWord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static org.a.a.g shortcut = new org.a.a.g(0, String.class, "shortcut", true, "SHORTCUT");
        public final static org.a.a.g word = new org.a.a.g(1, String.class, "word", false, "WORD");
    }


    public ShortcutToWordDao(org.a.a.c.a_2 config, AppDatabase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the bind positions (index + 1) and the offsets read in d.
        db.a("CREATE TABLE " + constraint + "\"SHORTCUT_TO_WORD\" (" +
                "\"SHORTCUT\" TEXT PRIMARY KEY NOT NULL ," + // 0: shortcut
                "\"WORD\" TEXT);"); // 1: word
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHORTCUT_TO_WORD\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(org.a.a.a.c_2 stmt, ShortcutToWord entity) {
        stmt.d();
 
        // SHORTCUT is NOT NULL and is bound unconditionally, so a null shortcut cannot be stored.
        stmt.a(1, entity.getShortcut());
 
        String word = entity.getWord();
        if (word != null) {
            stmt.a(2, word);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, ShortcutToWord entity) {
        // Clearing first means a null word is stored as NULL rather than as the word of the
        // previously bound entity.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getShortcut());
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public String c(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** Reads an entity starting at the given column offset. */
    @Override
    public ShortcutToWord d(Cursor cursor, int offset) {
        // A NULL word column reads back as null, not as an empty string.
        ShortcutToWord entity = new ShortcutToWord(
            cursor.getString(offset + 0), // shortcut
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // word
        );
        return entity;
    }
    
    /** Returns the key after an insert; the key is the entity's own shortcut. */
    @Override
    protected final String a(ShortcutToWord entity, long rowId) {
        // rowId is ignored because the shortcut itself is the key.
        return entity.getShortcut();
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public String a(ShortcutToWord entity) {
        if(entity != null) {
            return entity.getShortcut();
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
