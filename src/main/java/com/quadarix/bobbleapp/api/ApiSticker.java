package com.quadarix.bobbleapp.api;

import com.quadarix.bobbleapp.model.ImpressionTracker;
import java.util.List;
import java.util.Map;

/**
 * Sticker of an API response, read by Gson under its field names.
 */
public class ApiSticker {
    private Long stickerId;
    private String stickerType;
    private String stickerTextContent;
    private boolean stickerLocked;
    private Integer stickerPriority;
    private String stickerGender;
    private boolean stickerShowShadow;
    private Integer stickerShadowX;
    private Integer stickerShadowY;
    private String stickerShadowColor;
    private Integer stickerShadowRadius;
    private String stickerShadowType;
    private String stickerBackgroundColor;
    private boolean stickerShowTextBelow;
    private String stickerReferral;
    private String stickerShareText;
    private String stickerShareWatermark;
    private Long bobbleType;
    private String updatedAt;
    private String createdAt;
    private String stickerStatus;
    private Long stickerCategory;
    private Long stickerBackground;
    private Long stickerCharacter;
    private Long stickerText;
    private Long stickerTextStyle;
    private Long stickerMascot;
    private String stickerFaceProperties;
    private String stickerLayerOrders;
    private String shortUrl;
    private Long stickerExpressionV2Primary;
    private Long stickerExpressionV2Secondary;
    private Long stickerWig;
    private String stickerAccessories;
    private String stickerTranslatedOTFText;
    private Long stickerWigV2;
    private Map<String, String> otfTextTranslations;
    private List<ImpressionTracker> impressionTrackers;
    private List<ImpressionTracker> shareTrackers;

    public Long getStickerId() {
        return stickerId;
    }

    public String getStickerType() {
        return stickerType;
    }

    public String getStickerTextContent() {
        return stickerTextContent;
    }

    public boolean isStickerLocked() {
        return stickerLocked;
    }

    public Integer getStickerPriority() {
        return stickerPriority;
    }

    public String getStickerGender() {
        return stickerGender;
    }

    public boolean isStickerShowShadow() {
        return stickerShowShadow;
    }

    public Integer getStickerShadowX() {
        return stickerShadowX;
    }

    public Integer getStickerShadowY() {
        return stickerShadowY;
    }

    public String getStickerShadowColor() {
        return stickerShadowColor;
    }

    public Integer getStickerShadowRadius() {
        return stickerShadowRadius;
    }

    public String getStickerShadowType() {
        return stickerShadowType;
    }

    public String getStickerBackgroundColor() {
        return stickerBackgroundColor;
    }

    public boolean isStickerShowTextBelow() {
        return stickerShowTextBelow;
    }

    public String getStickerReferral() {
        return stickerReferral;
    }

    public String getStickerShareText() {
        return stickerShareText;
    }

    public String getStickerShareWatermark() {
        return stickerShareWatermark;
    }

    public Long getBobbleType() {
        return bobbleType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStickerStatus() {
        return stickerStatus;
    }

    public Long getStickerCategory() {
        return stickerCategory;
    }

    public Long getStickerBackground() {
        return stickerBackground;
    }

    public Long getStickerCharacter() {
        return stickerCharacter;
    }

    public Long getStickerText() {
        return stickerText;
    }

    public Long getStickerTextStyle() {
        return stickerTextStyle;
    }

    public Long getStickerMascot() {
        return stickerMascot;
    }

    public String getStickerFaceProperties() {
        return stickerFaceProperties;
    }

    public String getStickerLayerOrders() {
        return stickerLayerOrders;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public Long getStickerExpressionV2Primary() {
        return stickerExpressionV2Primary;
    }

    public Long getStickerExpressionV2Secondary() {
        return stickerExpressionV2Secondary;
    }

    public Long getStickerWig() {
        return stickerWig;
    }

    public String getStickerAccessories() {
        return stickerAccessories;
    }

    public String getStickerTranslatedOTFText() {
        return stickerTranslatedOTFText;
    }

    public Long getStickerWigV2() {
        return stickerWigV2;
    }

    public Map<String, String> getOtfTextTranslations() {
        return otfTextTranslations;
    }

    public List<ImpressionTracker> getImpressionTrackers() {
        return impressionTrackers;
    }

    public List<ImpressionTracker> getShareTrackers() {
        return shareTrackers;
    }
}
