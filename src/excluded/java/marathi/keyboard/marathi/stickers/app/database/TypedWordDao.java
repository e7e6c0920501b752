/*
 * Maps TypedWord objects to the two-column TYPED_WORD table, keyed by the word text itself rather
 * than by a numeric id. Both columns are TEXT NOT NULL, both bindValues overloads bind them
 * without null checks, and readEntity reads them back in the same order from the given cursor
 * offset.
 */
package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TYPED_WORD".
*/
public class TypedWordDao extends AbstractDao<TypedWord, String> {

    public static final String TABLENAME = "TYPED_WORD";

    /**
     * Properties of entity TypedWord, one per column.
     */
    public static class Properties {
        /**
         * WORD is the primary key, so a given word appears at most once in the table whatever its
         * languageCode.
         */
        public final static Property Word = new Property(0, String.class, "word", true, "WORD");
        public final static Property LanguageCode = new Property(1, String.class, "languageCode", false, "LANGUAGE_CODE");
    }


    public TypedWordDao(DaoConfig config, AppDatabase database) {
        super(config, database);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL, so SQLite rejects any row lacking either value.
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
    protected final void bindValues(DatabaseStatement stmt, TypedWord entity) {
        stmt.clearBindings();
 
        String word = entity.getWord();
        // The word binds at index 1 and the language code at 2, matching the column order WORD,
        // LANGUAGE_CODE.
        stmt.bindString(1, word);
        stmt.bindString(2, entity.getLanguageCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypedWord entity) {
        stmt.clearBindings();
 
        String word = entity.getWord();
        stmt.bindString(1, word);
        stmt.bindString(2, entity.getLanguageCode());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column at the given offset.
        return cursor.getString(offset + 0);
    }    

    @Override
    public TypedWord readEntity(Cursor cursor, int offset) {
        TypedWord entity = new TypedWord(
            cursor.getString(offset + 0), // word
            cursor.getString(offset + 1) // languageCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TypedWord entity, int offset) {
        entity.setWord(cursor.getString(offset + 0));
        entity.setLanguageCode(cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TypedWord entity, long rowId) {
        // The key is the word text, not a rowid, so the insert's rowId is ignored and the entity's
        // word is returned unchanged.
        return entity.getWord();
    }
    
    @Override
    public String getKey(TypedWord entity) {
        if(entity != null) {
            return entity.getWord();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypedWord entity) {
        // An entity counts as keyed once its word is non-null.
        return entity.getWord() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
