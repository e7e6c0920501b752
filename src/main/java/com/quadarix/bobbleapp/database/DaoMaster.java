package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the greenDAO schema: knows every DAO of DaoSession, creates and drops their tables and
 * opens sessions on one Database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BodyDao.createTable(db, ifNotExists);
        ClothCategoryDao.createTable(db, ifNotExists);
        ClothDao.createTable(db, ifNotExists);
        BackgroundCategoryDao.createTable(db, ifNotExists);
        BackgroundDao.createTable(db, ifNotExists);
        ExpressionCategoryDao.createTable(db, ifNotExists);
        ExpressionDao.createTable(db, ifNotExists);
        CharacterCategoryDao.createTable(db, ifNotExists);
        CharacterDao.createTable(db, ifNotExists);
        FaceToneDao.createTable(db, ifNotExists);
        FaceDao.createTable(db, ifNotExists);
        TemplateDao.createTable(db, ifNotExists);
        TemplateThemeDao.createTable(db, ifNotExists);
        TemplateActorDao.createTable(db, ifNotExists);
        CloudBubbleForTemplateDao.createTable(db, ifNotExists);
        MetaInfoDao.createTable(db, ifNotExists);
        StickerCategoryDao.createTable(db, ifNotExists);
        LogEventsDao.createTable(db, ifNotExists);
        IndividualUpdatedDao.createTable(db, ifNotExists);
        SyncUpdatedDao.createTable(db, ifNotExists);
        PreferencesDao.createTable(db, ifNotExists);
        ReferralDao.createTable(db, ifNotExists);
        FontDao.createTable(db, ifNotExists);
        TextStyleDao.createTable(db, ifNotExists);
        StickerBackgroundDao.createTable(db, ifNotExists);
        StickerCharacterDao.createTable(db, ifNotExists);
        StickerTextDao.createTable(db, ifNotExists);
        StickerDao.createTable(db, ifNotExists);
        HighResStickerDao.createTable(db, ifNotExists);
        WaterMarkDao.createTable(db, ifNotExists);
        MascotDao.createTable(db, ifNotExists);
        ExpressionV2Dao.createTable(db, ifNotExists);
        WigDao.createTable(db, ifNotExists);
        BobbleNeckPositionMappingDao.createTable(db, ifNotExists);
        AccessoryDao.createTable(db, ifNotExists);
        WigV2Dao.createTable(db, ifNotExists);
        PersonalisedDictDao.createTable(db, ifNotExists);
        ShortcutToWordDao.createTable(db, ifNotExists);
        BrireRaLanguageDao.createTable(db, ifNotExists);
        TypedWordDao.createTable(db, ifNotExists);
        ConnectionCharacterSuggestionDao.createTable(db, ifNotExists);
        BobbleAnimationPackDao.createTable(db, ifNotExists);
        BobbleAnimationDao.createTable(db, ifNotExists);
        InviteConnectionSuggestionDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
        CampaignDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BodyDao.dropTable(db, ifExists);
        ClothCategoryDao.dropTable(db, ifExists);
        ClothDao.dropTable(db, ifExists);
        BackgroundCategoryDao.dropTable(db, ifExists);
        BackgroundDao.dropTable(db, ifExists);
        ExpressionCategoryDao.dropTable(db, ifExists);
        ExpressionDao.dropTable(db, ifExists);
        CharacterCategoryDao.dropTable(db, ifExists);
        CharacterDao.dropTable(db, ifExists);
        FaceToneDao.dropTable(db, ifExists);
        FaceDao.dropTable(db, ifExists);
        TemplateDao.dropTable(db, ifExists);
        TemplateThemeDao.dropTable(db, ifExists);
        TemplateActorDao.dropTable(db, ifExists);
        CloudBubbleForTemplateDao.dropTable(db, ifExists);
        MetaInfoDao.dropTable(db, ifExists);
        StickerCategoryDao.dropTable(db, ifExists);
        LogEventsDao.dropTable(db, ifExists);
        IndividualUpdatedDao.dropTable(db, ifExists);
        SyncUpdatedDao.dropTable(db, ifExists);
        PreferencesDao.dropTable(db, ifExists);
        ReferralDao.dropTable(db, ifExists);
        FontDao.dropTable(db, ifExists);
        TextStyleDao.dropTable(db, ifExists);
        StickerBackgroundDao.dropTable(db, ifExists);
        StickerCharacterDao.dropTable(db, ifExists);
        StickerTextDao.dropTable(db, ifExists);
        StickerDao.dropTable(db, ifExists);
        HighResStickerDao.dropTable(db, ifExists);
        WaterMarkDao.dropTable(db, ifExists);
        MascotDao.dropTable(db, ifExists);
        ExpressionV2Dao.dropTable(db, ifExists);
        WigDao.dropTable(db, ifExists);
        BobbleNeckPositionMappingDao.dropTable(db, ifExists);
        AccessoryDao.dropTable(db, ifExists);
        WigV2Dao.dropTable(db, ifExists);
        PersonalisedDictDao.dropTable(db, ifExists);
        ShortcutToWordDao.dropTable(db, ifExists);
        BrireRaLanguageDao.dropTable(db, ifExists);
        TypedWordDao.dropTable(db, ifExists);
        ConnectionCharacterSuggestionDao.dropTable(db, ifExists);
        BobbleAnimationPackDao.dropTable(db, ifExists);
        BobbleAnimationDao.dropTable(db, ifExists);
        InviteConnectionSuggestionDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
        CampaignDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BodyDao.class);
        registerDaoClass(ClothCategoryDao.class);
        registerDaoClass(ClothDao.class);
        registerDaoClass(BackgroundCategoryDao.class);
        registerDaoClass(BackgroundDao.class);
        registerDaoClass(ExpressionCategoryDao.class);
        registerDaoClass(ExpressionDao.class);
        registerDaoClass(CharacterCategoryDao.class);
        registerDaoClass(CharacterDao.class);
        registerDaoClass(FaceToneDao.class);
        registerDaoClass(FaceDao.class);
        registerDaoClass(TemplateDao.class);
        registerDaoClass(TemplateThemeDao.class);
        registerDaoClass(TemplateActorDao.class);
        registerDaoClass(CloudBubbleForTemplateDao.class);
        registerDaoClass(MetaInfoDao.class);
        registerDaoClass(StickerCategoryDao.class);
        registerDaoClass(LogEventsDao.class);
        registerDaoClass(IndividualUpdatedDao.class);
        registerDaoClass(SyncUpdatedDao.class);
        registerDaoClass(PreferencesDao.class);
        registerDaoClass(ReferralDao.class);
        registerDaoClass(FontDao.class);
        registerDaoClass(TextStyleDao.class);
        registerDaoClass(StickerBackgroundDao.class);
        registerDaoClass(StickerCharacterDao.class);
        registerDaoClass(StickerTextDao.class);
        registerDaoClass(StickerDao.class);
        registerDaoClass(HighResStickerDao.class);
        registerDaoClass(WaterMarkDao.class);
        registerDaoClass(MascotDao.class);
        registerDaoClass(ExpressionV2Dao.class);
        registerDaoClass(WigDao.class);
        registerDaoClass(BobbleNeckPositionMappingDao.class);
        registerDaoClass(AccessoryDao.class);
        registerDaoClass(WigV2Dao.class);
        registerDaoClass(PersonalisedDictDao.class);
        registerDaoClass(ShortcutToWordDao.class);
        registerDaoClass(BrireRaLanguageDao.class);
        registerDaoClass(TypedWordDao.class);
        registerDaoClass(ConnectionCharacterSuggestionDao.class);
        registerDaoClass(BobbleAnimationPackDao.class);
        registerDaoClass(BobbleAnimationDao.class);
        registerDaoClass(InviteConnectionSuggestionDao.class);
        registerDaoClass(UserProfileDao.class);
        registerDaoClass(CampaignDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
