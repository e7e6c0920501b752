/*
 * Stores one text style: font size and color, three independently toggled strokes each with a
 * width and color, a shadow with offsets, radius, color and type, line spacing values, a font
 * reference, and bookkeeping dates with a deleted flag. It is filled either positionally with
 * every value or from an ApiTextStyle, and it can be bound to a DaoSession whose text style DAO it
 * caches. The session fields are transient and set only through setDaoSession, so neither
 * constructor attaches a session.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiTextStyle;

import java.text.ParseException;
import java.util.Date;

public class TextStyleEntity {

    /**
     * Transient, so Java serialization skips it; a deserialized or freshly constructed instance
     * has no session until setDaoSession runs.
     */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession and kept in step with it by setDaoSession; it is never set on its
     * own.
     */
    private transient TextStyleDao textStyleDao;

    /**
     * Primitive long, so it cannot be null and is 0 when the no-argument constructor is used.
     */
    private long textStyleId;
    private Integer fontSize;
    private String fontColor;
    /**
     * Each stroke's show flag is independent of its width and color, so a stroke keeps its width
     * and color while hidden.
     */
    private boolean showStroke1;
    private boolean showStroke2;
    private boolean showStroke3;
    private Integer stroke1Width;
    private Integer stroke2Width;
    private Integer stroke3Width;
    private String stroke1Color;
    private String stroke2Color;
    private String stroke3Color;
    /**
     * Shadow values are kept even when showShadow is false; nothing here clears them.
     */
    private boolean showShadow;
    private Integer shadowX;
    private Integer shadowY;
    private String shadowColor;
    private Integer shadowRadius;
    private String shadowType;
    /**
     * Each of these dates may be null; the ApiTextStyle constructor leaves lastUsedAt and syncedAt
     * null and sets only updatedAt.
     */
    private Date lastUsedAt;
    private Date syncedAt;
    private Date updatedAt;
    private boolean deleted;
    /**
     * Both spacing values are nullable Floats with no default, so an absent value stays distinct
     * from zero.
     */
    private Float spacingMultiplier;
    private Float spacingAdd;
    private Long textStyleFont;

    public TextStyleEntity() {
    }

    /**
     * Attaches the session and caches its text style DAO.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears the cached DAO too, so the two fields never refer to different
        // sessions.
        textStyleDao = daoSession != null ? daoSession.getTextStyleDao() : null;
    }

    /**
     * Takes every stored field in declaration order; the session fields stay null.
     */
    public TextStyleEntity(long textStyleId, Integer fontSize, String fontColor, boolean showStroke1,
                           boolean showStroke2, boolean showStroke3, Integer stroke1Width, Integer stroke2Width, Integer stroke3Width,
                           String stroke1Color, String stroke2Color, String stroke3Color, boolean showShadow, Integer shadowX, Integer shadowY,
                           String shadowColor, Integer shadowRadius, String shadowType, Date lastUsedAt, Date syncedAt, Date updatedAt, boolean deleted
            , Float spacingMultiplier, Float spacingAdd, Long textStyleFont) {
        this.textStyleId = textStyleId;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.showStroke1 = showStroke1;
        this.showStroke2 = showStroke2;
        this.showStroke3 = showStroke3;
        this.stroke1Width = stroke1Width;
        this.stroke2Width = stroke2Width;
        this.stroke3Width = stroke3Width;
        this.stroke1Color = stroke1Color;
        this.stroke2Color = stroke2Color;
        this.stroke3Color = stroke3Color;
        this.showShadow = showShadow;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowType = shadowType;
        this.lastUsedAt = lastUsedAt;
        this.syncedAt = syncedAt;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
        this.spacingMultiplier = spacingMultiplier;
        this.spacingAdd = spacingAdd;
        this.textStyleFont = textStyleFont;
    }

    /**
     * Copies each style value from the API object one to one, then derives the bookkeeping fields:
     * the usage and sync dates start null, updatedAt comes from parsing the API's text timestamp,
     * and deleted comes from the status text.
     */
    public TextStyleEntity(ApiTextStyle apiTextStyle, Context context) {
        this.textStyleId = (apiTextStyle.getTextStyleId());
        this.fontSize = (apiTextStyle.getTextStyleFontSize());
        this.fontColor = (apiTextStyle.getTextStyleFontColor());
        this.showStroke1 = (apiTextStyle.getTextStyleShowStroke1());
        this.showStroke2 = (apiTextStyle.getTextStyleShowStroke2());
        this.showStroke3 = (apiTextStyle.getTextStyleShowStroke3());
        this.stroke1Width = (apiTextStyle.getTextStyleStroke1Width());
        this.stroke2Width = (apiTextStyle.getTextStyleStroke2Width());
        this.stroke3Width = (apiTextStyle.getTextStyleStroke3Width());
        this.stroke1Color = (apiTextStyle.getTextStyleStroke1Color());
        this.stroke2Color = (apiTextStyle.getTextStyleStroke2Color());
        this.stroke3Color = (apiTextStyle.getTextStyleStroke3Color());
        this.showShadow = (apiTextStyle.getTextStyleShowShadow());
        this.shadowX = (apiTextStyle.getTextStyleShadowX());
        this.shadowY = (apiTextStyle.getTextStyleShadowY());
        this.shadowColor = (apiTextStyle.getTextStyleShadowColor());
        this.shadowRadius = (apiTextStyle.getTextStyleShadowRadius());
        this.shadowType = (apiTextStyle.getTextStyleShadowType());
        this.lastUsedAt = (null);
        try {
            // If the timestamp does not match BobbleApp.timestampFormat, the stack trace is
            // printed and updatedAt stays null instead of the constructor failing, and
            // construction goes on with the remaining fields.
            this.updatedAt = (BobbleApp.timestampFormat.parse(apiTextStyle.getUpdatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.syncedAt = (null);
        // Only the exact, case-sensitive status "delete" marks the style deleted; "Delete", any
        // other text or a null status all give false, and calling equals on the literal keeps a
        // null status from throwing.
        if ("delete".equals(apiTextStyle.getTextStyleStatus())) {
            this.deleted = true;
        } else {
            this.deleted = false;
        }
        // The font reference and both spacing values are copied without defaults, so whatever the
        // API object holds, null included, is stored.
        this.textStyleFont = apiTextStyle.getTextStyleFont();
        this.spacingAdd = apiTextStyle.getTextStyleSpacingAdd();
        this.spacingMultiplier = apiTextStyle.getTextStyleSpacingMultipler();
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setStroke1Color(String stroke1Color) {
        this.stroke1Color = stroke1Color;
    }

    public void setStroke2Color(String stroke2Color) {
        this.stroke2Color = stroke2Color;
    }

    public void setStroke3Color(String stroke3Color) {
        this.stroke3Color = stroke3Color;
    }

    public void setLastUsedAt(Date lastUsedAt) {
        this.lastUsedAt = lastUsedAt;
    }

    public void setShadowX(Integer shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(Integer shadowY) {
        this.shadowY = shadowY;
    }

    public void setTextStyleFont(Long textStyleFont) {
        this.textStyleFont = textStyleFont;
    }

    public void setTextStyleId(long textStyleId) {
        this.textStyleId = textStyleId;
    }

    /**
     * Marks the style deleted in memory only; nothing here writes through the DAO.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSyncedAt(Date syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setShadowRadius(Integer shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setShowStroke1(boolean showStroke1) {
        this.showStroke1 = showStroke1;
    }

    public void setShowStroke2(boolean showStroke2) {
        this.showStroke2 = showStroke2;
    }

    public void setShowStroke3(boolean showStroke3) {
        this.showStroke3 = showStroke3;
    }

    public void setStroke1Width(Integer stroke1Width) {
        this.stroke1Width = stroke1Width;
    }

    public void setStroke2Width(Integer stroke2Width) {
        this.stroke2Width = stroke2Width;
    }

    public void setStroke3Width(Integer stroke3Width) {
        this.stroke3Width = stroke3Width;
    }

    public void setSpacingAdd(Float spacingAdd) {
        this.spacingAdd = spacingAdd;
    }

    public void setSpacingMultiplier(Float spacingMultiplier) {
        this.spacingMultiplier = spacingMultiplier;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setShadowType(String shadowType) {
        this.shadowType = shadowType;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public String getStroke1Color() {
        return stroke1Color;
    }

    public String getStroke2Color() {
        return stroke2Color;
    }

    public String getStroke3Color() {
        return stroke3Color;
    }

    public Date getLastUsedAt() {
        return lastUsedAt;
    }

    public Integer getShadowX() {
        return shadowX;
    }

    public Integer getShadowY() {
        return shadowY;
    }

    /**
     * Returns the font reference as a boxed Long, which is null when no font was set.
     */
    public Long getTextStyleFont() {
        return textStyleFont;
    }

    public long getTextStyleId() {
        return textStyleId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Null unless a caller sets it, since neither the API constructor nor any other code here
     * fills it.
     */
    public Date getSyncedAt() {
        return syncedAt;
    }

    public Integer getShadowRadius() {
        return shadowRadius;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public boolean isShowStroke1() {
        return showStroke1;
    }

    public boolean isShowStroke2() {
        return showStroke2;
    }

    public boolean isShowStroke3() {
        return showStroke3;
    }

    public Integer getStroke1Width() {
        return stroke1Width;
    }

    public Integer getStroke2Width() {
        return stroke2Width;
    }

    public Integer getStroke3Width() {
        return stroke3Width;
    }

    public Float getSpacingAdd() {
        return spacingAdd;
    }

    public Float getSpacingMultiplier() {
        return spacingMultiplier;
    }

    public String getFontColor() {
        return fontColor;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public String getShadowType() {
        return shadowType;
    }
}
