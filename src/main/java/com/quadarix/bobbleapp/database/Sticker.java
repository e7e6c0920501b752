/*
 * Represents one sticker as a database entity extending Content, with lazy accessors for its
 * background, character, text and text-style relations. The API constructor maps a server sticker,
 * parses its timestamps with the shared app format, resolves the background, character and text
 * server ids to local rows through their repositories, and from what it finds decides whether the
 * sticker is ready. The relation getters load from an attached DaoSession on first use or after
 * the foreign key changes, and cache each result together with the key it was loaded for. The
 * column constructor and clone copy state field by field.
 */
package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiSticker;
import com.quadarix.bobbleapp.model.Content;
import com.quadarix.bobbleapp.model.ImpressionTracker;

import app.dao.FontRepository;
import app.dao.StickerBackgroundRepository;
import app.dao.StickerCharacterRepository;
import app.dao.StickerTextRepository;
import app.dao.StyleManager;
import org.greenrobot.greendao.DaoException;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Sticker extends Content {

    /**
     * The Content type is stored in stickerType, the value the API constructor compares against
     * "normal" and "use_for_fly" when deciding readiness.
     */
    @Override
    public String getType() {
        return stickerType;
    }

    @Override
    public void setType(String type) {
        stickerType = type;
    }

    private String stickerType;
    private String textContent;
    private boolean locked;
    private Integer priority;
    private String gender;
    private boolean showShadow;
    private Integer shadowX;
    private Integer shadowY;
    private String shadowColor;
    private Integer shadowRadius;
    private String shadowType;
    private String backgroundColor;
    private boolean showTextBelow;
    private java.util.Date startDate;
    private java.util.Date endDate;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;
    private boolean deleted;
    private boolean ready;
    private boolean editable;
    private String referral;
    private String shareText;
    private String shareWatermark;
    private Long bobbleType;
    private boolean visible;
    private Long impressionCount;
    public boolean collapsed;

    private Long backgroundId;
    private Long characterId;
    private Long textId;
    private Long textStyleId;
    private Long mascotId;
    private String faceProperties;
    private String layerOrders;
    private String shortUrl;
    private Long expressionPrimaryId;
    private Long expressionSecondaryId;
    private String accessories;
    private String translatedOtfText;
    private Long wigV2Id;
    private Long categoryId;
    private String tagName;
    private Long sortOrder;

    private String otfTextTranslations;
    private String shareTrackers;
    private String impressionTrackers;
    private Date expiryDate;
    private Long ownerId;
    private Long wigId;
    /**
     * template, custom, pinned, sourceTag, active and stickerKey are not constructor parameters,
     * so every constructor and clone leave them at these declared defaults.
     */
    private boolean template = false;
    private boolean custom = false;
    private boolean pinned;

    private String sourceTag;

    private boolean active = true;

    private String stickerKey;;


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Cached from the session by attachDaoSession; the relation getters go through daoSession
     * rather than this DAO.
     */
    private transient StickerDao stickerDao;

    /**
     * Each cached relation object is paired with a transient key recording the foreign key value
     * it was loaded for, and a getter detects a stale cache by comparing that key with the current
     * foreign key.
     */
    private SyncRecord stickerBackground;

    private transient Long cachedBackgroundId;

    private StickerCharacter stickerCharacter;

    private transient Long cachedCharacterId;

    private ThemeCacheEntry stickerText;

    private transient Long cachedTextId;

    private TextStyleEntity textStyle;

    private transient Long cachedTextStyleId;

    private boolean dirty = false;
    private boolean pending = false;
    private boolean synced = false;
    /**
     * localId is the local row key and stickerId the server id; the API constructor sets only the
     * server id and leaves localId null.
     */
    private Long localId;
    private Long stickerId;

    public Sticker() {
    }

    /**
     * Reloads only when nothing has been resolved yet or backgroundId changed since the last load,
     * otherwise the cached row is returned even without a session. When backgroundId is null the
     * recorded key is also null, so every call goes back to the session. A cache miss on a
     * detached entity throws DaoException.
     */
    public SyncRecord getStickerBackground() {
        Long key = backgroundId;
        Long resolvedKey = this.cachedBackgroundId;
        if (resolvedKey == null || !resolvedKey.equals(key)) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SyncRecord background = session.getStickerBackgroundDao().load(key);
            // The loaded row and the key it belongs to are written together under the instance
            // lock, so they are updated as a pair.
            synchronized (this) {
                stickerBackground = background;
                this.cachedBackgroundId = key;
            }
        }
        return stickerBackground;
    }

    /**
     * Same lazy load as getStickerBackground, keyed on characterId, but wrapped so that a detached
     * entity on a first call returns null instead of throwing DaoException.
     */
    public StickerCharacter getStickerCharacter() {
        try {
            Long key = characterId;
            Long resolvedKey = cachedCharacterId;
            if (resolvedKey == null || !resolvedKey.equals(key)) {
                DaoSession session = daoSession;
                if (session == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                StickerCharacter character = session.getStickerCharacterDao().load(key);
                synchronized (this) {
                    stickerCharacter = character;
                    cachedCharacterId = key;
                }
            }
        } catch (Exception e) {
            // any failure leaves the previously cached character in place
        }
        return stickerCharacter;
    }

    /**
     * Has to run before a relation getter misses its cache; a null session detaches the entity and
     * clears the cached DAO too.
     */
    public void attachDaoSession(DaoSession session) {
        this.daoSession = session;
        stickerDao = session != null ? session.getStickerDao() : null;
    }

    /**
     * Lazy load keyed on textId, with the same cache check, paired write and DaoException on a
     * detached miss as getStickerBackground.
     */
    public ThemeCacheEntry getStickerText() {
        Long key = textId;
        Long resolvedKey = this.cachedTextId;
        if (resolvedKey == null || !resolvedKey.equals(key)) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeCacheEntry text = session.getStickerTextDao().load(key);
            synchronized (this) {
                stickerText = text;
                this.cachedTextId = key;
            }
        }
        return stickerText;
    }

    /**
     * Lazy load keyed on textStyleId through the session's text-style DAO, whereas the API
     * constructor looks the style up through StyleManager instead.
     */
    public TextStyleEntity getTextStyle() {
        Long key = textStyleId;
        Long resolvedKey = cachedTextStyleId;
        if (resolvedKey == null || !resolvedKey.equals(key)) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TextStyleEntity style = session.getTextStyleDao().load(key);
            synchronized (this) {
                textStyle = style;
                cachedTextStyleId = key;
            }
        }
        return textStyle;
    }

    /**
     * Rebuilds a sticker from stored columns; the relation caches start empty, so the first call
     * to a relation getter needs an attached session.
     */
    public Sticker(Long localId, Long stickerId, String stickerType, String textContent, boolean locked, Integer priority,
            String gender, boolean showShadow, Integer shadowX, Integer shadowY, String shadowColor, Integer shadowRadius,
            String shadowType, String backgroundColor, java.util.Date startDate, java.util.Date endDate, java.util.Date createdAt,
            java.util.Date updatedAt, boolean deleted, boolean ready, boolean editable, boolean showTextBelow, Date expiryDate,
            Long ownerId, String tagName, String referral, String shareText, String shareWatermark, Long mascotId,
            String faceProperties, String layerOrders, String shortUrl, Long expressionPrimaryId, Long expressionSecondaryId,
            String accessories, String translatedOtfText, Long categoryId, Long backgroundId,
            Long characterId, Long textId, Long textStyleId, Long sortOrder, Long wigId, Long wigV2Id,
            String otfTextTranslations, Long bobbleType,
            boolean visible, Long impressionCount, String impressionTrackers, String shareTrackers) {
        this.localId = localId;
        this.stickerId = stickerId;
        this.stickerType = stickerType;
        this.textContent = textContent;
        this.locked = locked;
        this.priority = priority;
        this.gender = gender;
        this.showShadow = showShadow;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowType = shadowType;
        this.backgroundColor = backgroundColor;
        this.startDate = startDate;
        this.endDate = endDate;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
        this.ready = ready;
        this.editable = editable;
        this.showTextBelow = showTextBelow;
        this.expiryDate = expiryDate;
        this.ownerId = ownerId;
        this.tagName = tagName;
        this.referral = referral;
        this.shareText = shareText;
        this.shareWatermark = shareWatermark;
        this.mascotId = mascotId;
        this.faceProperties = faceProperties;
        this.layerOrders = layerOrders;
        this.shortUrl = shortUrl;
        this.expressionPrimaryId = expressionPrimaryId;
        this.expressionSecondaryId = expressionSecondaryId;
        this.wigId = wigId;
        this.accessories = accessories;
        this.translatedOtfText = translatedOtfText;
        this.wigV2Id = wigV2Id;
        this.categoryId = categoryId;
        this.backgroundId = backgroundId;
        this.characterId = characterId;
        this.textId = textId;
        this.textStyleId = textStyleId;
        this.sortOrder = sortOrder;
        this.otfTextTranslations = otfTextTranslations;
        this.bobbleType = bobbleType;
        this.visible = visible;
        this.impressionCount = impressionCount;
        this.impressionTrackers = impressionTrackers;
        this.shareTrackers = shareTrackers;
    }

    /**
     * Leaves localId null, clears start, end and expiry dates rather than taking them from the
     * server, and starts visible at true and impressionCount at 0.
     */
    public Sticker(ApiSticker apiSticker) {
        this.localId = null;
        this.stickerId = apiSticker.getStickerId();
        this.stickerType = apiSticker.getStickerType();
        this.textContent = apiSticker.getStickerTextContent();
        this.locked = apiSticker.isStickerLocked();
        this.priority = apiSticker.getStickerPriority();
        this.gender = apiSticker.getStickerGender();
        this.showShadow = apiSticker.isStickerShowShadow();
        this.shadowX = apiSticker.getStickerShadowX();
        this.shadowY = apiSticker.getStickerShadowY();
        this.shadowColor = apiSticker.getStickerShadowColor();
        this.shadowRadius = apiSticker.getStickerShadowRadius();
        this.shadowType = apiSticker.getStickerShadowType();
        this.backgroundColor = apiSticker.getStickerBackgroundColor();
        this.showTextBelow = apiSticker.isStickerShowTextBelow();
        this.startDate = null;
        this.endDate = null;
        this.expiryDate = null;
        this.referral = apiSticker.getStickerReferral();
        this.shareText = apiSticker.getStickerShareText();
        this.shareWatermark = apiSticker.getStickerShareWatermark();
        this.bobbleType = apiSticker.getBobbleType();
        this.visible = true;
        this.impressionCount = 0L;
        // The exception is only printed. If updatedAt fails to parse, createdAt is never
        // attempted, and both may stay null.
        // One format serves every thread: the stats story builds stickers on the main thread and on its worker at once.
        synchronized (BobbleApp.timestampFormat) {
            try {
                this.updatedAt = BobbleApp.timestampFormat.parse(apiSticker.getUpdatedAt());
                this.createdAt = BobbleApp.timestampFormat.parse(apiSticker.getCreatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A null status or any text other than exactly "delete" leaves deleted false, since equals
        // is called on the literal.
        if ("delete".equals(apiSticker.getStickerStatus())) {
            this.deleted = true;
        } else {
            this.deleted = false;
        }
        this.categoryId = apiSticker.getStickerCategory();
        // The server background id is matched against the ServerId column; when several rows match
        // the first in the list wins, and no match leaves backgroundId null. The lists are kept
        // because the readiness check below reads the same first rows.
        List<SyncRecord> stickerBackgrounds = StickerBackgroundRepository.getBackgroundDao()
                .queryBuilder()
                .where(StickerBackgroundDao.Properties.ServerId.eq(apiSticker.getStickerBackground()))
                .list();
        if (stickerBackgrounds != null && stickerBackgrounds.size() > 0) {
            this.backgroundId = stickerBackgrounds.get(0).getRecordId();
        } else {
            this.backgroundId = null;
        }

        List<StickerCharacter> stickerCharacters = StickerCharacterRepository.getCharacterDao()
                .queryBuilder()
                .where(StickerCharacterDao.Properties.serverId.eq(apiSticker.getStickerCharacter()))
                .list();
        if (stickerCharacters != null && stickerCharacters.size() > 0) {
            // Characters and texts are linked through their local id from getId, whereas
            // backgrounds use getRecordId.
            this.characterId = stickerCharacters.get(0).getId();
        } else {
            this.characterId = null;
        }

        List<ThemeCacheEntry> stickerTexts = StickerTextRepository.getStickerTextDao()
                .queryBuilder()
                .where(StickerTextDao.Properties.ServerId.eq(apiSticker.getStickerText()))
                .list();
        if (stickerTexts != null && stickerTexts.size() > 0) {
            this.textId = stickerTexts.get(0).getId();
        } else {
            this.textId = null;
        }
        // Copied as is, with no local lookup; the style is resolved only in the use_for_fly
        // readiness branch below.
        this.textStyleId = apiSticker.getStickerTextStyle();

        // ready starts false as a field default and only these two types can set it. For normal,
        // each of the three lookups needs a first row and none may be unavailable: background and
        // character found and available but the text unavailable gives ready = !(false || false ||
        // true) = false. Every other type keeps ready false.
        if (stickerType.equals("normal")) {
            if (stickerBackgrounds==null||stickerBackgrounds.size()<=0||stickerCharacters==null||stickerCharacters.size()<=0||stickerTexts==null||stickerTexts.size()<=0){
                ready=false;
            }
            else {
                ready=!(stickerBackgrounds.get(0).isUnavailable() || stickerCharacters.get(0).isUnavailable() || stickerTexts.get(0).isUnavailable());
            }
        }else {
            if (stickerType.equals("use_for_fly")){
                // use_for_fly ignores the text row and needs the style from StyleManager plus the
                // font it names; a missing style, font, background or character, or an unavailable
                // background, character or font, leaves ready false.
                TextStyleEntity t= StyleManager.getTextStyle(textStyleId);
                if (t==null){
                    ready=false;
                }
                else {
                    Font2 font=FontRepository.findFont(t.getTextStyleFont());
                    if (stickerBackgrounds == null || stickerBackgrounds.size() <= 0 || stickerCharacters == null || stickerCharacters.size() <= 0 || font == null) {
                        ready = false;
                    } else {
                        ready = !(stickerBackgrounds.get(0).isUnavailable() || stickerCharacters.get(0).isUnavailable() || font.isUnavailable());
                    }
                }
            }
        }

        // Stickers mapped from the server always arrive non-editable.
        this.editable = false;
        this.mascotId = apiSticker.getStickerMascot();
        this.faceProperties = apiSticker.getStickerFaceProperties();
        this.layerOrders = apiSticker.getStickerLayerOrders();
        this.shortUrl = apiSticker.getShortUrl();
        this.expressionPrimaryId = apiSticker.getStickerExpressionV2Primary();
        this.expressionSecondaryId = apiSticker.getStickerExpressionV2Secondary();
        this.wigId = apiSticker.getStickerWig();
        this.accessories = apiSticker.getStickerAccessories();
        this.translatedOtfText = apiSticker.getStickerTranslatedOTFText();
        this.wigV2Id = apiSticker.getStickerWigV2();
        // Translations and trackers are serialized to JSON only when present, so an absent map or
        // list leaves its column null.
        Map<String, String> translatedText = apiSticker.getOtfTextTranslations();
        if (translatedText != null) {
            this.otfTextTranslations = BobbleApp.getInstance().getGson().toJson(translatedText);
        }
        List<ImpressionTracker> imp = apiSticker.getImpressionTrackers();
        List<ImpressionTracker> share = apiSticker.getShareTrackers();
        if (imp != null) {
            this.impressionTrackers = BobbleApp.getInstance().getGson().toJson(imp);
        }
        if (share != null) {
            this.shareTrackers = BobbleApp.getInstance().getGson().toJson(share);
        }
    }

    /**
     * Builds the copy through the column constructor rather than calling super.clone: it gets a
     * null localId, null impression and share trackers, no session or cached relations, and
     * template, pinned, stickerKey and the other non-constructor fields at their declared
     * defaults.
     */
    @Override
    public Object clone() {
        return new com.quadarix.bobbleapp.database.Sticker(null, this.stickerId, this.stickerType, this.textContent, this.locked, this.priority, this.gender, this.showShadow, this.shadowX, this.shadowY, this.shadowColor, this.shadowRadius, this.shadowType, this.backgroundColor, this.startDate, this.endDate, this.createdAt, this.updatedAt, this.deleted, this.ready, this.editable, this.showTextBelow, this.expiryDate, this.ownerId, this.tagName, this.referral, this.shareText, this.shareWatermark, this.mascotId, this.faceProperties, this.layerOrders, this.shortUrl, this.expressionPrimaryId, this.expressionSecondaryId, this.accessories, this.translatedOtfText, this.categoryId, this.backgroundId, this.characterId, this.textId, this.textStyleId, this.sortOrder, this.wigId, this.wigV2Id, this.otfTextTranslations, this.bobbleType, this.visible, this.impressionCount, null, null);
    }

    public Long getStickerId() {
        return stickerId;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getGender() {
        return this.gender;
    }

    public boolean isShowShadow() {
        return this.showShadow;
    }

    public Integer getShadowX() {
        return this.shadowX;
    }

    public Integer getShadowY() {
        return this.shadowY;
    }

    public String getShadowColor() {
        return this.shadowColor;
    }

    public String getShadowType() {
        return this.shadowType;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public boolean isShowTextBelow() {
        return this.showTextBelow;
    }

    public java.util.Date getStartDate() {
        return this.startDate;
    }

    public java.util.Date getEndDate() {
        return this.endDate;
    }

    public java.util.Date getCreatedAt() {
        return this.createdAt;
    }

    public java.util.Date getUpdatedAt() {
        return this.updatedAt;
    }

    public String getReferral() {
        return this.referral;
    }

    public String getShareText() {
        return this.shareText;
    }

    public String getShareWatermark() {
        return this.shareWatermark;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    /**
     * For stickers built from the API this is the result of the type-specific check in that
     * constructor, unless setReady overrides it later.
     */
    public boolean isReady() {
        return this.ready;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public Long getBackgroundId() {
        return this.backgroundId;
    }

    public Long getCharacterId() {
        return this.characterId;
    }

    public Long getTextId() {
        return this.textId;
    }

    public Long getTextStyleId() {
        return this.textStyleId;
    }

    public Long getExpressionPrimaryId() {
        return this.expressionPrimaryId;
    }

    public Long getExpressionSecondaryId() {
        return this.expressionSecondaryId;
    }

    public Long getMascotId() {
        return this.mascotId;
    }

    public String getFaceProperties() {
        return this.faceProperties;
    }

    public String getLayerOrders() {
        return this.layerOrders;
    }

    public String getShortUrl() {
        return this.shortUrl;
    }

    public Long getWigId() {    return this.wigId;   }

    public String getAccessories() {    return this.accessories; }

    public String getTranslatedOtfText() {    return this.translatedOtfText;   }

    public Long getWigV2Id() {    return this.wigV2Id;   }

    public Date getExpiryDate() {
        return this.expiryDate;
    }

    public String getTagName() {
        return this.tagName;
    }

    public Long getOwnerId() {
        return this.ownerId;
    }

    public Long getBobbleType() {
        return this.bobbleType;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public Long getImpressionCount() {
        return this.impressionCount;
    }

    public Long getLocalId() {
        return this.localId;
    }

    public String getImpressionTrackers() {    return this.impressionTrackers;   }

    public String getShareTrackers() {    return this.shareTrackers; }

    public boolean isTemplate() {        return template;    }

    public boolean isCustom() {        return custom;    }

    public boolean isPinned() {        return pinned;    }

    public Long getSortOrder() {        return sortOrder;    }

    public String getStickerKey() {        return stickerKey;    }

    public String getOtfTextTranslations() {        return otfTextTranslations;    }

    public String getSourceTag() {        return sourceTag;    }

    public void setAccessories(String accessories) {        this.accessories = accessories;    }

    public void setBackgroundColor(String backgroundColor) {        this.backgroundColor = backgroundColor;    }

    public void setBobbleType(Long bobbleType) {        this.bobbleType = bobbleType;    }

    public void setStickerKey(String stickerKey) {        this.stickerKey = stickerKey;    }

    public void setSortOrder(Long sortOrder) {        this.sortOrder = sortOrder;    }

    public void setShadowColor(String shadowColor) {        this.shadowColor = shadowColor;    }

    public void setStartDate(Date startDate) {        this.startDate = startDate;    }

    public void setShadowX(Integer shadowX) {        this.shadowX = shadowX;    }

    public void setShadowY(Integer shadowY) {        this.shadowY = shadowY;    }

    public void setExpressionPrimaryId(Long expressionPrimaryId) {        this.expressionPrimaryId = expressionPrimaryId;    }

    public void setExpressionSecondaryId(Long expressionSecondaryId) {        this.expressionSecondaryId = expressionSecondaryId;    }

    public void setTemplate(boolean template) {        this.template = template;    }

    public void setGender(String gender) {        this.gender = gender;    }

    public Integer getShadowRadius() {        return shadowRadius;    }

    /**
     * Replaces whatever readiness the API constructor computed; nothing here recomputes it from
     * the related rows.
     */
    public void setReady(boolean ready) {        this.ready = ready;    }

    public void setImpressionCount(Long impressionCount) {        this.impressionCount = impressionCount;    }

    public void setVisible(boolean visible) {        this.visible = visible;    }

    /**
     * The copy made by clone starts with a null localId, so this is how it receives one.
     */
    public void setLocalId(Long localId) {        this.localId = localId;    }

    public void setImpressionTrackers(String impressionTrackers) {        this.impressionTrackers = impressionTrackers;    }

    public void setDeleted(boolean deleted) {        this.deleted = deleted;    }

    public void setPinned(boolean pinned) {        this.pinned = pinned;    }

    public void setLocked(boolean locked) {        this.locked = locked;    }

    public void setEndDate(Date endDate) {        this.endDate = endDate;    }

    public void setOtfTextTranslations(String otfTextTranslations) {        this.otfTextTranslations = otfTextTranslations;    }

    public void setPriority(Integer priority) {        this.priority = priority;    }

    public void setShadowRadius(Integer shadowRadius) {        this.shadowRadius = shadowRadius;    }

    public void setReferral(String referral) {        this.referral = referral;    }

    public void setExpiryDate(Date expiryDate) {        this.expiryDate = expiryDate;    }

    public void setCreatedAt(Date createdAt) {        this.createdAt = createdAt;    }

    public void setStickerId(Long stickerId) {        this.stickerId = stickerId;    }

    public void setOwnerId(Long ownerId) {        this.ownerId = ownerId;    }

    public void setUpdatedAt(Date updatedAt) {        this.updatedAt = updatedAt;    }

    public void setShareText(String shareText) {        this.shareText = shareText;    }

    public void setShareTrackers(String shareTrackers) {        this.shareTrackers = shareTrackers;    }

    public void setShareWatermark(String shareWatermark) {        this.shareWatermark = shareWatermark;    }

    public void setShortUrl(String shortUrl) {        this.shortUrl = shortUrl;    }

    public void setEditable(boolean editable) {        this.editable = editable;    }

    public void setShowShadow(boolean showShadow) {        this.showShadow = showShadow;    }

    public void setShowTextBelow(boolean showTextBelow) {        this.showTextBelow = showTextBelow;    }

    /**
     * A new value makes the next getStickerBackground reload, because its cached key no longer
     * matches; setting the same value keeps the cached row.
     */
    public void setBackgroundId(Long backgroundId) {        this.backgroundId = backgroundId;    }

    public void setCategoryId(Long categoryId) {        this.categoryId = categoryId;    }

    /**
     * A changed characterId makes the next getStickerCharacter reload from the session.
     */
    public void setCharacterId(Long characterId) {        this.characterId = characterId;    }

    public void setFaceProperties(String faceProperties) {        this.faceProperties = faceProperties;    }

    public void setLayerOrders(String layerOrders) {        this.layerOrders = layerOrders;    }

    public void setMascotId(Long mascotId) {        this.mascotId = mascotId;    }

    /**
     * A changed textId makes the next getStickerText reload, which throws DaoException if no
     * session is attached.
     */
    public void setTextId(Long textId) {        this.textId = textId;    }

    public void setWigId(Long wigId) {        this.wigId = wigId;    }

    public void setTagName(String tagName) {        this.tagName = tagName;    }

    public void setTextContent(String textContent) {        this.textContent = textContent;    }

    /**
     * A changed textStyleId makes the next getTextStyle reload from the session's text-style DAO.
     */
    public void setTextStyleId(Long textStyleId) {        this.textStyleId = textStyleId;    }

    public void setTranslatedOtfText(String translatedOtfText) {        this.translatedOtfText = translatedOtfText;    }

    public void setShadowType(String shadowType) {        this.shadowType = shadowType;    }

    public void setWigV2Id(Long wigV2Id) {        this.wigV2Id = wigV2Id;    }
}
