/*
 * Holds one character record as a greenDAO entity that can also travel between Android components
 * as a Parcelable. An instance can be built from an ApiCharacter, which picks the image by screen
 * density and parses the server timestamps, or from every column value, or from a Parcel. The
 * private Parcel constructor must read fields in exactly the order writeToParcel writes them, each
 * with the matching read method. After __setDaoSession attaches a session, getCategory and getFace
 * load their related rows lazily and cache each one against its foreign key. equals and hashCode
 * depend on the database id alone.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiCharacter;

import org.greenrobot.greendao.DaoException;

import app.prefs.DeviceInfoPrefs;
import app.content.ScopedStorageMigration;

import java.text.ParseException;
import java.util.Date;

/**
 * Cloneable is satisfied by the clone() method below, which builds a new object through the full
 * constructor rather than calling Object.clone.
 */
public class Character implements java.lang.Cloneable, Parcelable{

    /**
     * Local database key. It is null until the row is inserted, and it is the only field that
     * equals and hashCode look at.
     */
    private Long id;
    /**
     * Identifier copied from ApiCharacter.getCharacterId, kept separate from the local row id.
     */
    private Long characterId;
    private String name;
    private String gender;
    private int priority;
    private java.util.Date shownDate;
    private java.util.Date lastUsedDate;
    private String image;
    private String imageKey;
    private java.util.Date createdDate;
    private boolean downloaded;
    private java.util.Date updatedDate;
    private java.util.Date expiryDate;
    private String chatBubble;
    private boolean showChatBubble;
    private Float chatBubbleX;
    private Float chatBubbleY;
    /**
     * Nullable, but writeToParcel writes a null width as 0, so after parceling it reads back as 0
     * rather than null.
     */
    private Integer chatBubbleWidth;
    private boolean imageModified;
    private Long categoryId;
    private Long expressionId;
    private Long clothId;
    private Long bodyId;
    private Long backgroundId;
    private Long faceId;
    private Long sharedId;
    private String source;
    private boolean deleted = false;
    private String shareUrl;
    private Long textsId;
    private Long textColorId;
    private Long backgroundColorId;
    private Long extraId;
    private String tag;

    private String behaviour;

    private Long keywordsId;
    private String keywords;


    /** Used for active entity operations. */
    private transient CharacterDao characterDao;
    /**
     * Set by __setDaoSession. While it is null the entity is detached, and any relation getter
     * that has to load throws DaoException.
     */
    private transient DaoSession daoSession;

    /**
     * Cached category target, valid only while categoryKey equals categoryId.
     */
    private CharacterCategoryEntity category;
    /**
     * The categoryId value the cached category was loaded for. Null means nothing has been loaded
     * yet, which forces a load on first access.
     */
    private transient Long categoryKey;
    /**
     * Cached face target, valid only while faceKey equals faceId.
     */
    private Face face;
    /**
     * The faceId value the cached face was loaded for. Null forces a load on first access.
     */
    private transient Long faceKey;

    /**
     * Leaves every field at its Java default (null, 0 or false), apart from deleted, which is
     * explicitly false.
     */
    public Character() {
    }

    /**
     * Maps an ApiCharacter to an unsaved entity. id stays null so that an insert assigns one, and
     * source is fixed to "sent".
     */
    public Character(ApiCharacter character, Context context) {
        this.id = null;
        this.characterId = character.getCharacterId();
        this.name = character.getCharacterName();
        this.gender = character.getCharacterGender();
        this.priority = character.getCharacterPriority();
        this.shownDate = null;
        // Only a device whose DPI category is exactly DENSITY_HIGH gets the HDPI image. Every
        // other density, lower or higher, takes the XHDPI URL.
        if (DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH) {
            this.image = character.getCharacterImageHDPI();
        } else {
            this.image = character.getCharacterImageXHDPI();
        }


        // BobbleApp.timestampFormat is a static formatter. A ParseException only prints the stack
        // trace, so updatedDate stays null and construction continues.
        try {
            this.updatedDate = BobbleApp.timestampFormat.parse(character.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A ParseException here likewise leaves createdDate null.
        try {
            this.createdDate = BobbleApp.timestampFormat.parse(character.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Local state starts fresh: never used, not downloaded, no expiry and no sharedId.
        this.lastUsedDate = null;
        this.downloaded = false;
        this.expiryDate = null;
        this.chatBubble = character.getCharacterChatBubble();
        this.showChatBubble = character.getCharacterShowChatBubble();
        this.categoryId = character.getCharacterCategory();
        this.expressionId = character.getCharacterExpression();
        this.clothId = character.getCharacterCloth();
        this.bodyId = character.getCharacterBody();
        this.backgroundId = character.getCharacterBackground();
        this.faceId = character.getCharacterFace();
        this.chatBubble = character.getCharacterChatBubble();
        this.chatBubbleX = character.getCharacterChatBubbleX();
        this.chatBubbleY = character.getCharacterChatBubbleY();
        this.chatBubbleWidth = character.getCharacterChatBubbleWidth();
        this.imageModified = character.isImageModified();
        this.sharedId = null;
        this.shareUrl = character.getCharacterShareUrl();
        this.source = "sent";
    }

    /**
     * Full-field constructor used by clone() and the DAO layer. Its parameter order differs from
     * the field declaration order: lastUsedDate comes after createdDate, the relation ids come
     * after source, and keywords comes before keywordsId. Callers must therefore follow this
     * signature exactly. tag and deleted are not parameters, so tag stays null and deleted stays
     * false.
     */
    public Character(Long id, Long characterId, String name, String gender, int priority, java.util.Date shownDate, String image, String imageKey, java.util.Date createdDate, java.util.Date lastUsedDate, boolean downloaded, java.util.Date updatedDate, java.util.Date expiryDate, String chatBubble, boolean showChatBubble, Float chatBubbleX, Float chatBubbleY, Integer chatBubbleWidth, boolean imageModified, Long sharedId, String source, Long categoryId, Long expressionId, Long clothId, Long bodyId, Long backgroundId, Long faceId, String keywords, Long keywordsId, String shareUrl, Long textsId, Long textColorId, Long backgroundColorId, Long extraID, String behaviour) {
        this.id = id;
        this.characterId = characterId;
        this.name = name;
        this.gender = gender;
        this.priority = priority;
        this.shownDate = shownDate;
        this.image = image;
        this.imageKey = imageKey;
        this.createdDate = createdDate;
        this.lastUsedDate = lastUsedDate;
        this.downloaded = downloaded;
        this.updatedDate = updatedDate;
        this.expiryDate = expiryDate;
        this.chatBubble = chatBubble;
        this.showChatBubble = showChatBubble;
        this.chatBubbleX = chatBubbleX;
        this.chatBubbleY = chatBubbleY;
        this.chatBubbleWidth = chatBubbleWidth;
        this.imageModified = imageModified;
        this.categoryId = categoryId;
        this.expressionId = expressionId;
        this.clothId = clothId;
        this.bodyId = bodyId;
        this.backgroundId = backgroundId;
        this.faceId = faceId;
        this.sharedId = sharedId;
        this.source = source;
        this.keywords = keywords;
        this.keywordsId = keywordsId;
        this.shareUrl = shareUrl;
        this.textsId = textsId;
        this.textColorId = textColorId;
        this.backgroundColorId = backgroundColorId;
        this.extraId = extraID;
        this.behaviour = behaviour;
    }

    /**
     * Attaches the entity to a session and caches that session's CharacterDao. Passing null
     * detaches both, after which relation loads throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        characterDao = daoSession != null ? daoSession.getCharacterDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCharacterId() {
        return characterId;
    }

    public void setCharacterId(Long characterId) {
        this.characterId = characterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public java.util.Date getShownDate() {
        return shownDate;
    }

    public void setShownDate(java.util.Date shownDate) {
        this.shownDate = shownDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns imageKey after passing it through ScopedStorageMigration.INSTANCE.replaceOldPath,
     * not the image field. The class has no plain getter for imageKey.
     */
    public String getImageUrl() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(imageKey);
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public java.util.Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(java.util.Date createdDate) {
        this.createdDate = createdDate;
    }

    public java.util.Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(java.util.Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public java.util.Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(java.util.Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public java.util.Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(java.util.Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getChatBubble() {
        return chatBubble;
    }

    public void setChatBubble(String chatBubble) {
        this.chatBubble = chatBubble;
    }

    public boolean getShowChatBubble() {
        return showChatBubble;
    }

    public void setShowChatBubble(boolean showChatBubble) {
        this.showChatBubble = showChatBubble;
    }

    public Float getChatBubbleX() {
        return chatBubbleX;
    }

    public void setChatBubbleX(Float chatBubbleX) {
        this.chatBubbleX = chatBubbleX;
    }

    public Float getChatBubbleY() {
        return chatBubbleY;
    }

    public void setChatBubbleY(Float chatBubbleY) {
        this.chatBubbleY = chatBubbleY;
    }

    public Integer getChatBubbleWidth() {
        return chatBubbleWidth;
    }

    public void setChatBubbleWidth(Integer chatBubbleWidth) {
        this.chatBubbleWidth = chatBubbleWidth;
    }

    public boolean isImageModified() {
        return imageModified;
    }

    public void setImageModified(boolean imageModified) {
        this.imageModified = imageModified;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(Long expressionId) {
        this.expressionId = expressionId;
    }

    public Long getClothId() {
        return clothId;
    }

    public void setClothId(Long clothId) {
        this.clothId = clothId;
    }

    public Long getBodyId() {
        return bodyId;
    }

    public void setBodyId(Long bodyId) {
        this.bodyId = bodyId;
    }

    public Long getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(Long backgroundId) {
        this.backgroundId = backgroundId;
    }

    public Long getFaceId() {
        return faceId;
    }

    public void setFaceId(Long faceId) {
        this.faceId = faceId;
    }

    public Long getSharedId() {
        return sharedId;
    }

    public void setSharedId(Long sharedId) {
        this.sharedId = sharedId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Long getKeywordsId() {
        return keywordsId;
    }

    public void setKeywordsId(Long keywordsId) {
        this.keywordsId = keywordsId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTag() {
        return tag;
    }

    public Long getTextsId() {
        return textsId;
    }

    public void setTextsId(Long textsId) {
        this.textsId = textsId;
    }

    public Long getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(Long textColorId) {
        this.textColorId = textColorId;
    }

    public Long getBackgroundColorId() {
        return backgroundColorId;
    }

    public void setBackgroundColorId(Long backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public Long getExtraId() {
        return extraId;
    }

    public void setExtraId(Long extraID) {
        this.extraId = extraID;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    /** To-one relationship, resolved on first access. */
    public CharacterCategoryEntity getCategory() {
        // The cached category is reused only while categoryKey equals the current categoryId;
        // after setCategoryId changes the id, the next call reloads. For example, if category 5
        // was loaded and categoryId is then set to 7, the check 5 != 7 triggers load(7).
        Long __key = this.categoryId;
        if (categoryKey == null || !categoryKey.equals(__key)) {
            // This check is reached only when a load is needed, so a detached entity whose cache
            // already matches still returns its cached category.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CharacterCategoryEntity categoryNew = daoSession.getCharacterCategoryDao().load(__key);
            // The loaded object and its key are stored together under the instance lock, so they
            // always pair up. The database load itself runs outside the lock.
            synchronized (this) {
                category = categoryNew;
                categoryKey = __key;
            }
        }
        return category;
    }

    /** To-one relationship, resolved on first access. */
    public Face getFace() {
        // Follows the same caching rule as getCategory, keyed by faceId and faceKey, and it loads
        // through the FaceDao.
        Long __key = this.faceId;
        if (faceKey == null || !faceKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Face faceNew = daoSession.getFaceDao().load(__key);
            synchronized (this) {
                face = faceNew;
                faceKey = __key;
            }
        }
        return face;
    }

    /**
     * Required by Parcelable. It rebuilds instances through the private Parcel constructor below.
     */
    public static final Creator<Character> CREATOR = new Creator<Character>() {
        @Override
        public Character createFromParcel(Parcel in) {
            return new Character(in);
        }

        @Override
        public Character[] newArray(int size) {
            return new Character[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, pairing readValue with
     * writeValue, readSerializable with writeSerializable and readString with writeString.
     * lastUsedDate, tag and the session fields are not in the stream, so an unparceled copy has
     * them null and stays detached until __setDaoSession is called.
     */
    private Character(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.characterId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.gender = in.readString();
        this.priority = in.readInt();
        this.shownDate = (Date) in.readSerializable();
        this.image = (String) in.readValue(String.class.getClassLoader());
        this.imageKey = (String) in.readValue(String.class.getClassLoader());
        this.createdDate = (Date) in.readSerializable();
        // Booleans travel as ints: 0 means false and any other value means true.
        if (in.readInt() == 0) {
            this.downloaded = false;
        } else {
            this.downloaded = true;
        }
        this.updatedDate = (Date) in.readSerializable();
        this.expiryDate = (Date) in.readSerializable();
        this.chatBubble = (String) in.readValue(String.class.getClassLoader());
        if (in.readInt() == 0) {
            this.showChatBubble = false;
        } else {
            this.showChatBubble = true;
        }
        this.chatBubbleX = (Float) in.readValue(Float.class.getClassLoader());
        this.chatBubbleY = (Float) in.readValue(Float.class.getClassLoader());
        // Reads a plain int into the Integer, so a width that was null before writing arrives as
        // 0.
        this.chatBubbleWidth = in.readInt();
        if (in.readInt() == 0) {
            this.imageModified = false;
        } else {
            this.imageModified = true;
        }
        this.categoryId = (Long) in.readValue(Long.class.getClassLoader());
        this.expressionId = (Long) in.readValue(Long.class.getClassLoader());
        this.clothId = (Long) in.readValue(Long.class.getClassLoader());
        this.bodyId = (Long) in.readValue(Long.class.getClassLoader());
        this.backgroundId = (Long) in.readValue(Long.class.getClassLoader());
        this.faceId = (Long) in.readValue(Long.class.getClassLoader());
        this.sharedId = (Long) in.readValue(Long.class.getClassLoader());
        this.source = (String) in.readValue(String.class.getClassLoader());
        // written with writeString, so read back with readString
        this.keywords = in.readString();
        this.keywordsId = (Long) in.readValue(Long.class.getClassLoader());
        this.shareUrl = in.readString();
        this.textsId = (Long) in.readValue(Long.class.getClassLoader());
        this.textColorId = (Long) in.readValue(Long.class.getClassLoader());
        this.backgroundColorId = (Long) in.readValue(Long.class.getClassLoader());
        this.extraId = (Long) in.readValue(Long.class.getClassLoader());
        // Receives an empty string when behaviour was null at write time.
        this.behaviour = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.id);
        parcel.writeValue(this.characterId);
        parcel.writeValue(this.name);
        parcel.writeString(gender);
        parcel.writeInt(priority);
        // writeSerializable accepts a null Date and readSerializable returns null for it, so
        // optional dates keep their null state across the parcel.
        parcel.writeSerializable(shownDate);
        parcel.writeValue(this.image);
        parcel.writeValue(this.imageKey);
        parcel.writeSerializable(this.createdDate);
        parcel.writeInt(this.downloaded ? 1 : 0);
        parcel.writeSerializable(this.updatedDate);
        parcel.writeSerializable(this.expiryDate);
        parcel.writeValue(this.chatBubble);
        parcel.writeInt(this.showChatBubble ? 1 : 0);
        parcel.writeValue(this.chatBubbleX);
        parcel.writeValue(this.chatBubbleY);
        // writeInt needs a primitive, so a null width is flattened to 0.
        if (this.chatBubbleWidth == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(this.chatBubbleWidth);
        }
        parcel.writeInt(this.imageModified ? 1 : 0);
        parcel.writeValue(this.categoryId);
        parcel.writeValue(this.expressionId);
        parcel.writeValue(this.clothId);
        parcel.writeValue(this.bodyId);
        parcel.writeValue(this.backgroundId);
        parcel.writeValue(this.faceId);
        parcel.writeValue(this.sharedId);
        parcel.writeValue(this.source);
        parcel.writeString(this.keywords);
        parcel.writeValue(this.keywordsId);
        parcel.writeString(shareUrl);
        parcel.writeValue(this.textsId);
        parcel.writeValue(this.textColorId);
        parcel.writeValue(this.backgroundColorId);
        parcel.writeValue(this.extraId);
        // A null behaviour is written as an empty string, so the reading side always gets a
        // non-null value for this field.
        if (behaviour != null) {
            parcel.writeString(behaviour);
        } else {
            parcel.writeString("");
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Copies every field the full constructor accepts but passes null as the id. Inserting the
     * clone therefore creates a new row, and the clone is never equal to the original. Date
     * objects and other references are shared, not copied, and tag is not carried over.
     */
    @Override
    public Object clone() {
        return new Character(null, characterId, name, gender, priority, shownDate, image, imageKey, createdDate, lastUsedDate, downloaded, updatedDate, expiryDate, chatBubble, showChatBubble, chatBubbleX, chatBubbleY, chatBubbleWidth, imageModified, sharedId, source, categoryId, expressionId, clothId, bodyId, backgroundId, faceId, keywords, keywordsId, shareUrl, textsId, textColorId, backgroundColorId, extraId, behaviour);
    }

    /**
     * Equality requires a non-null id on this object. Two unsaved entities are never equal, and an
     * unsaved entity is not even equal to itself; saved entities compare by id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this.id != null && o instanceof Character && this.id.equals(((Character) o).id)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Consistent with equals: every unsaved entity hashes to 0, and saved entities use the hash of
     * their id.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
