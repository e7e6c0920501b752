/*
 * Builds one greenDAO session over a database and holds it for its whole life. For each of 46 DAO
 * types it copies the shared DaoConfig from the map it is given, gives that copy its own identity
 * scope, constructs the DAO on the copy and registers the DAO under an entity class. The
 * constructor must run these three phases in that order, because each DAO needs its finished
 * config and each registration needs its DAO. The configs are the state the session shares with
 * its DAOs: clearIdentityScopes empties the object caches kept in them, and the getters hand out
 * the DAO instances built once in the constructor.
 */
package com.quadarix.bobbleapp.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends AbstractDaoSession, whose inherited generic methods such as insert, update, delete and
 * load find the right DAO through the entity-class registrations made at the end of the
 * constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the constructor's map, each carrying its own identity
     * scope, so clearing one here leaves the caches of other sessions built from the same map
     * alone. They are final, so they are set once in the constructor and never replaced while the
     * session lives.
     */
    private final DaoConfig bodyDaoConfig;
    private final DaoConfig clothCategoryDaoConfig;
    private final DaoConfig clothDaoConfig;
    private final DaoConfig backgroundCategoryDaoConfig;
    private final DaoConfig backgroundDaoConfig;
    private final DaoConfig expressionCategoryDaoConfig;
    private final DaoConfig expressionDaoConfig;
    private final DaoConfig characterCategoryDaoConfig;
    private final DaoConfig characterDaoConfig;
    private final DaoConfig faceToneDaoConfig;
    private final DaoConfig faceDaoConfig;
    private final DaoConfig templateDaoConfig;
    private final DaoConfig templateThemeDaoConfig;
    private final DaoConfig templateActorDaoConfig;
    private final DaoConfig cloudBubbleForTemplateDaoConfig;
    private final DaoConfig metaInfoDaoConfig;
    private final DaoConfig stickerCategoryDaoConfig;
    private final DaoConfig logEventsDaoConfig;
    private final DaoConfig individualUpdatedDaoConfig;
    private final DaoConfig syncUpdatedDaoConfig;
    private final DaoConfig preferencesDaoConfig;
    private final DaoConfig referralDaoConfig;
    private final DaoConfig fontDaoConfig;
    private final DaoConfig textStyleDaoConfig;
    private final DaoConfig stickerBackgroundDaoConfig;
    private final DaoConfig stickerCharacterDaoConfig;
    private final DaoConfig stickerTextDaoConfig;
    private final DaoConfig stickerDaoConfig;
    private final DaoConfig highResStickerDaoConfig;
    private final DaoConfig waterMarkDaoConfig;
    private final DaoConfig mascotDaoConfig;
    private final DaoConfig expressionV2DaoConfig;
    private final DaoConfig wigDaoConfig;
    private final DaoConfig bobbleNeckPositionMappingDaoConfig;
    private final DaoConfig accessoryDaoConfig;
    private final DaoConfig wigV2DaoConfig;
    private final DaoConfig personalisedDictDaoConfig;
    private final DaoConfig shortcutToWordDaoConfig;
    private final DaoConfig brireRaLanguageDaoConfig;
    private final DaoConfig typedWordDaoConfig;
    private final DaoConfig connectionCharacterSuggestionDaoConfig;
    private final DaoConfig bobbleAnimationPackDaoConfig;
    private final DaoConfig bobbleAnimationDaoConfig;
    private final DaoConfig inviteConnectionSuggestionDaoConfig;
    private final DaoConfig userProfileDaoConfig;
    private final DaoConfig campaignDaoConfig;

    /**
     * One DAO per config, each built on its own config and given this session. These instances
     * live as long as the session and are the very objects that the getters and the entity-class
     * registrations return.
     */
    private final BodyDao bodyDao;
    private final ClothCategoryDao clothCategoryDao;
    private final CharacterDao characterDao;
    private final ClothDao clothDao;
    private final BackgroundCategoryDao backgroundCategoryDao;
    private final BackgroundDao backgroundDao;
    private final ExpressionCategoryDao expressionCategoryDao;
    private final ExpressionDao expressionDao;
    private final CharacterCategoryDao characterCategoryDao;
    private final FaceToneDao faceToneDao;
    private final FaceDao faceDao;
    private final TemplateDao templateDao;
    private final TemplateThemeDao templateThemeDao;
    private final TemplateActorDao templateActorDao;
    private final CloudBubbleForTemplateDao cloudBubbleForTemplateDao;
    private final MetaInfoDao metaInfoDao;
    private final StickerCategoryDao stickerCategoryDao;
    private final LogEventsDao logEventsDao;
    private final IndividualUpdatedDao individualUpdatedDao;
    private final SyncUpdatedDao syncUpdatedDao;
    private final PreferencesDao preferencesDao;
    private final ReferralDao referralDao;
    private final FontDao fontDao;
    private final TextStyleDao textStyleDao;
    private final StickerBackgroundDao stickerBackgroundDao;
    private final StickerCharacterDao stickerCharacterDao;
    private final StickerTextDao stickerTextDao;
    private final StickerDao stickerDao;
    private final HighResStickerDao highResStickerDao;
    private final WaterMarkDao waterMarkDao;
    private final MascotDao mascotDao;
    private final ExpressionV2Dao expressionV2Dao;
    private final WigDao wigDao;
    private final BobbleNeckPositionMappingDao bobbleNeckPositionMappingDao;
    private final AccessoryDao accessoryDao;
    private final WigV2Dao wigV2Dao;
    private final PersonalisedDictDao personalisedDictDao;
    private final ShortcutToWordDao shortcutToWordDao;
    private final BrireRaLanguageDao brireRaLanguageDao;
    private final TypedWordDao typedWordDao;
    private final ConnectionCharacterSuggestionDao connectionCharacterSuggestionDao;
    private final BobbleAnimationPackDao bobbleAnimationPackDao;
    private final BobbleAnimationDao bobbleAnimationDao;
    private final InviteConnectionSuggestionDao inviteConnectionSuggestionDao;
    private final UserProfileDao userProfileDao;
    private final CampaignDao campaignDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class looked up below. A missing
     * entry makes get return null, the clone call then throws a NullPointerException, and
     * construction stops. The configs in the map are only read and cloned, so one map can seed
     * several sessions, each with its own caches. type sets the caching for all 46 DAOs at once:
     * with IdentityScopeType.None initIdentityScope leaves the config with no scope, while Session
     * gives each config a scope keyed by primary key.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for session-level work such as runInTx and callInTx; each DAO
        // takes its database from the db held in its own DaoConfig, not from this argument.
        super(db);

        // Cloning first means initIdentityScope and clearIdentityScope act on this session's copy
        // only. The config in the map stays as it was, so the map can seed further sessions.
        bodyDaoConfig = daoConfigMap.get(BodyDao.class).clone();
        // With type Session, loading the same primary key twice through bodyDao returns the same
        // Java object while that object is still referenced, because the scope caches entities by
        // key. With None, every load builds a fresh object.
        bodyDaoConfig.initIdentityScope(type);

        clothCategoryDaoConfig = daoConfigMap.get(ClothCategoryDao.class).clone();
        clothCategoryDaoConfig.initIdentityScope(type);

        clothDaoConfig = daoConfigMap.get(ClothDao.class).clone();
        clothDaoConfig.initIdentityScope(type);

        backgroundCategoryDaoConfig = daoConfigMap.get(BackgroundCategoryDao.class).clone();
        backgroundCategoryDaoConfig.initIdentityScope(type);

        backgroundDaoConfig = daoConfigMap.get(BackgroundDao.class).clone();
        backgroundDaoConfig.initIdentityScope(type);

        expressionCategoryDaoConfig = daoConfigMap.get(ExpressionCategoryDao.class).clone();
        expressionCategoryDaoConfig.initIdentityScope(type);

        expressionDaoConfig = daoConfigMap.get(ExpressionDao.class).clone();
        expressionDaoConfig.initIdentityScope(type);

        characterCategoryDaoConfig = daoConfigMap.get(CharacterCategoryDao.class).clone();
        characterCategoryDaoConfig.initIdentityScope(type);

        characterDaoConfig = daoConfigMap.get(CharacterDao.class).clone();
        characterDaoConfig.initIdentityScope(type);

        faceToneDaoConfig = daoConfigMap.get(FaceToneDao.class).clone();
        faceToneDaoConfig.initIdentityScope(type);

        faceDaoConfig = daoConfigMap.get(FaceDao.class).clone();
        faceDaoConfig.initIdentityScope(type);

        templateDaoConfig = daoConfigMap.get(TemplateDao.class).clone();
        templateDaoConfig.initIdentityScope(type);

        templateThemeDaoConfig = daoConfigMap.get(TemplateThemeDao.class).clone();
        templateThemeDaoConfig.initIdentityScope(type);

        templateActorDaoConfig = daoConfigMap.get(TemplateActorDao.class).clone();
        templateActorDaoConfig.initIdentityScope(type);

        cloudBubbleForTemplateDaoConfig = daoConfigMap.get(CloudBubbleForTemplateDao.class).clone();
        cloudBubbleForTemplateDaoConfig.initIdentityScope(type);

        metaInfoDaoConfig = daoConfigMap.get(MetaInfoDao.class).clone();
        metaInfoDaoConfig.initIdentityScope(type);

        stickerCategoryDaoConfig = daoConfigMap.get(StickerCategoryDao.class).clone();
        stickerCategoryDaoConfig.initIdentityScope(type);

        logEventsDaoConfig = daoConfigMap.get(LogEventsDao.class).clone();
        logEventsDaoConfig.initIdentityScope(type);

        individualUpdatedDaoConfig = daoConfigMap.get(IndividualUpdatedDao.class).clone();
        individualUpdatedDaoConfig.initIdentityScope(type);

        syncUpdatedDaoConfig = daoConfigMap.get(SyncUpdatedDao.class).clone();
        syncUpdatedDaoConfig.initIdentityScope(type);

        preferencesDaoConfig = daoConfigMap.get(PreferencesDao.class).clone();
        preferencesDaoConfig.initIdentityScope(type);

        referralDaoConfig = daoConfigMap.get(ReferralDao.class).clone();
        referralDaoConfig.initIdentityScope(type);

        fontDaoConfig = daoConfigMap.get(FontDao.class).clone();
        fontDaoConfig.initIdentityScope(type);

        textStyleDaoConfig = daoConfigMap.get(TextStyleDao.class).clone();
        textStyleDaoConfig.initIdentityScope(type);

        stickerBackgroundDaoConfig = daoConfigMap.get(StickerBackgroundDao.class).clone();
        stickerBackgroundDaoConfig.initIdentityScope(type);

        stickerCharacterDaoConfig = daoConfigMap.get(StickerCharacterDao.class).clone();
        stickerCharacterDaoConfig.initIdentityScope(type);

        stickerTextDaoConfig = daoConfigMap.get(StickerTextDao.class).clone();
        stickerTextDaoConfig.initIdentityScope(type);

        stickerDaoConfig = daoConfigMap.get(StickerDao.class).clone();
        stickerDaoConfig.initIdentityScope(type);

        highResStickerDaoConfig = daoConfigMap.get(HighResStickerDao.class).clone();
        highResStickerDaoConfig.initIdentityScope(type);

        waterMarkDaoConfig = daoConfigMap.get(WaterMarkDao.class).clone();
        waterMarkDaoConfig.initIdentityScope(type);

        mascotDaoConfig = daoConfigMap.get(MascotDao.class).clone();
        mascotDaoConfig.initIdentityScope(type);

        expressionV2DaoConfig = daoConfigMap.get(ExpressionV2Dao.class).clone();
        expressionV2DaoConfig.initIdentityScope(type);

        wigDaoConfig = daoConfigMap.get(WigDao.class).clone();
        wigDaoConfig.initIdentityScope(type);

        bobbleNeckPositionMappingDaoConfig = daoConfigMap.get(BobbleNeckPositionMappingDao.class).clone();
        bobbleNeckPositionMappingDaoConfig.initIdentityScope(type);

        accessoryDaoConfig = daoConfigMap.get(AccessoryDao.class).clone();
        accessoryDaoConfig.initIdentityScope(type);

        wigV2DaoConfig = daoConfigMap.get(WigV2Dao.class).clone();
        wigV2DaoConfig.initIdentityScope(type);

        personalisedDictDaoConfig = daoConfigMap.get(PersonalisedDictDao.class).clone();
        personalisedDictDaoConfig.initIdentityScope(type);

        shortcutToWordDaoConfig = daoConfigMap.get(ShortcutToWordDao.class).clone();
        shortcutToWordDaoConfig.initIdentityScope(type);

        brireRaLanguageDaoConfig = daoConfigMap.get(BrireRaLanguageDao.class).clone();
        brireRaLanguageDaoConfig.initIdentityScope(type);

        typedWordDaoConfig = daoConfigMap.get(TypedWordDao.class).clone();
        typedWordDaoConfig.initIdentityScope(type);

        connectionCharacterSuggestionDaoConfig = daoConfigMap.get(ConnectionCharacterSuggestionDao.class).clone();
        connectionCharacterSuggestionDaoConfig.initIdentityScope(type);

        bobbleAnimationPackDaoConfig = daoConfigMap.get(BobbleAnimationPackDao.class).clone();
        bobbleAnimationPackDaoConfig.initIdentityScope(type);

        bobbleAnimationDaoConfig = daoConfigMap.get(BobbleAnimationDao.class).clone();
        bobbleAnimationDaoConfig.initIdentityScope(type);

        inviteConnectionSuggestionDaoConfig = daoConfigMap.get(InviteConnectionSuggestionDao.class).clone();
        inviteConnectionSuggestionDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        campaignDaoConfig = daoConfigMap.get(CampaignDao.class).clone();
        // This is the last clone-and-init pair, and every pair must come before the DAO phase
        // below. A new DAO needs a pair like these, plus a field, a construction, a registration
        // and a clearIdentityScope line. Without them it either cannot be built or keeps its cache
        // across clearIdentityScopes.
        campaignDaoConfig.initIdentityScope(type);

        // Every config above must be finished before this point. Each DAO constructor receives its
        // config, and greenDAO's AbstractDao copies the identity scope out of that config when it
        // is constructed, so a scope set up after this line would never reach the DAO. Passing
        // this hands each DAO the session while the constructor is still running, so session
        // fields assigned further down are still null at that moment.
        bodyDao = new BodyDao(bodyDaoConfig, this);
        clothCategoryDao = new ClothCategoryDao(clothCategoryDaoConfig, this);
        // Construction order here differs from the config order above: characterDao is built
        // third, but its config was set up ninth. Every config already exists by now, so each DAO
        // finds its own one ready.
        characterDao = new CharacterDao(characterDaoConfig, this);
        clothDao = new ClothDao(clothDaoConfig, this);
        backgroundCategoryDao = new BackgroundCategoryDao(backgroundCategoryDaoConfig, this);
        backgroundDao = new BackgroundDao(backgroundDaoConfig, this);
        expressionCategoryDao = new ExpressionCategoryDao(expressionCategoryDaoConfig, this);
        expressionDao = new ExpressionDao(expressionDaoConfig, this);
        characterCategoryDao = new CharacterCategoryDao(characterCategoryDaoConfig, this);
        faceToneDao = new FaceToneDao(faceToneDaoConfig, this);
        faceDao = new FaceDao(faceDaoConfig, this);
        templateDao = new TemplateDao(templateDaoConfig, this);
        templateThemeDao = new TemplateThemeDao(templateThemeDaoConfig, this);
        templateActorDao = new TemplateActorDao(templateActorDaoConfig, this);
        cloudBubbleForTemplateDao = new CloudBubbleForTemplateDao(cloudBubbleForTemplateDaoConfig, this);
        metaInfoDao = new MetaInfoDao(metaInfoDaoConfig, this);
        stickerCategoryDao = new StickerCategoryDao(stickerCategoryDaoConfig, this);
        logEventsDao = new LogEventsDao(logEventsDaoConfig, this);
        individualUpdatedDao = new IndividualUpdatedDao(individualUpdatedDaoConfig, this);
        syncUpdatedDao = new SyncUpdatedDao(syncUpdatedDaoConfig, this);
        preferencesDao = new PreferencesDao(preferencesDaoConfig, this);
        referralDao = new ReferralDao(referralDaoConfig, this);
        fontDao = new FontDao(fontDaoConfig, this);
        textStyleDao = new TextStyleDao(textStyleDaoConfig, this);
        stickerBackgroundDao = new StickerBackgroundDao(stickerBackgroundDaoConfig, this);
        stickerCharacterDao = new StickerCharacterDao(stickerCharacterDaoConfig, this);
        stickerTextDao = new StickerTextDao(stickerTextDaoConfig, this);
        stickerDao = new StickerDao(stickerDaoConfig, this);
        highResStickerDao = new HighResStickerDao(highResStickerDaoConfig, this);
        waterMarkDao = new WaterMarkDao(waterMarkDaoConfig, this);
        mascotDao = new MascotDao(mascotDaoConfig, this);
        expressionV2Dao = new ExpressionV2Dao(expressionV2DaoConfig, this);
        wigDao = new WigDao(wigDaoConfig, this);
        bobbleNeckPositionMappingDao = new BobbleNeckPositionMappingDao(bobbleNeckPositionMappingDaoConfig, this);
        accessoryDao = new AccessoryDao(accessoryDaoConfig, this);
        wigV2Dao = new WigV2Dao(wigV2DaoConfig, this);
        personalisedDictDao = new PersonalisedDictDao(personalisedDictDaoConfig, this);
        shortcutToWordDao = new ShortcutToWordDao(shortcutToWordDaoConfig, this);
        brireRaLanguageDao = new BrireRaLanguageDao(brireRaLanguageDaoConfig, this);
        typedWordDao = new TypedWordDao(typedWordDaoConfig, this);
        connectionCharacterSuggestionDao = new ConnectionCharacterSuggestionDao(connectionCharacterSuggestionDaoConfig, this);
        bobbleAnimationPackDao = new BobbleAnimationPackDao(bobbleAnimationPackDaoConfig, this);
        bobbleAnimationDao = new BobbleAnimationDao(bobbleAnimationDaoConfig, this);
        inviteConnectionSuggestionDao = new InviteConnectionSuggestionDao(inviteConnectionSuggestionDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);
        campaignDao = new CampaignDao(campaignDaoConfig, this);

        // registerDao keys each DAO by an entity class in a map held by AbstractDaoSession.
        // Generic calls such as insert(entity) look up the DAO by the entity's runtime class, and
        // a class with no registration makes that lookup throw a DaoException. getDao(Class) and
        // getAllDaos read the same map.
        registerDao(Body.class, bodyDao);
        // The key decides the routing, not the DAO's name: session.insert on an ItemMeta object
        // goes to clothCategoryDao. The map matches exact classes, so an instance of a subclass of
        // a registered class is not found through it.
        registerDao(ItemMeta.class, clothCategoryDao);
        registerDao(Cloth.class, clothDao);
        registerDao(TaskRecord.class, backgroundCategoryDao);
        registerDao(Background.class, backgroundDao);
        registerDao(ExpressionCategory.class, expressionCategoryDao);
        registerDao(Expression.class, expressionDao);
        registerDao(CharacterCategoryEntity.class, characterCategoryDao);
        registerDao(Character.class, characterDao);
        registerDao(FaceTone.class, faceToneDao);
        registerDao(Face.class, faceDao);
        registerDao(Template.class, templateDao);
        registerDao(TemplateThemeEntity.class, templateThemeDao);
        registerDao(TemplateActor.class, templateActorDao);
        registerDao(CloudBubbleForTemplate.class, cloudBubbleForTemplateDao);
        registerDao(MetaInfo.class, metaInfoDao);
        registerDao(StickerPack.class, stickerCategoryDao);
        registerDao(AnalyticsEvent.class, logEventsDao);
        registerDao(IndividualUpdated.class, individualUpdatedDao);
        registerDao(ContentMetadata.class, syncUpdatedDao);
        registerDao(Preferences.class, preferencesDao);
        registerDao(LocalContentEntity.class, referralDao);
        registerDao(Font2.class, fontDao);
        registerDao(TextStyleEntity.class, textStyleDao);
        registerDao(SyncRecord.class, stickerBackgroundDao);
        registerDao(StickerCharacter.class, stickerCharacterDao);
        registerDao(ThemeCacheEntry.class, stickerTextDao);
        registerDao(Sticker.class, stickerDao);
        registerDao(HighResSticker.class, highResStickerDao);
        registerDao(WaterMark.class, waterMarkDao);
        registerDao(Mascot2.class, mascotDao);
        registerDao(ExpressionEntity.class, expressionV2Dao);
        registerDao(Wig2.class, wigDao);
        registerDao(TimedPosition.class, bobbleNeckPositionMappingDao);
        registerDao(AccessoryEntity.class, accessoryDao);
        registerDao(WigV2.class, wigV2Dao);
        registerDao(PersonalisedDict.class, personalisedDictDao);
        registerDao(ShortcutToWord.class, shortcutToWordDao);
        registerDao(StickerItem.class, brireRaLanguageDao);
        registerDao(StringPair.class, typedWordDao);
        registerDao(TagItem.class, connectionCharacterSuggestionDao);
        registerDao(BobbleAnimationPack.class, bobbleAnimationPackDao);
        registerDao(BobbleAnimation.class, bobbleAnimationDao);
        registerDao(InviteConnectionSuggestion.class, inviteConnectionSuggestionDao);
        registerDao(MessageRecord.class, userProfileDao);
        // The map holds one DAO per entity class, so registering a second DAO for a class already
        // present would replace the first one for every generic call.
        registerDao(ItemDetails.class, campaignDao);
    }

    /**
     * Empties the per-entity caches held in the configs, so the next load of any key reads the row
     * again and builds a new object. It is needed after the database changes without going through
     * these DAOs, for example through raw SQL, or else cached objects keep showing their old
     * values. With IdentityScopeType.None the configs hold no scope and each call does nothing.
     * Objects already handed out stay usable, but later loads no longer return those instances.
     */
    public void clearIdentityScopes() {
        bodyDaoConfig.clearIdentityScope();
        clothCategoryDaoConfig.clearIdentityScope();
        clothDaoConfig.clearIdentityScope();
        backgroundCategoryDaoConfig.clearIdentityScope();
        backgroundDaoConfig.clearIdentityScope();
        expressionCategoryDaoConfig.clearIdentityScope();
        expressionDaoConfig.clearIdentityScope();
        characterCategoryDaoConfig.clearIdentityScope();
        characterDaoConfig.clearIdentityScope();
        faceToneDaoConfig.clearIdentityScope();
        faceDaoConfig.clearIdentityScope();
        templateDaoConfig.clearIdentityScope();
        templateThemeDaoConfig.clearIdentityScope();
        templateActorDaoConfig.clearIdentityScope();
        cloudBubbleForTemplateDaoConfig.clearIdentityScope();
        metaInfoDaoConfig.clearIdentityScope();
        stickerCategoryDaoConfig.clearIdentityScope();
        logEventsDaoConfig.clearIdentityScope();
        individualUpdatedDaoConfig.clearIdentityScope();
        syncUpdatedDaoConfig.clearIdentityScope();
        preferencesDaoConfig.clearIdentityScope();
        referralDaoConfig.clearIdentityScope();
        fontDaoConfig.clearIdentityScope();
        textStyleDaoConfig.clearIdentityScope();
        stickerBackgroundDaoConfig.clearIdentityScope();
        stickerCharacterDaoConfig.clearIdentityScope();
        stickerTextDaoConfig.clearIdentityScope();
        stickerDaoConfig.clearIdentityScope();
        highResStickerDaoConfig.clearIdentityScope();
        waterMarkDaoConfig.clearIdentityScope();
        mascotDaoConfig.clearIdentityScope();
        expressionV2DaoConfig.clearIdentityScope();
        wigDaoConfig.clearIdentityScope();
        bobbleNeckPositionMappingDaoConfig.clearIdentityScope();
        accessoryDaoConfig.clearIdentityScope();
        wigV2DaoConfig.clearIdentityScope();
        personalisedDictDaoConfig.clearIdentityScope();
        shortcutToWordDaoConfig.clearIdentityScope();
        brireRaLanguageDaoConfig.clearIdentityScope();
        typedWordDaoConfig.clearIdentityScope();
        connectionCharacterSuggestionDaoConfig.clearIdentityScope();
        bobbleAnimationPackDaoConfig.clearIdentityScope();
        bobbleAnimationDaoConfig.clearIdentityScope();
        inviteConnectionSuggestionDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
        // A config left out of this list would keep its cached objects after a call; the list
        // covers the same 46 configs that the constructor sets up.
        campaignDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance made in the constructor. The field is final, so every call
     * on one session returns the same DAO, and callers may hold on to it for the life of the
     * session.
     */
    public StickerCharacterDao getStickerCharacterDao() {
        return stickerCharacterDao;
    }

    public StickerDao getStickerDao() {
        return stickerDao;
    }

    public StickerTextDao getStickerTextDao() {
        return stickerTextDao;
    }

    public SyncUpdatedDao getSyncUpdatedDao() {
        return syncUpdatedDao;
    }

    public TemplateActorDao getTemplateActorDao() {
        return templateActorDao;
    }

    public TemplateDao getTemplateDao() {
        return templateDao;
    }

    public TemplateThemeDao getTemplateThemeDao() {
        return templateThemeDao;
    }

    public TextStyleDao getTextStyleDao() {
        return textStyleDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

    public WaterMarkDao getWaterMarkDao() {
        return waterMarkDao;
    }

    public WigDao getWigDao() {
        return wigDao;
    }

    public WigV2Dao getWigV2Dao() {
        return wigV2Dao;
    }

    public AccessoryDao getAccessoryDao() {
        return accessoryDao;
    }

    public BackgroundDao getBackgroundDao() {
        return backgroundDao;
    }

    public BobbleAnimationDao getBobbleAnimationDao() {
        return bobbleAnimationDao;
    }

    public BobbleAnimationPackDao getBobbleAnimationPackDao() {
        return bobbleAnimationPackDao;
    }

    public BrireRaLanguageDao getBrireRaLanguageDao() {
        return brireRaLanguageDao;
    }

    /**
     * The DAO returned here is the same object that generic session calls use for ItemDetails
     * entities, because that is the class it was registered under.
     */
    public CampaignDao getCampaignDao() {
        return campaignDao;
    }

    public CharacterCategoryDao getCharacterCategoryDao() {
        return characterCategoryDao;
    }

    public CharacterDao getCharacterDao() {
        return characterDao;
    }

    public ClothDao getClothDao() {
        return clothDao;
    }

    public CloudBubbleForTemplateDao getCloudBubbleForTemplateDao() {
        return cloudBubbleForTemplateDao;
    }

    public ConnectionCharacterSuggestionDao getConnectionCharacterSuggestionDao() {
        return connectionCharacterSuggestionDao;
    }

    public ExpressionDao getExpressionDao() {
        return expressionDao;
    }

    public ExpressionV2Dao getExpressionV2Dao() {
        return expressionV2Dao;
    }

    public FaceDao getFaceDao() {
        return faceDao;
    }

    public FaceToneDao getFaceToneDao() {
        return faceToneDao;
    }

    public FontDao getFontDao() {
        return fontDao;
    }

    public HighResStickerDao getHighResStickerDao() {
        return highResStickerDao;
    }

    public InviteConnectionSuggestionDao getInviteConnectionSuggestionDao() {
        return inviteConnectionSuggestionDao;
    }

    public LogEventsDao getLogEventsDao() {
        return logEventsDao;
    }

    public PreferencesDao getPreferencesDao() {
        return preferencesDao;
    }

    public ShortcutToWordDao getShortcutToWordDao() {
        return shortcutToWordDao;
    }

    public StickerBackgroundDao getStickerBackgroundDao() {
        return stickerBackgroundDao;
    }

    /**
     * Like the getters above, this returns a shared instance: the same DAO that session.insert and
     * load use for StickerPack entities, with the same config and the same cache.
     */
    public StickerCategoryDao getStickerCategoryDao() {
        return stickerCategoryDao;
    }

}
