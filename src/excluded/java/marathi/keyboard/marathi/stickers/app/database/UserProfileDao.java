/*
 * Maps UserProfile objects to the eight-column USER_PROFILE table keyed by cloudAccountId, through
 * greenDAO's AbstractDao. The Property ordinals, createTable column order, bind indexes (ordinal
 * plus one) and cursor offsets all follow the same order, so a new column must be added to each.
 * Writes bind every non-null field and leave nulls as SQL NULL after clearBindings; reads turn
 * NULL columns back into Java null. The key is an INTEGER PRIMARY KEY, so an insert's row id
 * becomes the profile's cloudAccountId.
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
 * DAO for table "USER_PROFILE".
*/
public class UserProfileDao extends AbstractDao<UserProfile, Long> {

    public static final String TABLENAME = "USER_PROFILE";

    /**
     * Properties of entity UserProfile, one per column.
     */
    public static class Properties {
        /**
         * Ordinal 0, CLOUD_ACCOUNT_ID, is the primary key and is declared long.class, so it is
         * bound and read without a null check.
         */
        public final static Property CloudAccountId = new Property(0, long.class, "cloudAccountId", true, "CLOUD_ACCOUNT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "BIRTHDAY");
        public final static Property ProfileImagePath = new Property(4, String.class, "profileImagePath", false, "PROFILE_IMAGE_PATH");
        public final static Property ProfileImageURL = new Property(5, String.class, "profileImageURL", false, "PROFILE_IMAGE_URL");
        /**
         * Both status fields are nullable Integers in INTEGER columns; this DAO imposes no range
         * on them.
         */
        public final static Property SyncStatus = new Property(6, Integer.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property ImageSyncStatus = new Property(7, Integer.class, "imageSyncStatus", false, "IMAGE_SYNC_STATUS");
    }


    /**
     * This constructor keeps no reference to the AppDatabase, and no attachEntity override here
     * hands one to profiles.
     */
    public UserProfileDao(DaoConfig config, AppDatabase database) {
        super(config, database);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, a no-op on an existing table; false
        // makes SQLite raise an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CLOUD_ACCOUNT_ID as INTEGER PRIMARY KEY aliases the SQLite rowid; the other seven
        // columns accept NULL.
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below for being null
        // cannot keep the value bound for a previous profile.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCloudAccountId());

        // Example: a profile with a name and a null gender binds the name at 2 and leaves 3 NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }

        String profileImagePath = entity.getProfileImagePath();
        if (profileImagePath != null) {
            stmt.bindString(5, profileImagePath);
        }

        String profileImageURL = entity.getProfileImageURL();
        if (profileImageURL != null) {
            stmt.bindString(6, profileImageURL);
        }

        // syncStatus binds as a long at 7 and imageSyncStatus at 8; readEntity reads them back
        // with getInt at offsets 6 and 7.
        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(7, syncStatus);
        }

        Integer imageSyncStatus = entity.getImageSyncStatus();
        if (imageSyncStatus != null) {
            stmt.bindLong(8, imageSyncStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Same mapping as the DatabaseStatement overload; the two must be changed together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCloudAccountId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
 
        String profileImagePath = entity.getProfileImagePath();
        if (profileImagePath != null) {
            stmt.bindString(5, profileImagePath);
        }
 
        String profileImageURL = entity.getProfileImageURL();
        if (profileImageURL != null) {
            stmt.bindString(6, profileImageURL);
        }
 
        Integer syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindLong(7, syncStatus);
        }
 
        Integer imageSyncStatus = entity.getImageSyncStatus();
        if (imageSyncStatus != null) {
            stmt.bindLong(8, imageSyncStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at the offset, e.g. offset 3 reads CLOUD_ACCOUNT_ID
        // from column 3.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Builds the profile through its all-fields constructor in Property order; every column
        // but the key goes through isNull so SQL NULL stays Java null.
        UserProfile entity = new UserProfile(
            cursor.getLong(offset + 0), // cloudAccountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profileImagePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profileImageURL
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // syncStatus
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // imageSyncStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refills an existing profile in place with the same mapping as the constructor form.
        entity.setCloudAccountId(cursor.getLong(offset + 0));
        // As in the constructor form, a NULL column overwrites the field with null rather than
        // keeping the old value.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfileImagePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfileImageURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSyncStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setImageSyncStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
     
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // The row id equals the key because the key column aliases the rowid; it is written into
        // the entity and returned.
        entity.setCloudAccountId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserProfile entity) {
        // Returns null for a null entity; otherwise the id is boxed into a Long.
        if(entity != null) {
            return entity.getCloudAccountId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // Every call throws UnsupportedOperationException, whatever the profile.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write back into the entity, such as the key set after
        // insert.
        return true;
    }
    
}
