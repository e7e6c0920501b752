/*
 * Holds the values of one bobble animation: id, status, share link and watermark, gender, info,
 * pack, priority, translated text, a type, a translation map and two tracker lists. Each setter
 * stores its argument as given and each getter returns the stored field. No value is checked,
 * defaulted or copied on the way in or out.
 */
package com.quadarix.bobbleapp.api;

import com.quadarix.bobbleapp.model.ImpressionTracker;

import java.util.List;
import java.util.Map;

public class ApiBobbleAnimation {

    private long bobbleAnimationId;

    private String bobbleAnimationStatus;

    private String bobbleAnimationShareUrl;

    private String bobbleAnimationShareWatermark;

    private String bobbleAnimationGender;

    private String bobbleAnimationInfo;

    /**
     * This is a primitive long, so an unset pack reads 0. By contrast, bobbleType below is a boxed
     * Long that reads null when unset.
     */
    private long bobbleAnimationPack;

    /**
     * This is a primitive int, so an unset priority reads the same as an explicit 0.
     */
    private int bobbleAnimationPriority;

    /**
     * Set independently of otfTextTranslations, and nothing here keeps the two in step.
     */
    private String bobbleAnimationTranslatedOTFText;

    /**
     * Kept by reference: the getter hands back this same map, so a caller that changes it changes
     * the value seen here.
     */
    private Map<String,String> otfTextTranslations;

    /**
     * Boxed and nullable, so unboxing a null getBobbleType() into a long throws
     * NullPointerException.
     */
    private Long bobbleType;

    /**
     * Both tracker lists start as null and are stored and returned by reference. Callers iterating
     * them must check for null first.
     */
    private List<ImpressionTracker> impressionTrackers;

    private List<ImpressionTracker> shareTrackers;

    public String getBobbleAnimationGender() {
        return bobbleAnimationGender;
    }

    public long getBobbleAnimationId() {
        return bobbleAnimationId;
    }

    public String getBobbleAnimationInfo() {
        return bobbleAnimationInfo;
    }

    public long getBobbleAnimationPack() {
        return bobbleAnimationPack;
    }

    public int getBobbleAnimationPriority() {
        return bobbleAnimationPriority;
    }

    public String getBobbleAnimationShareUrl() {
        return bobbleAnimationShareUrl;
    }

    public String getBobbleAnimationShareWatermark() {
        return bobbleAnimationShareWatermark;
    }

    public String getBobbleAnimationStatus() {
        return bobbleAnimationStatus;
    }

    public String getBobbleAnimationTranslatedOTFText() {
        return bobbleAnimationTranslatedOTFText;
    }

    public Long getBobbleType() {
        return bobbleType;
    }

    public List<ImpressionTracker> getImpressionTrackers() {
        return impressionTrackers;
    }

    public Map<String, String> getOtfTextTranslations() {
        return otfTextTranslations;
    }

    public List<ImpressionTracker> getShareTrackers() {
        return shareTrackers;
    }

    public void setBobbleAnimationGender(String bobbleAnimationGender) {
        this.bobbleAnimationGender = bobbleAnimationGender;
    }

    public void setBobbleAnimationId(long bobbleAnimationId) {
        this.bobbleAnimationId = bobbleAnimationId;
    }

    public void setBobbleAnimationInfo(String bobbleAnimationInfo) {
        this.bobbleAnimationInfo = bobbleAnimationInfo;
    }

    public void setBobbleAnimationPack(long bobbleAnimationPack) {
        this.bobbleAnimationPack = bobbleAnimationPack;
    }

    public void setBobbleAnimationPriority(int bobbleAnimationPriority) {
        this.bobbleAnimationPriority = bobbleAnimationPriority;
    }

    public void setBobbleAnimationShareUrl(String bobbleAnimationShareUrl) {
        this.bobbleAnimationShareUrl = bobbleAnimationShareUrl;
    }

    public void setBobbleAnimationShareWatermark(String bobbleAnimationShareWatermark) {
        this.bobbleAnimationShareWatermark = bobbleAnimationShareWatermark;
    }

    public void setBobbleAnimationStatus(String bobbleAnimationStatus) {
        this.bobbleAnimationStatus = bobbleAnimationStatus;
    }

    public void setBobbleAnimationTranslatedOTFText(String bobbleAnimationTranslatedOTFText) {
        this.bobbleAnimationTranslatedOTFText = bobbleAnimationTranslatedOTFText;
    }

    /**
     * Accepts null, which then comes back unchanged from getBobbleType.
     */
    public void setBobbleType(Long bobbleType) {
        this.bobbleType = bobbleType;
    }

    public void setImpressionTrackers(List<ImpressionTracker> impressionTrackers) {
        this.impressionTrackers = impressionTrackers;
    }

    public void setOtfTextTranslations(Map<String, String> otfTextTranslations) {
        this.otfTextTranslations = otfTextTranslations;
    }

    public void setShareTrackers(List<ImpressionTracker> shareTrackers) {
        this.shareTrackers = shareTrackers;
    }
}
