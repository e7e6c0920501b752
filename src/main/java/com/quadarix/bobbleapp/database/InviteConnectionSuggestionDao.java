package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INVITE_CONNECTION_SUGGESTION": friends suggested for an invite, with their invite status.
 */
public class InviteConnectionSuggestionDao extends AbstractDao<InviteConnectionSuggestion, Long> {

    public static final String TABLENAME = "INVITE_CONNECTION_SUGGESTION";

    /**
     * Properties of entity InviteConnectionSuggestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property inviteId = new Property(1, String.class, "inviteId", false, "INVITE_ID");
        public final static Property connectionName = new Property(2, String.class, "connectionName", false, "CONNECTION_NAME");
        public final static Property inviteSource = new Property(3, Integer.class, "inviteSource", false, "INVITE_SOURCE");
        public final static Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property inviteVia = new Property(5, String.class, "inviteVia", false, "INVITE_VIA");
        public final static Property additionalDetails = new Property(6, String.class, "additionalDetails", false, "ADDITIONAL_DETAILS");
        public final static Property buttonText = new Property(7, String.class, "buttonText", false, "BUTTON_TEXT");
        public final static Property titleText = new Property(8, String.class, "titleText", false, "TITLE_TEXT");
        public final static Property localCreatedAt = new Property(9, long.class, "localCreatedAt", false, "LOCAL_CREATED_AT");
        public final static Property inviteStatus = new Property(10, Integer.class, "inviteStatus", false, "INVITE_STATUS");
    }

    public InviteConnectionSuggestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVITE_CONNECTION_SUGGESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"INVITE_ID\" TEXT ," + // 1: inviteId
                "\"CONNECTION_NAME\" TEXT ," + // 2: connectionName
                "\"INVITE_SOURCE\" INTEGER ," + // 3: inviteSource
                "\"IMAGE_URL\" TEXT ," + // 4: imageUrl
                "\"INVITE_VIA\" TEXT ," + // 5: inviteVia
                "\"ADDITIONAL_DETAILS\" TEXT ," + // 6: additionalDetails
                "\"BUTTON_TEXT\" TEXT ," + // 7: buttonText
                "\"TITLE_TEXT\" TEXT ," + // 8: titleText
                "\"LOCAL_CREATED_AT\" INTEGER NOT NULL ," + // 9: localCreatedAt
                "\"INVITE_STATUS\" INTEGER);"); // 10: inviteStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITE_CONNECTION_SUGGESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InviteConnectionSuggestion entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String inviteId = entity.getInviteId();
        if (inviteId != null) {
            stmt.bindString(2, inviteId);
        }

        String connectionName = entity.getConnectionName();
        if (connectionName != null) {
            stmt.bindString(3, connectionName);
        }

        Integer inviteSource = entity.getInviteSource();
        if (inviteSource != null) {
            stmt.bindLong(4, inviteSource);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String inviteVia = entity.getInviteVia();
        if (inviteVia != null) {
            stmt.bindString(6, inviteVia);
        }

        String additionalDetails = entity.getAdditionalDetails();
        if (additionalDetails != null) {
            stmt.bindString(7, additionalDetails);
        }

        String buttonText = entity.getButtonText();
        if (buttonText != null) {
            stmt.bindString(8, buttonText);
        }

        String titleText = entity.getTitleText();
        if (titleText != null) {
            stmt.bindString(9, titleText);
        }
        stmt.bindLong(10, entity.getTimestamp());

        Integer inviteStatus = entity.getInviteStatus();
        if (inviteStatus != null) {
            stmt.bindLong(11, inviteStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InviteConnectionSuggestion entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String inviteId = entity.getInviteId();
        if (inviteId != null) {
            stmt.bindString(2, inviteId);
        }

        String connectionName = entity.getConnectionName();
        if (connectionName != null) {
            stmt.bindString(3, connectionName);
        }

        Integer inviteSource = entity.getInviteSource();
        if (inviteSource != null) {
            stmt.bindLong(4, inviteSource);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String inviteVia = entity.getInviteVia();
        if (inviteVia != null) {
            stmt.bindString(6, inviteVia);
        }

        String additionalDetails = entity.getAdditionalDetails();
        if (additionalDetails != null) {
            stmt.bindString(7, additionalDetails);
        }

        String buttonText = entity.getButtonText();
        if (buttonText != null) {
            stmt.bindString(8, buttonText);
        }

        String titleText = entity.getTitleText();
        if (titleText != null) {
            stmt.bindString(9, titleText);
        }
        stmt.bindLong(10, entity.getTimestamp());

        Integer inviteStatus = entity.getInviteStatus();
        if (inviteStatus != null) {
            stmt.bindLong(11, inviteStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteConnectionSuggestion readEntity(Cursor cursor, int offset) {
        InviteConnectionSuggestion entity = new InviteConnectionSuggestion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getLong(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InviteConnectionSuggestion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInviteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConnectionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInviteSource(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInviteVia(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdditionalDetails(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setButtonText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitleText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setInviteStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(InviteConnectionSuggestion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InviteConnectionSuggestion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InviteConnectionSuggestion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
