package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Maps Referral entities to the REFERRAL table, keyed by name.
 */
public class ReferralDao extends org.a.a.a_2<Referral, String> {

    public static final String TABLENAME = "REFERRAL";

    /**
     * Properties of entity Referral.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static org.a.a.g name = new org.a.a.g(0, String.class, "name", true, "NAME");
        public final static org.a.a.g showTab = new org.a.a.g(1, boolean.class, "showTab", false, "SHOW_TAB");
        public final static org.a.a.g tabName = new org.a.a.g(2, String.class, "tabName", false, "TAB_NAME");
        public final static org.a.a.g url = new org.a.a.g(3, String.class, "url", false, "URL");
        public final static org.a.a.g createdAt = new org.a.a.g(4, Date.class, "createdAt", false, "CREATED_AT");
        public final static org.a.a.g isDeleted = new org.a.a.g(5, boolean.class, "isDeleted", false, "IS_DELETED");
    }


    public ReferralDao(org.a.a.c.a_2 config, AppDatabase daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the bind positions (index + 1) and the offsets in d. SHOW_TAB
        // and IS_DELETED hold booleans as 1 or 0, and CREATED_AT holds epoch milliseconds.
        db.a("CREATE TABLE " + constraint + "\"REFERRAL\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"SHOW_TAB\" INTEGER," + // 1: showTab
                "\"TAB_NAME\" TEXT," + // 2: tabName
                "\"URL\" TEXT," + // 3: url
                "\"CREATED_AT\" INTEGER," + // 4: createdAt
                "\"IS_DELETED\" INTEGER);"); // 5: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFERRAL\"";
        db.a(sql);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(org.a.a.a.c_2 stmt, Referral entity) {
        stmt.d();
 
        // NAME is the NOT NULL key and is bound without a check.
        stmt.a(1, entity.getName());
 
        stmt.a(2, entity.getShowTab() ? 1L: 0L);
 
        String tabName = entity.getTabName();
        if (tabName != null) {
            stmt.a(3, tabName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.a(4, url);
        }
 
        // Dates are stored as milliseconds since the epoch. For example, a Date whose getTime() is
        // 1500 is written as 1500 and read back as new Date(1500). A null date leaves the column
        // NULL.
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.a(5, createdAt.getTime());
        }
 
        // Both boolean columns are always bound, so rows written here never hold NULL in them.
        stmt.a(6, entity.getIsDeleted() ? 1L: 0L);
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void a(SQLiteStatement stmt, Referral entity) {
        // Clearing first matters because tabName, url and createdAt are skipped when null and
        // would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getName());
 
        stmt.bindLong(2, entity.getShowTab() ? 1L: 0L);
 
        String tabName = entity.getTabName();
        if (tabName != null) {
            stmt.bindString(3, tabName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt.getTime());
        }
 
        stmt.bindLong(6, entity.getIsDeleted() ? 1L: 0L);
    }

    /** Reads the primary key at the given column offset. */
    @Override
    public String c(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** Reads an entity starting at the given column offset. */
    @Override
    public Referral d(Cursor cursor, int offset) {
        Referral entity = new Referral(
            cursor.getString(offset + 0), // name
            cursor.getShort(offset + 1) != 0, // showTab
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tabName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // createdAt
            cursor.getShort(offset + 5) != 0 // isDeleted
        );
        return entity;
    }
    
    /** Returns the key after an insert; the key is the entity's own name. */
    @Override
    protected final String a(Referral entity, long rowId) {
        // rowId is ignored because the name itself is the key.
        return entity.getName();
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public String a(Referral entity) {
        if(entity != null) {
            return entity.getName();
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
