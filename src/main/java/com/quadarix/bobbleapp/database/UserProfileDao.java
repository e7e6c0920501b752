/*
 * Converts between MessageRecord objects and rows through greenDAO's AbstractDao hooks.
 * createTable and dropTable manage the schema. The two bindValues overloads write one entity into
 * a prepared insert or update statement. The readEntity pair and readKey build or refill entities
 * from a cursor row. In column order, the record's id, text, language, content, label, tag, send
 * status and upload status fill the account id, name, gender, birthday, image path, image URL and
 * the two sync-status columns.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps MessageRecord objects to the USER_PROFILE table, keyed by the cloud account id. Four
 * lists must agree on column positions: the Properties ordinals, the CREATE TABLE column order,
 * the 1-based bind indexes and the cursor offsets.
 */
public class UserProfileDao extends AbstractDao<MessageRecord, Long> {

    public static final String TABLENAME = "USER_PROFILE";

    /**
     * The first Property argument is the zero-based column position used by readEntity offsets.
     * The boolean marks the primary key, and it is true only for cloudAccountId. The last argument
     * is the SQL column name.
     */
    public static class Properties {
        public final static Property cloudAccountId = new Property(0, long.class, "cloudAccountId", true, "CLOUD_ACCOUNT_ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property birthday = new Property(3, String.class, "birthday", false, "BIRTHDAY");
        public final static Property profileImagePath = new Property(4, String.class, "profileImagePath", false, "PROFILE_IMAGE_PATH");
        public final static Property profileImageUrl = new Property(5, String.class, "profileImageURL", false, "PROFILE_IMAGE_URL");
        public final static Property syncStatus = new Property(6, Integer.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property imageSyncStatus = new Property(7, Integer.class, "imageSyncStatus", false, "IMAGE_SYNC_STATUS");
    }

    /**
     * The base class keeps the config's table metadata and the session used by the shared query
     * and cache machinery.
     */
    public UserProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it against an
        // existing database does not fail. With false, SQLite raises an error if USER_PROFILE
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE\" (" +
                "\"CLOUD_ACCOUNT_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: cloudAccountId
                "\"NAME\" TEXT," + // 1: name
                "\"GENDER\" TEXT," + // 2: gender
                "\"BIRTHDAY\" TEXT," + // 3: birthday
                "\"PROFILE_IMAGE_PATH\" TEXT," + // 4: profileImagePath
                "\"PROFILE_IMAGE_URL\" TEXT," + // 5: profileImageURL
                "\"SYNC_STATUS\" INTEGER," + // 6: syncStatus
                "\"IMAGE_SYNC_STATUS\" INTEGER);"); // 7: imageSyncStatus
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With true, dropping a table that is absent is not an error. With false, SQLite reports
        // one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final MessageRecord entity) {
        // The statement is reused across entities. Clearing it first is what makes each skipped
        // null bind below end up as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        // The key is a primitive long, so it is bound with no null check. Bind indexes are one
        // more than the Property ordinal, for example ordinal 0 binds to index 1.
        stmt.bindLong(1, entity.getId());

        String name = entity.getText();
        // Each optional column is bound only when it has a value. Otherwise it stays NULL thanks
        // to clearBindings.
        if (name != null) {
            stmt.bindString(2, name);
        }

        String gender = entity.getLanguage();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String birthday = entity.getContent();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }

        String profileImagePath = entity.getLabel();
        if (profileImagePath != null) {
            stmt.bindString(5, profileImagePath);
        }

        String profileImageUrl = entity.getTag();
        if (profileImageUrl != null) {
            stmt.bindString(6, profileImageUrl);
        }

        // The Integer is unboxed to long by bindLong, so a status of 3 is stored as INTEGER 3. A
        // null status leaves index 7 NULL.
        Integer syncStatus = entity.getSendStatus();
        if (syncStatus != null) {
            stmt.bindLong(7, syncStatus);
        }

        Integer imageSyncStatus = entity.getUploadStatus();
        if (imageSyncStatus != null) {
            stmt.bindLong(8, imageSyncStatus);
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final MessageRecord entity) {
        // The same binding, written for greenDAO's DatabaseStatement wrapper. Its index order must
        // stay identical to the SQLiteStatement overload, or rows would differ depending on which
        // statement type the base class uses.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getText();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String gender = entity.getLanguage();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String birthday = entity.getContent();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }

        String profileImagePath = entity.getLabel();
        if (profileImagePath != null) {
            stmt.bindString(5, profileImagePath);
        }

        String profileImageUrl = entity.getTag();
        if (profileImageUrl != null) {
            stmt.bindString(6, profileImageUrl);
        }

        Integer syncStatus = entity.getSendStatus();
        if (syncStatus != null) {
            stmt.bindLong(7, syncStatus);
        }

        Integer imageSyncStatus = entity.getUploadStatus();
        if (imageSyncStatus != null) {
            stmt.bindLong(8, imageSyncStatus);
        }
    }

    @Override
    public Long getKey(MessageRecord entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageRecord entity) {
        // Throws on every call. The key is a primitive long, so there is no unset state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public MessageRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 2, the account id
        // is read from column 2 and imageSyncStatus from column 9. Each nullable column is checked
        // with isNull first, so NULL comes back as null rather than an empty or zero value.
        MessageRecord entity = new MessageRecord(
                cursor.getLong(offset + 0), // cloudAccountId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gender
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profileImagePath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profileImageUrl
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // syncStatus
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // imageSyncStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageRecord entity, int offset) {
        // Refills an existing object from the same column layout as the constructor form. Every
        // field is overwritten, including ones that were non-null before.
        entity.setId(cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Without the isNull check, a NULL status could not be told apart from a stored number.
        entity.setSendStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUploadStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key column. It needs no null check because the schema declares it
        // NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageRecord entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite rowid is the key value, so the inserted
        // row's id is copied back into the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run update and refresh operations on this entity type.
        return true;
    }

}
