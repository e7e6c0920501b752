/*
 * Maps Character entities to rows of the CHARACTER table for greenDAO, and holds the schema steps
 * for that table. createTable defines 35 columns. Their order matches the ordinals in Properties,
 * the 1-based parameter indices in both bindValues methods and the 0-based cursor offsets in both
 * readEntity methods, so all four must change together. Writes go from an entity through
 * bindValues into a statement. Reads go from a cursor row through readEntity into a new or
 * existing entity. The static add and reset methods change an existing table in place and are
 * separate from createTable.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is the _id column. A null key means the entity has not been inserted yet.
 */
public class CharacterDao extends AbstractDao<Character, Long> {

    /**
     * Matches the quoted table name in createTable and dropTable and the quoted name in the ALTER
     * and UPDATE statements. Renaming the table means changing all of them.
     */
    public static final String TABLENAME = "CHARACTER";

    /**
     * Properties of entity Character.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument, the ordinal, equals the column's cursor offset and is one less than
         * its bind index. For example, nameProperty has ordinal 2, so it is read at offset+2 and
         * bound at index 3. The last argument is the column name used in SQL.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverIdProperty = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property genderProperty = new Property(3, String.class, "gender", false, "GENDER");
        public final static Property priorityProperty = new Property(4, int.class, "priority", false, "PRIORITY");
        public final static Property recentlyUsedAtProperty = new Property(5, java.util.Date.class, "recentlyUsedAt", false, "RECENTLY_USED_AT");
        public final static Property imageUrlProperty = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImageProperty = new Property(7, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property createdAtProperty = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property modifiedAtProperty = new Property(9, java.util.Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property isDeletedProperty = new Property(10, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property serverUpdatedAtProperty = new Property(11, java.util.Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property recentlyUsedAsEmojiAtProperty = new Property(12, java.util.Date.class, "recentlyUsedAsEmojiAt", false, "RECENTLY_USED_AS_EMOJI_AT");
        public final static Property chatBubbleProperty = new Property(13, String.class, "chatBubble", false, "CHAT_BUBBLE");
        public final static Property showChatBubbleProperty = new Property(14, boolean.class, "showChatBubble", false, "SHOW_CHAT_BUBBLE");
        public final static Property chatBubbleXProperty = new Property(15, Float.class, "chatBubbleX", false, "CHAT_BUBBLE_X");
        public final static Property chatBubbleYProperty = new Property(16, Float.class, "chatBubbleY", false, "CHAT_BUBBLE_Y");
        public final static Property chatBubbleWidthProperty = new Property(17, Integer.class, "chatBubbleWidth", false, "CHAT_BUBBLE_WIDTH");
        public final static Property downloadImageProperty = new Property(18, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property serverSyncIdProperty = new Property(19, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property syncStatusProperty = new Property(20, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property characterCategoryIdProperty = new Property(21, Long.class, "characterCategoryId", false, "CHARACTER_CATEGORY_ID");
        public final static Property expressionIdProperty = new Property(22, Long.class, "expressionId", false, "EXPRESSION_ID");
        public final static Property clothIdProperty = new Property(23, Long.class, "clothId", false, "CLOTH_ID");
        public final static Property bodyIdProperty = new Property(24, Long.class, "bodyId", false, "BODY_ID");
        public final static Property backgroundIdProperty = new Property(25, Long.class, "backgroundId", false, "BACKGROUND_ID");
        public final static Property faceIdProperty = new Property(26, Long.class, "faceId", false, "FACE_ID");
        public final static Property relationProperty = new Property(27, String.class, "relation", false, "RELATION");
        public final static Property headSuggestionIdProperty = new Property(28, Long.class, "headSuggestionId", false, "HEAD_SUGGESTION_ID");
        public final static Property characterShareUrlProperty = new Property(29, String.class, "characterShareUrl", false, "CHARACTER_SHARE_URL");
        public final static Property originCharacterIdProperty = new Property(30, Long.class, "originCharacterId", false, "ORIGIN_CHARACTER_ID");
        public final static Property originPhoneNumberProperty = new Property(31, Long.class, "originPhoneNumber", false, "ORIGIN_PHONE_NUMBER");
        public final static Property refererCharacterIdProperty = new Property(32, Long.class, "refererCharacterId", false, "REFERER_CHARACTER_ID");
        public final static Property refererPhoneNumberProperty = new Property(33, Long.class, "refererPhoneNumber", false, "REFERER_PHONE_NUMBER");
        public final static Property ageSegmentIdentifierProperty = new Property(34, String.class, "ageSegmentIdentifier", false, "AGE_SEGMENT_IDENTIFIER");
    }

    /**
     * The session given to the constructor, kept so that attachEntity can pass it on to each
     * entity.
     */
    private DaoSession daoSession;

    /**
     * Passes the session to the base class and also keeps it for attachEntity.
     */
    public CharacterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement has no guard, so running it on a database that
        // already has the table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite fills it when it is bound as
        // NULL. NAME, GENDER and PRIORITY are NOT NULL, which matches bindValues binding them
        // without a null check. Dates are INTEGER milliseconds and booleans are INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARACTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"GENDER\" TEXT NOT NULL ," + // 3: gender
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: priority
                "\"RECENTLY_USED_AT\" INTEGER," + // 5: recentlyUsedAt
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 7: localImage
                "\"CREATED_AT\" INTEGER," + // 8: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 9: modifiedAt
                "\"IS_DELETED\" INTEGER," + // 10: isDeleted
                "\"SERVER_UPDATED_AT\" INTEGER," + // 11: serverUpdatedAt
                "\"RECENTLY_USED_AS_EMOJI_AT\" INTEGER," + // 12: recentlyUsedAsEmojiAt
                "\"CHAT_BUBBLE\" TEXT," + // 13: chatBubble
                "\"SHOW_CHAT_BUBBLE\" INTEGER," + // 14: showChatBubble
                "\"CHAT_BUBBLE_X\" REAL," + // 15: chatBubbleX
                "\"CHAT_BUBBLE_Y\" REAL," + // 16: chatBubbleY
                "\"CHAT_BUBBLE_WIDTH\" INTEGER," + // 17: chatBubbleWidth
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 18: downloadImage
                "\"SERVER_SYNC_ID\" INTEGER," + // 19: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 20: syncStatus
                "\"CHARACTER_CATEGORY_ID\" INTEGER," + // 21: characterCategoryId
                "\"EXPRESSION_ID\" INTEGER," + // 22: expressionId
                "\"CLOTH_ID\" INTEGER," + // 23: clothId
                "\"BODY_ID\" INTEGER," + // 24: bodyId
                "\"BACKGROUND_ID\" INTEGER," + // 25: backgroundId
                "\"FACE_ID\" INTEGER," + // 26: faceId
                "\"RELATION\" TEXT," + // 27: relation
                "\"HEAD_SUGGESTION_ID\" INTEGER," + // 28: headSuggestionId
                "\"CHARACTER_SHARE_URL\" TEXT," + // 29: characterShareUrl
                "\"ORIGIN_CHARACTER_ID\" INTEGER," + // 30: originCharacterId
                "\"ORIGIN_PHONE_NUMBER\" INTEGER," + // 31: originPhoneNumber
                "\"REFERER_CHARACTER_ID\" INTEGER," + // 32: refererCharacterId
                "\"REFERER_PHONE_NUMBER\" INTEGER," + // 33: refererPhoneNumber
                "\"AGE_SEGMENT_IDENTIFIER\" TEXT);"); // 34: ageSegmentIdentifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        // Dropping removes every row along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARACTER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database statement
     * wrapper. The SQLiteStatement overload below repeats these steps and must stay in the same
     * order. Bind index n holds the column whose Properties ordinal is n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Character entity) {
        // Clearing first makes each parameter skipped by a null check below bind as NULL, instead
        // of keeping a value from an earlier entity bound on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next row id on insert, and
        // updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getCharacterId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // Name and gender are bound without a null check, and both columns are NOT NULL, so the
        // entity must carry non-null values for them.
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getGender());
        // Priority comes from a primitive int and is bound as a long, so it never becomes NULL.
        stmt.bindLong(5, entity.getPriority());
 
        // Dates are stored as Date.getTime(), in milliseconds since the epoch. For example, a Date
        // 1500 ms after the epoch is stored as 1500, and readEntity rebuilds it with new
        // Date(1500).
        java.util.Date recentlyUsedAt = entity.getShownDate();
        if (recentlyUsedAt != null) {
            stmt.bindLong(6, recentlyUsedAt.getTime());
        }
 
        String imageUrl = entity.getImage();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        // LOCAL_IMAGE is filled from getImageUrl(), while IMAGE_URL above takes getImage().
        String localImage = entity.getImageUrl();
        if (localImage != null) {
            stmt.bindString(8, localImage);
        }
 
        java.util.Date createdAt = entity.getCreatedDate();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getLastUsedDate();
        if (modifiedAt != null) {
            stmt.bindLong(10, modifiedAt.getTime());
        }
        // Booleans are stored as 1 or 0. IS_DELETED takes getDownloaded(), and readEntity turns
        // any nonzero value back into true.
        stmt.bindLong(11, entity.getDownloaded() ? 1L: 0L);
 
        java.util.Date serverUpdatedAt = entity.getUpdatedDate();
        if (serverUpdatedAt != null) {
            stmt.bindLong(12, serverUpdatedAt.getTime());
        }
 
        java.util.Date recentlyUsedAsEmojiAt = entity.getExpiryDate();
        if (recentlyUsedAsEmojiAt != null) {
            stmt.bindLong(13, recentlyUsedAsEmojiAt.getTime());
        }
 
        String chatBubble = entity.getChatBubble();
        if (chatBubble != null) {
            stmt.bindString(14, chatBubble);
        }
        stmt.bindLong(15, entity.getShowChatBubble() ? 1L: 0L);
 
        // Floats are widened to double for binding, and readEntity reads them back with getFloat.
        Float chatBubbleX = entity.getChatBubbleX();
        if (chatBubbleX != null) {
            stmt.bindDouble(16, chatBubbleX);
        }
 
        Float chatBubbleY = entity.getChatBubbleY();
        if (chatBubbleY != null) {
            stmt.bindDouble(17, chatBubbleY);
        }
 
        Integer chatBubbleWidth = entity.getChatBubbleWidth();
        if (chatBubbleWidth != null) {
            stmt.bindLong(18, chatBubbleWidth);
        }
        // DOWNLOAD_IMAGE takes isImageModified(). resetDownloadImage later sets this column to 0
        // on every row.
        stmt.bindLong(19, entity.isImageModified() ? 1L: 0L);
 
        Long serverSyncId = entity.getSharedId();
        if (serverSyncId != null) {
            stmt.bindLong(20, serverSyncId);
        }
 
        // SYNC_STATUS takes getSource(). When that is null the column stays NULL even in a table
        // migrated by addSyncColumns, because an explicit NULL parameter overrides the column
        // default.
        String syncStatus = entity.getSource();
        if (syncStatus != null) {
            stmt.bindString(21, syncStatus);
        }
 
        Long characterCategoryId = entity.getCategoryId();
        if (characterCategoryId != null) {
            stmt.bindLong(22, characterCategoryId);
        }
 
        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(23, expressionId);
        }
 
        Long clothId = entity.getClothId();
        if (clothId != null) {
            stmt.bindLong(24, clothId);
        }
 
        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(25, bodyId);
        }
 
        Long backgroundId = entity.getBackgroundId();
        if (backgroundId != null) {
            stmt.bindLong(26, backgroundId);
        }
 
        Long faceId = entity.getFaceId();
        if (faceId != null) {
            stmt.bindLong(27, faceId);
        }
 
        String relation = entity.getKeywords();
        if (relation != null) {
            stmt.bindString(28, relation);
        }
 
        Long headSuggestionId = entity.getKeywordsId();
        if (headSuggestionId != null) {
            stmt.bindLong(29, headSuggestionId);
        }
 
        String characterShareUrl = entity.getShareUrl();
        if (characterShareUrl != null) {
            stmt.bindString(30, characterShareUrl);
        }
 
        Long originCharacterId = entity.getTextsId();
        if (originCharacterId != null) {
            stmt.bindLong(31, originCharacterId);
        }
 
        Long originPhoneNumber = entity.getTextColorId();
        if (originPhoneNumber != null) {
            stmt.bindLong(32, originPhoneNumber);
        }
 
        Long refererCharacterId = entity.getBackgroundColorId();
        if (refererCharacterId != null) {
            stmt.bindLong(33, refererCharacterId);
        }
 
        Long refererPhoneNumber = entity.getExtraId();
        if (refererPhoneNumber != null) {
            stmt.bindLong(34, refererPhoneNumber);
        }
 
        // AGE_SEGMENT_IDENTIFIER at index 35 is the last parameter. getBehaviour() is called twice
        // here, once for the check and once for the value.
        if (entity.getBehaviour() != null) {
            stmt.bindString(35, entity.getBehaviour());
        }
    }

    /**
     * Does the same binding as the Database overload above, but on a raw Android SQLiteStatement.
     * Any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Character entity) {
        // As above, clearing first keeps skipped nullable parameters NULL rather than leaving
        // values from the previous use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getCharacterId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getGender());
        stmt.bindLong(5, entity.getPriority());
 
        java.util.Date recentlyUsedAt = entity.getShownDate();
        if (recentlyUsedAt != null) {
            stmt.bindLong(6, recentlyUsedAt.getTime());
        }
 
        String imageUrl = entity.getImage();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        String localImage = entity.getImageUrl();
        if (localImage != null) {
            stmt.bindString(8, localImage);
        }
 
        java.util.Date createdAt = entity.getCreatedDate();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getLastUsedDate();
        if (modifiedAt != null) {
            stmt.bindLong(10, modifiedAt.getTime());
        }
        stmt.bindLong(11, entity.getDownloaded() ? 1L: 0L);
 
        java.util.Date serverUpdatedAt = entity.getUpdatedDate();
        if (serverUpdatedAt != null) {
            stmt.bindLong(12, serverUpdatedAt.getTime());
        }
 
        java.util.Date recentlyUsedAsEmojiAt = entity.getExpiryDate();
        if (recentlyUsedAsEmojiAt != null) {
            stmt.bindLong(13, recentlyUsedAsEmojiAt.getTime());
        }
 
        String chatBubble = entity.getChatBubble();
        if (chatBubble != null) {
            stmt.bindString(14, chatBubble);
        }
        stmt.bindLong(15, entity.getShowChatBubble() ? 1L: 0L);
 
        Float chatBubbleX = entity.getChatBubbleX();
        if (chatBubbleX != null) {
            stmt.bindDouble(16, chatBubbleX);
        }
 
        Float chatBubbleY = entity.getChatBubbleY();
        if (chatBubbleY != null) {
            stmt.bindDouble(17, chatBubbleY);
        }
 
        Integer chatBubbleWidth = entity.getChatBubbleWidth();
        if (chatBubbleWidth != null) {
            stmt.bindLong(18, chatBubbleWidth);
        }
        stmt.bindLong(19, entity.isImageModified() ? 1L: 0L);
 
        Long serverSyncId = entity.getSharedId();
        if (serverSyncId != null) {
            stmt.bindLong(20, serverSyncId);
        }
 
        String syncStatus = entity.getSource();
        if (syncStatus != null) {
            stmt.bindString(21, syncStatus);
        }
 
        Long characterCategoryId = entity.getCategoryId();
        if (characterCategoryId != null) {
            stmt.bindLong(22, characterCategoryId);
        }
 
        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(23, expressionId);
        }
 
        Long clothId = entity.getClothId();
        if (clothId != null) {
            stmt.bindLong(24, clothId);
        }
 
        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(25, bodyId);
        }
 
        Long backgroundId = entity.getBackgroundId();
        if (backgroundId != null) {
            stmt.bindLong(26, backgroundId);
        }
 
        Long faceId = entity.getFaceId();
        if (faceId != null) {
            stmt.bindLong(27, faceId);
        }
 
        String relation = entity.getKeywords();
        if (relation != null) {
            stmt.bindString(28, relation);
        }
 
        Long headSuggestionId = entity.getKeywordsId();
        if (headSuggestionId != null) {
            stmt.bindLong(29, headSuggestionId);
        }
 
        String characterShareUrl = entity.getShareUrl();
        if (characterShareUrl != null) {
            stmt.bindString(30, characterShareUrl);
        }
 
        Long originCharacterId = entity.getTextsId();
        if (originCharacterId != null) {
            stmt.bindLong(31, originCharacterId);
        }
 
        Long originPhoneNumber = entity.getTextColorId();
        if (originPhoneNumber != null) {
            stmt.bindLong(32, originPhoneNumber);
        }
 
        Long refererCharacterId = entity.getBackgroundColorId();
        if (refererCharacterId != null) {
            stmt.bindLong(33, refererCharacterId);
        }
 
        Long refererPhoneNumber = entity.getExtraId();
        if (refererPhoneNumber != null) {
            stmt.bindLong(34, refererPhoneNumber);
        }
 
        if (entity.getBehaviour() != null) {
            stmt.bindString(35, entity.getBehaviour());
        }
    }

    /**
     * The base class attaches the entity first, and then the session stored by the constructor is
     * handed to the entity.
     */
    @Override
    protected final void attachEntity(Character entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the _id column at offset, and a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row. offset is the position of _id in the row, and every
     * other column sits at offset plus its Properties ordinal; for example, with offset 0,
     * CHAT_BUBBLE_X is read from column 15. Nullable columns become null when NULL, while name,
     * gender, priority and the three boolean columns are read without a null check.
     */
    @Override
    public Character readEntity(Cursor cursor, int offset) {
        Character entity = new Character( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // gender
            cursor.getInt(offset + 4), // priority
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // recentlyUsedAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localImage
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // modifiedAt
            cursor.getShort(offset + 10) != 0, // isDeleted
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // serverUpdatedAt
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // recentlyUsedAsEmojiAt
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chatBubble
            cursor.getShort(offset + 14) != 0, // showChatBubble
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // chatBubbleX
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // chatBubbleY
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // chatBubbleWidth
            cursor.getShort(offset + 18) != 0, // downloadImage
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // serverSyncId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // syncStatus
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // characterCategoryId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // expressionId
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // clothId
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // bodyId
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // backgroundId
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // faceId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // relation
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // headSuggestionId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // characterShareUrl
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // originCharacterId
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // originPhoneNumber
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // refererCharacterId
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // refererPhoneNumber
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // ageSegmentIdentifier
        );
        return entity;
    }
     
    /**
     * Overwrites each field of an existing entity from the row, including its id, using the same
     * offsets as the readEntity above. The object stays the same instance while its values and key
     * come from the database.
     */
    @Override
    public void readEntity(Cursor cursor, Character entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCharacterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setGender(cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setShownDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setLastUsedDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        // A stored 1 gives true and 0 gives false. Any other nonzero value also reads as true.
        entity.setDownloaded(cursor.getShort(offset + 10) != 0);
        entity.setUpdatedDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setExpiryDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setChatBubble(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setShowChatBubble(cursor.getShort(offset + 14) != 0);
        entity.setChatBubbleX(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setChatBubbleY(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setChatBubbleWidth(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setImageModified(cursor.getShort(offset + 18) != 0);
        entity.setSharedId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setSource(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCategoryId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setExpressionId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setClothId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setBodyId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setBackgroundId(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setFaceId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setKeywords(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setKeywordsId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setShareUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTextsId(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setTextColorId(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setBackgroundColorId(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setExtraId(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setBehaviour(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /**
     * Called with the row id SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY,
     * that row id is the _id value, so it is written back to the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Character entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(Character entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads the entity's id directly, so it expects a non-null entity. A null
     * id means the entity has not been inserted.
     */
    @Override
    public boolean hasKey(Character entity) {
        return entity.getId() != null;
    }

    /**
     * Tells the base class that rows of this table may be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Adds seven columns to an existing table inside one try block. If any ALTER fails, for
     * example because that column already exists, the later statements are not run and the
     * exception is only printed. Columns added before the failure stay, so if RELATION already
     * exists, none of the other six is attempted.
     */
    public static void addRelationColumns(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'RELATION' TEXT");
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'HEAD_SUGGESTION_ID' INTEGER");
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'CHARACTER_SHARE_URL' TEXT");
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'ORIGIN_CHARACTER_ID' INTEGER");
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'ORIGIN_PHONE_NUMBER' INTEGER");
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'REFERER_CHARACTER_ID' INTEGER");
            db.execSQL("ALTER TABLE 'CHARACTER' ADD 'REFERER_PHONE_NUMBER' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the two sync columns with no catch, so a failure such as a column that already exists
     * goes to the caller. If only the second statement fails, SERVER_SYNC_ID stays added. Existing
     * rows take SYNC_STATUS 'not_sent' from the default and NULL for SERVER_SYNC_ID.
     */
    public static void addSyncColumns(Database db) {
        db.execSQL("ALTER TABLE 'CHARACTER' ADD 'SERVER_SYNC_ID' INTEGER");
        db.execSQL("ALTER TABLE 'CHARACTER' ADD 'SYNC_STATUS' TEXT DEFAULT 'not_sent'");
    }

    /**
     * Sets DOWNLOAD_IMAGE to 0 on every row, so each entity read afterward has that flag false.
     * The column must already exist, for example from addDownloadImageColumn.
     */
    public static void resetDownloadImage(Database db) {
        db.execSQL("UPDATE 'CHARACTER' SET DOWNLOAD_IMAGE=0");
    }

    /**
     * Existing rows get 0 from the default, which readEntity reads as false rather than failing on
     * a missing value.
     */
    public static void addDownloadImageColumn(Database db) {
        db.execSQL("ALTER TABLE 'CHARACTER' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }

    /**
     * Existing rows hold NULL in the new column, which readEntity turns into a null value for the
     * entity.
     */
    public static void addAgeSegmentColumn(Database db) {
        db.execSQL("ALTER TABLE 'CHARACTER' ADD 'AGE_SEGMENT_IDENTIFIER' TEXT");
    }
}
