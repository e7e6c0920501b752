/*
 * Holds one sticker character: face position and angle, a rotated text box, timestamps, face-color
 * settings and two string-to-string color maps. The long constructor builds it from stored columns
 * and parses the color maps from JSON with the app's Gson. The API constructor copies values from
 * an ApiStickerCharacter and takes its maps directly. clone copies every field except the row id
 * and round-trips the maps through JSON. getLabel passes the stored label through the
 * scoped-storage path rewriter, and isUnavailable tests that rewritten value.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiStickerCharacter;

import app.prefs.DeviceInfoPrefs;
import app.content.ScopedStorageMigration;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class StickerCharacter implements Cloneable {
    /**
     * Row id, boxed so it can be null; clone and the API constructor both leave it null, so those
     * objects carry no row identity.
     */
    private Long id;
    /**
     * Id copied from the API object; unlike id, clone keeps it.
     */
    private Long stickerCharacterId;
    private String name;
    private String imageUrl;
    /**
     * Read only through getLabel, which rewrites old storage paths on each read; the raw value
     * stays as stored.
     */
    private String label;

    private boolean imageModified;
    private boolean useForFly;
    private String gender;
    private float faceX;
    private float faceY;
    private float faceAngle;
    /**
     * Text box edges as ints, rotated by textAngle; the API constructor copies all five unchanged.
     */
    private int textLeft;
    private int textTop;
    private int textRight;
    private int textBottom;
    private float textAngle;
    /**
     * The API constructor always sets expiredAt and removedAt to null and parses only updatedAt.
     */
    private Date expiredAt;
    private Date removedAt;
    private Date updatedAt;
    /**
     * Set true by the API constructor only when the status is exactly "delete"; any other status,
     * including null, gives false.
     */
    private boolean deleted;
    private Long expression;
    private boolean changeFaceColor;
    private String faceColor;
    private Long faceTone;
    private Integer faceHeight;
    private String tag;
    private String extra;
    /**
     * Either map is null when its JSON input is null or the JSON text null, so readers of the
     * getters must handle null.
     */
    private Map<String, String> templateColors;
    private Map<String, String> replacementColors;

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public float getTextAngle() {
        return textAngle;
    }

    public int getTextBottom() {
        return textBottom;
    }

    public int getTextLeft() {
        return textLeft;
    }

    public int getTextRight() {
        return textRight;
    }

    public int getTextTop() {
        return textTop;
    }

    public boolean isUseForFly() {
        return useForFly;
    }

    public void setChangeFaceColor(boolean changeFaceColor) {
        this.changeFaceColor = changeFaceColor;
    }

    public void setExpiredAt(Date expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setImageModified(boolean imageModified) {
        this.imageModified = imageModified;
    }

    public void setExpression(Long expression) {
        this.expression = expression;
    }

    public void setFaceAngle(float faceAngle) {
        this.faceAngle = faceAngle;
    }

    public void setFaceColor(String faceColor) {
        this.faceColor = faceColor;
    }

    public void setFaceHeight(Integer faceHeight) {
        this.faceHeight = faceHeight;
    }

    public void setFaceTone(Long faceTone) {
        this.faceTone = faceTone;
    }

    public void setFaceX(float faceX) {
        this.faceX = faceX;
    }

    public void setFaceY(float faceY) {
        this.faceY = faceY;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getChangeFaceColor() {return changeFaceColor;}

    public Date getExpiredAt() {
        return expiredAt;
    }

    @Override
    public Object clone(){
        // Builds a new object rather than calling super.clone, so daoSession and characterDao are
        // not carried over and id is null. The Date fields are shared references. Each map is
        // turned into JSON and parsed back, so the copy gets its own map objects; a null map
        // becomes the text null and parses back to null.
        return new StickerCharacter(null,this.stickerCharacterId,this.name,this.imageUrl,this.label,this.imageModified,this.useForFly,this.gender,this.faceX,this.faceY,this.faceAngle,this.textLeft,this.textTop,this.textRight,this.textBottom,this.textAngle,this.expiredAt,this.removedAt,this.updatedAt,
                this.deleted,this.changeFaceColor,this.faceColor,this.faceTone,this.faceHeight,this.expression,this.tag,this.extra, BobbleApp.getInstance().getGson().toJson(this.templateColors), BobbleApp.getInstance().getGson().toJson(this.replacementColors));
    }

    public boolean isImageModified() {
        return imageModified;
    }

    public void setRemovedAt(Date removedAt) {
        this.removedAt = removedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStickerCharacterId(Long stickerCharacterId) {
        this.stickerCharacterId = stickerCharacterId;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getExpression() {
        return expression;
    }

    public float getFaceAngle() {
        return faceAngle;
    }

    public String getFaceColor() {
        return faceColor;
    }

    public Integer getFaceHeight() {
        return faceHeight;
    }

    public Long getFaceTone() {
        return faceTone;
    }

    public float getFaceX() {
        return faceX;
    }

    public float getFaceY() {
        return faceY;
    }

    public String getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTextAngle(float textAngle) {
        this.textAngle = textAngle;
    }

    public void setTextBottom(int textBottom) {
        this.textBottom = textBottom;
    }

    public void setTextLeft(int textLeft) {
        this.textLeft = textLeft;
    }

    public void setTextRight(int textRight) {
        this.textRight = textRight;
    }

    public void setTextTop(int textTop) {
        this.textTop = textTop;
    }

    public void setUseForFly(boolean useForFly) {
        this.useForFly = useForFly;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getExtra() {
        return extra;
    }

    public String getLabel() {
        // Returns the rewritten path, not the raw field, so comparing it with a value passed to
        // setLabel can show a difference.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(label);
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getReplacementColors() {
        return replacementColors;
    }

    public Map<String, String> getTemplateColors() {
        return templateColors;
    }

    public Date getRemovedAt() {
        return removedAt;
    }

    public String getName() {
        return name;
    }

    public Long getStickerCharacterId() {
        return stickerCharacterId;
    }

    public void setReplacementColorsJson(String replacementColorsJson) {
        // Replaces the whole map with the parsed result; a null argument or the text null sets it
        // to null, and malformed JSON makes Gson throw JsonSyntaxException.
        replacementColors = BobbleApp.getInstance().getGson().fromJson(replacementColorsJson, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public void setTemplateColorsJson(String templateColorsJson) {
        templateColors = BobbleApp.getInstance().getGson().fromJson(templateColorsJson, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Transient, so plain Java serialization skips both fields and Gson skips them by default;
     * they are set only through setDaoSession.
     */
    private transient DaoSession daoSession;

    private transient StickerCharacterDao characterDao;

    public StickerCharacter() {
    }

    /**
     * Arguments are positional and clone passes them in this exact order; neighbouring parameters
     * share types (four ints for the text box, Long for faceTone and expression), so a swapped
     * argument still compiles.
     */
    public StickerCharacter(Long id,Long stickerCharacterId,String name,String imageUrl,String label,boolean imageModified,boolean useForFly,String gender,float faceX,float faceY,float faceAngle,int textLeft,int textTop,int textRight,int textBottom,float textAngle,Date expiredAt,Date removedAt,Date updatedAt,boolean deleted,
                            boolean changeFaceColor,String faceColor,Long faceTone, Integer faceHeight, Long expression, String tag, String extra , String templateColorsJson, String replacementColorsJson) {
        this.id = id;
        this.stickerCharacterId = stickerCharacterId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.label = label;
        this.tag = tag;
        this.extra = extra;

        this.imageModified = imageModified;
        this.useForFly = useForFly;

        this.gender = gender;
        this.faceX = faceX;
        this.faceY = faceY;
        this.faceAngle = faceAngle;

        this.textLeft = textLeft;
        this.textTop = textTop;
        this.textRight = textRight;
        this.textBottom = textBottom;
        this.textAngle = textAngle;

        this.expiredAt = expiredAt;
        this.removedAt = removedAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
        this.changeFaceColor = changeFaceColor;
        this.faceColor = faceColor;

        this.faceTone = faceTone;
        this.faceHeight = faceHeight;
        this.expression = expression;

        // Same parsing as the two JSON setters, with the same null handling.
        this.templateColors = BobbleApp.getInstance().getGson().fromJson(templateColorsJson, new TypeToken<Map<String, String>>() {
        }.getType());
        this.replacementColors = BobbleApp.getInstance().getGson().fromJson(replacementColorsJson, new TypeToken<Map<String, String>>() {
        }.getType());

    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the cached DAO as well, so the two fields stay in step.
        this.characterDao = daoSession != null ? daoSession.getStickerCharacterDao() : null;
    }

    /**
     * Maps API values onto the entity: the image URL depends on screen density, the status string
     * becomes the deleted flag, the update time is parsed from text, and the color maps are taken
     * as given.
     */
    public  StickerCharacter(ApiStickerCharacter apiStickerCharacter, Context context){
        this.id =  null;
        this.stickerCharacterId = apiStickerCharacter.getStickerCharacterId();
        this.name = apiStickerCharacter.getStickerCharacterName();
        // Only a category equal to 240, Android's high-density bucket, picks the HDPI image; any
        // other value, for example 160 or 480, picks XHDPI.
        if(DeviceInfoPrefs.getInstance().getMobileDpiCategory() == 240) {
            this.imageUrl = apiStickerCharacter.getStickerCharacterImageHDPI();
        }
        else{
            this.imageUrl = apiStickerCharacter.getStickerCharacterImageXHDPI();
        }
        this.imageModified = apiStickerCharacter.isImageModified();
        this.useForFly = apiStickerCharacter.isStickerCharacterUseForFly();
        this.gender = apiStickerCharacter.getStickerCharacterGender();
        this.faceX = apiStickerCharacter.getStickerCharacterFaceX();
        this.faceY = apiStickerCharacter.getStickerCharacterFaceY();
        this.faceAngle = apiStickerCharacter.getStickerCharacterFaceAngle();
        this.textLeft = apiStickerCharacter.getStickerCharacterTextLeft();
        this.textTop = apiStickerCharacter.getStickerCharacterTextTop();
        this.textRight = apiStickerCharacter.getStickerCharacterTextRight();
        this.textBottom = apiStickerCharacter.getStickerCharacterTextBottom();
        this.textAngle = apiStickerCharacter.getStickerCharacterTextAngle();
        // An API-built character starts with no expiry and no removal time.
        this.expiredAt = null;
        this.removedAt = null;
        // If the timestamp fails to parse, updatedAt stays null and construction carries on.
        // One format serves every thread: the stats story builds stickers on the main thread and on its worker at once.
        synchronized (BobbleApp.timestampFormat) {
            try {
                this.updatedAt =  BobbleApp.timestampFormat.parse(apiStickerCharacter.getUpdatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calling equals on the literal avoids a NullPointerException when the status is null.
        if("delete".equals(apiStickerCharacter.getStickerCharacterStatus())){
            this.deleted = true;
        }else{
            this.deleted = false;
        }
        this.expression = apiStickerCharacter.getStickerCharacterExpression();
        this.changeFaceColor = apiStickerCharacter.getChangeFaceColor();
        this.faceColor = apiStickerCharacter.getFaceColor();
        this.faceTone = apiStickerCharacter.getStickerCharacterFaceTone();
        this.faceHeight = apiStickerCharacter.getStickerCharacterFaceHeight();
        // No JSON step here: the API object's maps are stored as returned by its getters.
        this.templateColors = apiStickerCharacter.getMaskImageTemplateColors();
        this.replacementColors = apiStickerCharacter.getMaskImageReplacementColors();
    }

    /**
     * True while the image has not been stored locally yet.
     */
    public boolean isUnavailable() {
        // Calls getLabel rather than reading the field, so the emptiness test applies to the
        // rewritten path.
        String localImage = getLabel();
        return localImage == null || localImage.isEmpty();
    }
}
