/*
 * Maps Sticker objects to rows of the STICKER SQLite table for the greenDAO framework, and holds
 * the schema and migration statements for that table. Writes go through the two bindValues
 * methods, which place entity values at 1-based statement positions. Reads go through readKey and
 * the two readEntity methods, which take values from 0-based cursor columns counted from a
 * caller-given offset. The Properties ordinals, the column order in createTable, the bind
 * positions and the constructor argument order all have to agree: column ordinal k is read at
 * offset + k and bound at position k + 1. The static add…Column(s) helpers each append columns
 * with ALTER TABLE when an existing database is upgraded.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.util.AppUtils2;

/** 
 * DAO for table "STICKER".
*/
public class StickerDao extends AbstractDao<Sticker, Long> {

    /**
     * Table name exposed to callers; the SQL strings below spell STICKER literally, so a rename
     * has to touch those strings as well.
     */
    public static final String TABLENAME = "STICKER";

    /**
     * Properties of entity Sticker, used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, its Java type, its property name, whether it is the
         * primary key, and its SQL column name. The ordinal is the cursor column index readEntity
         * uses and is one less than the bind position in bindValues. Only id is flagged as the
         * key, and it maps to "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property text = new Property(3, String.class, "text", false, "TEXT");
        /**
         * Primitive boolean properties have no null state; bindValues stores them as 1 or 0 in an
         * INTEGER column, and readEntity turns any nonzero value back into true.
         */
        public final static Property locked = new Property(4, boolean.class, "locked", false, "LOCKED");
        public final static Property priority = new Property(5, Integer.class, "priority", false, "PRIORITY");
        public final static Property gender = new Property(6, String.class, "gender", false, "GENDER");
        public final static Property showShadow = new Property(7, boolean.class, "showShadow", false, "SHOW_SHADOW");
        public final static Property dxShadow = new Property(8, Integer.class, "dxShadow", false, "DX_SHADOW");
        public final static Property dyShadow = new Property(9, Integer.class, "dyShadow", false, "DY_SHADOW");
        public final static Property colorShadow = new Property(10, String.class, "colorShadow", false, "COLOR_SHADOW");
        public final static Property radiusShadow = new Property(11, Integer.class, "radiusShadow", false, "RADIUS_SHADOW");
        public final static Property typeShadow = new Property(12, String.class, "typeShadow", false, "TYPE_SHADOW");
        public final static Property backgroundColor = new Property(13, String.class, "backgroundColor", false, "BACKGROUND_COLOR");
        /**
         * Date properties sit in INTEGER columns as millisecond timestamps: bindValues stores
         * Date.getTime() and readEntity rebuilds the value with new Date(long).
         */
        public final static Property createdAt = new Property(14, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property modifiedAt = new Property(15, Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property serverCreatedAt = new Property(16, Date.class, "serverCreatedAt", false, "SERVER_CREATED_AT");
        public final static Property serverUpdatedAt = new Property(17, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(18, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property hasResources = new Property(19, boolean.class, "hasResources", false, "HAS_RESOURCES");
        public final static Property showInNew = new Property(20, boolean.class, "showInNew", false, "SHOW_IN_NEW");
        public final static Property showTextBelow = new Property(21, boolean.class, "showTextBelow", false, "SHOW_TEXT_BELOW");
        public final static Property seenAt = new Property(22, Date.class, "seenAt", false, "SEEN_AT");
        public final static Property serverSyncId = new Property(23, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property syncStatus = new Property(24, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property referral = new Property(25, String.class, "referral", false, "REFERRAL");
        public final static Property shareText = new Property(26, String.class, "shareText", false, "SHARE_TEXT");
        public final static Property shareWaterMark = new Property(27, String.class, "shareWaterMark", false, "SHARE_WATER_MARK");
        public final static Property stickerMascot = new Property(28, Long.class, "stickerMascot", false, "STICKER_MASCOT");
        public final static Property stickerFaceProperty = new Property(29, String.class, "stickerFaceProperty", false, "STICKER_FACE_PROPERTY");
        public final static Property stickerLayerOrders = new Property(30, String.class, "stickerLayerOrders", false, "STICKER_LAYER_ORDERS");
        public final static Property shortShareUrl = new Property(31, String.class, "shortShareUrl", false, "SHORT_SHARE_URL");
        public final static Property expressionV2Primary = new Property(32, Long.class, "expressionV2Primary", false, "EXPRESSION_V2_PRIMARY");
        public final static Property expressionV2Secondary = new Property(33, Long.class, "expressionV2Secondary", false, "EXPRESSION_V2_SECONDARY");
        public final static Property accessories = new Property(34, String.class, "accessories", false, "ACCESSORIES");
        public final static Property translatedOTFText = new Property(35, String.class, "translatedOTFText", false, "TRANSLATED_OTFTEXT");
        public final static Property stickerCategoryId = new Property(36, Long.class, "stickerCategoryId", false, "STICKER_CATEGORY_ID");
        public final static Property stickerBackgroundId = new Property(37, Long.class, "stickerBackgroundId", false, "STICKER_BACKGROUND_ID");
        public final static Property stickerCharacterId = new Property(38, Long.class, "stickerCharacterId", false, "STICKER_CHARACTER_ID");
        public final static Property stickerTextId = new Property(39, Long.class, "stickerTextId", false, "STICKER_TEXT_ID");
        public final static Property textStyleId = new Property(40, Long.class, "textStyleId", false, "TEXT_STYLE_ID");
        public final static Property characterId = new Property(41, Long.class, "characterId", false, "CHARACTER_ID");
        public final static Property stickerWig = new Property(42, Long.class, "stickerWig", false, "STICKER_WIG");
        public final static Property wigV2Id = new Property(43, Long.class, "wigV2Id", false, "WIG_V2_ID");
        public final static Property otfTextTranslations = new Property(44, String.class, "otfTextTranslations", false, "OTF_TEXT_TRANSLATIONS");
        public final static Property bobbleType = new Property(45, Long.class, "bobbleType", false, "BOBBLE_TYPE");
        /**
         * Declared as Long, but bindValues writes this column from isVisible() as 1 or 0, and both
         * readEntity methods read it back as a boolean.
         */
        public final static Property headVisible = new Property(46, Long.class, "headVisible", false, "HEAD_VISIBLE");
        public final static Property headTypeUsed = new Property(47, Long.class, "headTypeUsed", false, "HEAD_TYPE_USED");
        public final static Property impressionTrackers = new Property(48, String.class, "impressionTrackers", false, "IMPRESSION_TRACKERS");
        /**
         * Highest ordinal. A new column would take ordinal 50, a CREATE TABLE entry, bind position
         * 51 in both bindValues methods, offset + 50 in both readEntity methods, and an ALTER
         * helper for databases that already exist.
         */
        public final static Property shareTrackers = new Property(49, String.class, "shareTrackers", false, "SHARE_TRACKERS");
    }

    /**
     * Despite its name, this holds the DaoSession, not the DaoConfig; attachEntity hands it to
     * every entity this DAO attaches.
     */
    private DaoSession config;

    /**
     * The DaoConfig goes to AbstractDao and the session is kept locally so attachEntity can pass
     * it on.
     */
    public StickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.config = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table is already there instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Builds the full current schema in one statement, with the trailing comment on each line
        // giving the property ordinal. Only _id, an AUTOINCREMENT primary key, and TYPE, which is
        // NOT NULL, carry constraints; every other column accepts NULL and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"TEXT\" TEXT," + // 3: text
                "\"LOCKED\" INTEGER," + // 4: locked
                "\"PRIORITY\" INTEGER," + // 5: priority
                "\"GENDER\" TEXT," + // 6: gender
                "\"SHOW_SHADOW\" INTEGER," + // 7: showShadow
                "\"DX_SHADOW\" INTEGER," + // 8: dxShadow
                "\"DY_SHADOW\" INTEGER," + // 9: dyShadow
                "\"COLOR_SHADOW\" TEXT," + // 10: colorShadow
                "\"RADIUS_SHADOW\" INTEGER," + // 11: radiusShadow
                "\"TYPE_SHADOW\" TEXT," + // 12: typeShadow
                "\"BACKGROUND_COLOR\" TEXT," + // 13: backgroundColor
                "\"CREATED_AT\" INTEGER," + // 14: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 15: modifiedAt
                "\"SERVER_CREATED_AT\" INTEGER," + // 16: serverCreatedAt
                "\"SERVER_UPDATED_AT\" INTEGER," + // 17: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 18: isDeleted
                "\"HAS_RESOURCES\" INTEGER," + // 19: hasResources
                "\"SHOW_IN_NEW\" INTEGER," + // 20: showInNew
                "\"SHOW_TEXT_BELOW\" INTEGER," + // 21: showTextBelow
                "\"SEEN_AT\" INTEGER," + // 22: seenAt
                "\"SERVER_SYNC_ID\" INTEGER," + // 23: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 24: syncStatus
                "\"REFERRAL\" TEXT," + // 25: referral
                "\"SHARE_TEXT\" TEXT," + // 26: shareText
                "\"SHARE_WATER_MARK\" TEXT," + // 27: shareWaterMark
                "\"STICKER_MASCOT\" INTEGER," + // 28: stickerMascot
                "\"STICKER_FACE_PROPERTY\" TEXT," + // 29: stickerFaceProperty
                "\"STICKER_LAYER_ORDERS\" TEXT," + // 30: stickerLayerOrders
                "\"SHORT_SHARE_URL\" TEXT," + // 31: shortShareUrl
                "\"EXPRESSION_V2_PRIMARY\" INTEGER," + // 32: expressionV2Primary
                "\"EXPRESSION_V2_SECONDARY\" INTEGER," + // 33: expressionV2Secondary
                "\"ACCESSORIES\" TEXT," + // 34: accessories
                "\"TRANSLATED_OTFTEXT\" TEXT," + // 35: translatedOTFText
                "\"STICKER_CATEGORY_ID\" INTEGER," + // 36: stickerCategoryId
                "\"STICKER_BACKGROUND_ID\" INTEGER," + // 37: stickerBackgroundId
                "\"STICKER_CHARACTER_ID\" INTEGER," + // 38: stickerCharacterId
                "\"STICKER_TEXT_ID\" INTEGER," + // 39: stickerTextId
                "\"TEXT_STYLE_ID\" INTEGER," + // 40: textStyleId
                "\"CHARACTER_ID\" INTEGER," + // 41: characterId
                "\"STICKER_WIG\" INTEGER," + // 42: stickerWig
                "\"WIG_V2_ID\" INTEGER," + // 43: wigV2Id
                "\"OTF_TEXT_TRANSLATIONS\" TEXT," + // 44: otfTextTranslations
                "\"BOBBLE_TYPE\" INTEGER," + // 45: bobbleType
                "\"HEAD_VISIBLE\" INTEGER," + // 46: headVisible
                "\"HEAD_TYPE_USED\" INTEGER," + // 47: headTypeUsed
                "\"IMPRESSION_TRACKERS\" TEXT," + // 48: impressionTrackers
                "\"SHARE_TRACKERS\" TEXT);"); // 49: shareTrackers
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a platform SQLiteStatement from the entity for an insert or update. Position p takes
     * the value of the column with ordinal p - 1. A nullable value that is null is not bound at
     * all, and since bindings are cleared first, that position goes in as SQL NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sticker entity) {
        // Bindings persist on a statement until cleared. Without this, a null field would keep the
        // value bound for the previous entity at that position.
        stmt.clearBindings();
 
        // A null local id leaves position 1 as NULL, and on insert SQLite then assigns the next
        // AUTOINCREMENT value to _id.
        Long id = entity.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getStickerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // Bound without a null check, matching the NOT NULL column; Android's
        // SQLiteStatement.bindString rejects a null value with an IllegalArgumentException.
        stmt.bindString(3, entity.getType());
 
        String text = entity.getTextContent();
        if (text != null) {
            stmt.bindString(4, text);
        }
        // Booleans are always bound, as 1 or 0, so these columns are never left NULL by this
        // method.
        stmt.bindLong(5, entity.isLocked() ? 1L: 0L);
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // Integer fields unbox and widen to long, since bindLong is the only integer binder.
            stmt.bindLong(6, priority);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
        stmt.bindLong(8, entity.isShowShadow() ? 1L: 0L);
 
        Integer dxShadow = entity.getShadowX();
        if (dxShadow != null) {
            stmt.bindLong(9, dxShadow);
        }
 
        Integer dyShadow = entity.getShadowY();
        if (dyShadow != null) {
            stmt.bindLong(10, dyShadow);
        }
 
        String colorShadow = entity.getShadowColor();
        if (colorShadow != null) {
            stmt.bindString(11, colorShadow);
        }
 
        Integer radiusShadow = entity.getShadowRadius();
        if (radiusShadow != null) {
            stmt.bindLong(12, radiusShadow);
        }
 
        String typeShadow = entity.getShadowType();
        if (typeShadow != null) {
            stmt.bindString(13, typeShadow);
        }
 
        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(14, backgroundColor);
        }
 
        // Binding goes by position, not by name, so the getter does not have to match the column.
        // getStartDate() lands at position 15, which is CREATED_AT, ordinal 14, and readEntity
        // puts that column back through setStartDate from offset + 14.
        Date createdAt = entity.getStartDate();
        if (createdAt != null) {
            stmt.bindLong(15, createdAt.getTime());
        }
 
        Date modifiedAt = entity.getEndDate();
        if (modifiedAt != null) {
            stmt.bindLong(16, modifiedAt.getTime());
        }
 
        Date serverCreatedAt = entity.getCreatedAt();
        if (serverCreatedAt != null) {
            stmt.bindLong(17, serverCreatedAt.getTime());
        }
 
        Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(18, serverUpdatedAt.getTime());
        }
        // Positions 19 to 22 receive isDeleted, isReady, isEditable and isShowTextBelow. They hold
        // IS_DELETED, HAS_RESOURCES, SHOW_IN_NEW and SHOW_TEXT_BELOW in that order.
        stmt.bindLong(19, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(20, entity.isReady() ? 1L: 0L);
        stmt.bindLong(21, entity.isEditable() ? 1L: 0L);
        stmt.bindLong(22, entity.isShowTextBelow() ? 1L: 0L);
 
        Date seenAt = entity.getExpiryDate();
        if (seenAt != null) {
            stmt.bindLong(23, seenAt.getTime());
        }
 
        // getOwnerId() fills SERVER_SYNC_ID at position 24, and getTagName() below fills
        // SYNC_STATUS at position 25.
        Long serverSyncId = entity.getOwnerId();
        if (serverSyncId != null) {
            stmt.bindLong(24, serverSyncId);
        }
 
        String syncStatus = entity.getTagName();
        if (syncStatus != null) {
            stmt.bindString(25, syncStatus);
        }
 
        String referral = entity.getReferral();
        if (referral != null) {
            stmt.bindString(26, referral);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(27, shareText);
        }
 
        String shareWaterMark = entity.getShareWatermark();
        if (shareWaterMark != null) {
            stmt.bindString(28, shareWaterMark);
        }
 
        Long stickerMascot = entity.getMascotId();
        if (stickerMascot != null) {
            stmt.bindLong(29, stickerMascot);
        }
 
        String stickerFaceProperty = entity.getFaceProperties();
        if (stickerFaceProperty != null) {
            stmt.bindString(30, stickerFaceProperty);
        }
 
        String stickerLayerOrders = entity.getLayerOrders();
        if (stickerLayerOrders != null) {
            stmt.bindString(31, stickerLayerOrders);
        }
 
        String shortShareUrl = entity.getShortUrl();
        if (shortShareUrl != null) {
            stmt.bindString(32, shortShareUrl);
        }
 
        Long expressionV2Primary = entity.getExpressionPrimaryId();
        if (expressionV2Primary != null) {
            stmt.bindLong(33, expressionV2Primary);
        }
 
        Long expressionV2Secondary = entity.getExpressionSecondaryId();
        if (expressionV2Secondary != null) {
            stmt.bindLong(34, expressionV2Secondary);
        }
 
        String accessories = entity.getAccessories();
        if (accessories != null) {
            stmt.bindString(35, accessories);
        }
 
        String translatedOTFText = entity.getTranslatedOtfText();
        if (translatedOTFText != null) {
            stmt.bindString(36, translatedOTFText);
        }
 
        Long stickerCategoryId = entity.getCategoryId();
        if (stickerCategoryId != null) {
            stmt.bindLong(37, stickerCategoryId);
        }
 
        Long stickerBackgroundId = entity.getBackgroundId();
        if (stickerBackgroundId != null) {
            stmt.bindLong(38, stickerBackgroundId);
        }
 
        Long stickerCharacterId = entity.getCharacterId();
        if (stickerCharacterId != null) {
            stmt.bindLong(39, stickerCharacterId);
        }
 
        Long stickerTextId = entity.getTextId();
        if (stickerTextId != null) {
            stmt.bindLong(40, stickerTextId);
        }
 
        Long textStyleId = entity.getTextStyleId();
        if (textStyleId != null) {
            stmt.bindLong(41, textStyleId);
        }
 
        // getSortOrder() fills position 42, which is CHARACTER_ID, ordinal 41. readEntity restores
        // it through setSortOrder.
        Long characterId = entity.getSortOrder();
        if (characterId != null) {
            stmt.bindLong(42, characterId);
        }
 
        Long stickerWig = entity.getWigId();
        if (stickerWig != null) {
            stmt.bindLong(43, stickerWig);
        }
 
        Long wigV2Id = entity.getWigV2Id();
        if (wigV2Id != null) {
            stmt.bindLong(44, wigV2Id);
        }
 
        String otfTextTranslations = entity.getOtfTextTranslations();
        if (otfTextTranslations != null) {
            stmt.bindString(45, otfTextTranslations);
        }
 
        Long bobbleType = entity.getBobbleType();
        if (bobbleType != null) {
            stmt.bindLong(46, bobbleType);
        }
        // HEAD_VISIBLE at position 47 is written from isVisible() as 1 or 0, never NULL.
        stmt.bindLong(47, entity.isVisible() ? 1L: 0L);
 
        // getImpressionCount() fills HEAD_TYPE_USED at position 48.
        Long headTypeUsed = entity.getImpressionCount();
        if (headTypeUsed != null) {
            stmt.bindLong(48, headTypeUsed);
        }
 
        String impressionTrackers = entity.getImpressionTrackers();
        if (impressionTrackers != null) {
            stmt.bindString(49, impressionTrackers);
        }
 
        String shareTrackers = entity.getShareTrackers();
        if (shareTrackers != null) {
            // Last position, 50, is the ordinal 49 of shareTrackers plus one. Any change in column
            // count has to move this in both bindValues methods.
            stmt.bindString(50, shareTrackers);
        }
    }

    /**
     * Same mapping as the SQLiteStatement variant, but for greenDAO's Database abstraction. The
     * two methods must bind the same getters at the same positions, or rows would differ depending
     * on which statement type writes them.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Sticker entity) {
        // Clears values left from the previous use of this statement, for the same reason as in
        // the other variant.
        stmt.clearBindings();
 
        Long id = entity.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getStickerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        stmt.bindString(3, entity.getType());
 
        String text = entity.getTextContent();
        if (text != null) {
            stmt.bindString(4, text);
        }
        stmt.bindLong(5, entity.isLocked() ? 1L: 0L);
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(6, priority);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
        stmt.bindLong(8, entity.isShowShadow() ? 1L: 0L);
 
        Integer dxShadow = entity.getShadowX();
        if (dxShadow != null) {
            stmt.bindLong(9, dxShadow);
        }
 
        Integer dyShadow = entity.getShadowY();
        if (dyShadow != null) {
            stmt.bindLong(10, dyShadow);
        }
 
        String colorShadow = entity.getShadowColor();
        if (colorShadow != null) {
            stmt.bindString(11, colorShadow);
        }
 
        Integer radiusShadow = entity.getShadowRadius();
        if (radiusShadow != null) {
            stmt.bindLong(12, radiusShadow);
        }
 
        String typeShadow = entity.getShadowType();
        if (typeShadow != null) {
            stmt.bindString(13, typeShadow);
        }
 
        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(14, backgroundColor);
        }
 
        Date createdAt = entity.getStartDate();
        if (createdAt != null) {
            stmt.bindLong(15, createdAt.getTime());
        }
 
        Date modifiedAt = entity.getEndDate();
        if (modifiedAt != null) {
            stmt.bindLong(16, modifiedAt.getTime());
        }
 
        Date serverCreatedAt = entity.getCreatedAt();
        if (serverCreatedAt != null) {
            stmt.bindLong(17, serverCreatedAt.getTime());
        }
 
        Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(18, serverUpdatedAt.getTime());
        }
        stmt.bindLong(19, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(20, entity.isReady() ? 1L: 0L);
        stmt.bindLong(21, entity.isEditable() ? 1L: 0L);
        stmt.bindLong(22, entity.isShowTextBelow() ? 1L: 0L);
 
        Date seenAt = entity.getExpiryDate();
        if (seenAt != null) {
            stmt.bindLong(23, seenAt.getTime());
        }
 
        Long serverSyncId = entity.getOwnerId();
        if (serverSyncId != null) {
            stmt.bindLong(24, serverSyncId);
        }
 
        String syncStatus = entity.getTagName();
        if (syncStatus != null) {
            stmt.bindString(25, syncStatus);
        }
 
        String referral = entity.getReferral();
        if (referral != null) {
            stmt.bindString(26, referral);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(27, shareText);
        }
 
        String shareWaterMark = entity.getShareWatermark();
        if (shareWaterMark != null) {
            stmt.bindString(28, shareWaterMark);
        }
 
        Long stickerMascot = entity.getMascotId();
        if (stickerMascot != null) {
            stmt.bindLong(29, stickerMascot);
        }
 
        String stickerFaceProperty = entity.getFaceProperties();
        if (stickerFaceProperty != null) {
            stmt.bindString(30, stickerFaceProperty);
        }
 
        String stickerLayerOrders = entity.getLayerOrders();
        if (stickerLayerOrders != null) {
            stmt.bindString(31, stickerLayerOrders);
        }
 
        String shortShareUrl = entity.getShortUrl();
        if (shortShareUrl != null) {
            stmt.bindString(32, shortShareUrl);
        }
 
        Long expressionV2Primary = entity.getExpressionPrimaryId();
        if (expressionV2Primary != null) {
            stmt.bindLong(33, expressionV2Primary);
        }
 
        Long expressionV2Secondary = entity.getExpressionSecondaryId();
        if (expressionV2Secondary != null) {
            stmt.bindLong(34, expressionV2Secondary);
        }
 
        String accessories = entity.getAccessories();
        if (accessories != null) {
            stmt.bindString(35, accessories);
        }
 
        String translatedOTFText = entity.getTranslatedOtfText();
        if (translatedOTFText != null) {
            stmt.bindString(36, translatedOTFText);
        }
 
        Long stickerCategoryId = entity.getCategoryId();
        if (stickerCategoryId != null) {
            stmt.bindLong(37, stickerCategoryId);
        }
 
        Long stickerBackgroundId = entity.getBackgroundId();
        if (stickerBackgroundId != null) {
            stmt.bindLong(38, stickerBackgroundId);
        }
 
        Long stickerCharacterId = entity.getCharacterId();
        if (stickerCharacterId != null) {
            stmt.bindLong(39, stickerCharacterId);
        }
 
        Long stickerTextId = entity.getTextId();
        if (stickerTextId != null) {
            stmt.bindLong(40, stickerTextId);
        }
 
        Long textStyleId = entity.getTextStyleId();
        if (textStyleId != null) {
            stmt.bindLong(41, textStyleId);
        }
 
        Long characterId = entity.getSortOrder();
        if (characterId != null) {
            stmt.bindLong(42, characterId);
        }
 
        Long stickerWig = entity.getWigId();
        if (stickerWig != null) {
            stmt.bindLong(43, stickerWig);
        }
 
        Long wigV2Id = entity.getWigV2Id();
        if (wigV2Id != null) {
            stmt.bindLong(44, wigV2Id);
        }
 
        String otfTextTranslations = entity.getOtfTextTranslations();
        if (otfTextTranslations != null) {
            stmt.bindString(45, otfTextTranslations);
        }
 
        Long bobbleType = entity.getBobbleType();
        if (bobbleType != null) {
            stmt.bindLong(46, bobbleType);
        }
        stmt.bindLong(47, entity.isVisible() ? 1L: 0L);
 
        Long headTypeUsed = entity.getImpressionCount();
        if (headTypeUsed != null) {
            stmt.bindLong(48, headTypeUsed);
        }
 
        String impressionTrackers = entity.getImpressionTrackers();
        if (impressionTrackers != null) {
            stmt.bindString(49, impressionTrackers);
        }
 
        String shareTrackers = entity.getShareTrackers();
        if (shareTrackers != null) {
            stmt.bindString(50, shareTrackers);
        }
    }

    /**
     * After AbstractDao has done its own attaching, the entity receives the session held in the
     * config field.
     */
    @Override
    protected final void attachEntity(Sticker entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(config);
    }

    /**
     * Reads only the primary key, from the first of this table's columns at the given offset, and
     * returns null when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Sticker from one cursor row. The offset is the index of this table's first
     * column in the cursor, so a query that places other columns first can still be read. Nullable
     * columns are checked with isNull so they come back as Java null, not 0.
     */
    @Override
    public Sticker readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, 0 to 49, and so must match the parameter order of the
        // Sticker constructor exactly. Swapping two arguments of the same type would compile and
        // quietly store values in the wrong fields.
        Sticker entity = new Sticker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.getShort(offset + 4) != 0, // locked
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // priority
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gender
            cursor.getShort(offset + 7) != 0, // showShadow
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dxShadow
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // dyShadow
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // colorShadow
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // radiusShadow
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // typeShadow
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // backgroundColor
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // modifiedAt
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // serverCreatedAt
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // serverUpdatedAt
            cursor.getShort(offset + 18) != 0, // isDeleted
            cursor.getShort(offset + 19) != 0, // hasResources
            cursor.getShort(offset + 20) != 0, // showInNew
            cursor.getShort(offset + 21) != 0, // showTextBelow
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // seenAt
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // serverSyncId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // syncStatus
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // referral
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // shareText
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // shareWaterMark
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // stickerMascot
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // stickerFaceProperty
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // stickerLayerOrders
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // shortShareUrl
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // expressionV2Primary
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // expressionV2Secondary
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // accessories
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // translatedOTFText
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // stickerCategoryId
            cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // stickerBackgroundId
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // stickerCharacterId
            cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // stickerTextId
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // textStyleId
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // characterId
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // stickerWig
            cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43), // wigV2Id
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // otfTextTranslations
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // bobbleType
            cursor.getShort(offset + 46) != 0, // headVisible
            cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47), // headTypeUsed
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // impressionTrackers
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49) // shareTrackers
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from one cursor row, using the same offsets as
     * the constructor-based readEntity. It goes through the setters whose getters bindValues
     * reads, so a value written at position p returns from offset + p - 1.
     */
    @Override
    public void readEntity(Cursor cursor, Sticker entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStickerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // TYPE is NOT NULL in the schema, so it is read without an isNull check.
        entity.setType(cursor.getString(offset + 2));
        entity.setTextContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocked(cursor.getShort(offset + 4) != 0);
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowShadow(cursor.getShort(offset + 7) != 0);
        entity.setShadowX(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setShadowY(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShadowColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShadowRadius(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setShadowType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBackgroundColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Date columns become new Date objects built from the stored millisecond values; NULL
        // stays null.
        entity.setStartDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setEndDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCreatedAt(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setUpdatedAt(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setDeleted(cursor.getShort(offset + 18) != 0);
        entity.setReady(cursor.getShort(offset + 19) != 0);
        entity.setEditable(cursor.getShort(offset + 20) != 0);
        entity.setShowTextBelow(cursor.getShort(offset + 21) != 0);
        entity.setExpiryDate(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setOwnerId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setTagName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setReferral(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setShareText(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setShareWatermark(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMascotId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setFaceProperties(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLayerOrders(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setShortUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExpressionPrimaryId(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setExpressionSecondaryId(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setAccessories(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setTranslatedOtfText(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCategoryId(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setBackgroundId(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        entity.setCharacterId(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setTextId(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setTextStyleId(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setSortOrder(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setWigId(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setWigV2Id(cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43));
        entity.setOtfTextTranslations(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setBobbleType(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        // The HEAD_VISIBLE column is turned back into a boolean and restored through setVisible,
        // the counterpart of isVisible in bindValues.
        entity.setVisible(cursor.getShort(offset + 46) != 0);
        entity.setImpressionCount(cursor.isNull(offset + 47) ? null : cursor.getLong(offset + 47));
        entity.setImpressionTrackers(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setShareTrackers(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
     }
    
    /**
     * The rowid returned by the insert is the _id value, because an INTEGER PRIMARY KEY column is
     * an alias of the rowid. It is written back into the entity so that later updates and deletes
     * find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Sticker entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity as well as for an entity whose local id has not yet been
     * assigned.
     */
    @Override
    public Long getKey(Sticker entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, since getLocalId() is called on it directly. A null local id
     * means the entity has not yet been inserted.
     */
    @Override
    public boolean hasKey(Sticker entity) {
        return entity.getLocalId() != null;
    }

    /**
     * Returning true lets AbstractDao update rows of this table in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Migration helper that adds four columns in sequence with no exception handling. SQLite
     * rejects ADD for a column that already exists, so running this twice fails at the first
     * statement and nothing after it runs.
     */
    public static void addShareColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER' ADD 'REFERRAL' TEXT");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'SHARE_TEXT' TEXT");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'SHARE_WATER_MARK' TEXT");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'CHARACTER_ID' INTEGER");
    }

    /**
     * Adds the mascot, face property, layer order and short URL columns. Failures propagate to the
     * caller, as in addShareColumns.
     */
    public static void addStickerPropertyColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER' ADD 'STICKER_MASCOT' INTEGER");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'STICKER_FACE_PROPERTY' TEXT");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'STICKER_LAYER_ORDERS' TEXT");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'SHORT_SHARE_URL' TEXT");
    }

    /**
     * Adds three columns inside one try block. If the first ALTER fails, for example because
     * STICKER_WIG already exists, the two expression columns are skipped and the error is only
     * printed.
     */
    public static void addWigColumns(Database db) {
        try {
            db.execSQL("ALTER TABLE 'STICKER' ADD 'STICKER_WIG' INTEGER");
            db.execSQL("ALTER TABLE 'STICKER' ADD 'EXPRESSION_V2_PRIMARY' INTEGER");
            db.execSQL("ALTER TABLE 'STICKER' ADD 'EXPRESSION_V2_SECONDARY' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failing ALTER, such as one for a column that is already present, is printed and swallowed,
     * so repeated calls do not stop an upgrade.
     */
    public static void addAccessoriesColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'STICKER' ADD 'ACCESSORIES' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern: a single ALTER whose failure is printed and not rethrown.
     */
    public static void addTranslatedOtfTextColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'STICKER' ADD 'TRANSLATED_OTFTEXT' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds WIG_V2_ID unconditionally and ignores failure; addWigV2IdColumnIfMissing checks the
     * schema first instead.
     */
    public static void addWigV2IdColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'STICKER' ADD 'WIG_V2_ID' INTEGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addWigV2IdColumnIfMissing(Database db) {
        boolean needsColumn = true;
        try {
            try {
                Cursor cursor = db.rawQuery("PRAGMA table_info('STICKER')", null);
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // The name is compared case-insensitively, matching SQLite's own
                            // treatment of identifiers. A single match is enough to skip the
                            // ALTER.
                            if (cursor.getString(1).equalsIgnoreCase("WIG_V2_ID")) {
                                needsColumn = false;
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable readError) {
                    // On a read error the cursor is closed before the error is rethrown. Any
                    // failure while closing is attached as a suppressed exception so the original
                    // error is kept.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    // Rethrown Throwables that are Exceptions reach the logging catch below;
                    // Errors pass beyond both catch blocks.
                    throw readError;
                }
                // Closes the cursor on the normal path; the error path closes it in the catch
                // above.
                cursor.close();
            } catch (Exception e) {
                // Logged through AppUtils2 and not rethrown, so the code falls through to the
                // ALTER with needsColumn still true.
                AppUtils2.logError(StickerDao.class.getSimpleName(), e);
            }
            // Runs only when no WIG_V2_ID entry was found, or when the check itself failed.
            if (needsColumn) {
                db.execSQL("ALTER TABLE 'STICKER' ADD 'WIG_V2_ID' INTEGER");
            }
        } catch (Exception e) {
            // Catches a failing ALTER, for example when the check failed but the column was in
            // fact already there.
            e.printStackTrace();
        }
    }

    /**
     * Adds OTF_TEXT_TRANSLATIONS, printing and ignoring any failure.
     */
    public static void addOtfTextTranslationsColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'STICKER' ADD 'OTF_TEXT_TRANSLATIONS' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds BOBBLE_TYPE with no exception handling, so an existing column makes this throw to the
     * caller.
     */
    public static void addBobbleTypeColumn(Database db) {
        db.execSQL("ALTER TABLE 'STICKER' ADD 'BOBBLE_TYPE' INTEGER");
    }

    /**
     * Adds HEAD_VISIBLE and HEAD_TYPE_USED in order. If the first ALTER throws, the second is not
     * attempted.
     */
    public static void addHeadColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER' ADD 'HEAD_VISIBLE' INTEGER");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'HEAD_TYPE_USED' INTEGER");
    }

    /**
     * Adds both tracker columns in order, with errors propagating and the second skipped if the
     * first fails.
     */
    public static void addTrackerColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER' ADD 'IMPRESSION_TRACKERS' TEXT");
        db.execSQL("ALTER TABLE 'STICKER' ADD 'SHARE_TRACKERS' TEXT");
    }

    /**
     * Adds the sync columns. If the first ALTER fails, SYNC_STATUS is not added.
     */
    public static void addSyncColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER' ADD 'SERVER_SYNC_ID' INTEGER");
        // Adding a column with a DEFAULT makes rows that already exist read back 'not_sent'.
        // createTable declares no default for SYNC_STATUS, so a table created fresh has no such
        // fallback.
        db.execSQL("ALTER TABLE 'STICKER' ADD 'SYNC_STATUS' TEXT DEFAULT 'not_sent'");
    }

}
