/*
 * Holds the values describing one animation pack: id, name, description, and icon and banner
 * images at several density labels. It also holds priority, version, ordering type, an animation
 * count, a mascot-head flag, preview images and file sizes. Every accessor is a direct field read
 * or write with no validation, so no field is derived from or checked against another.
 */
package com.quadarix.bobbleapp.api;

import java.util.List;

public class ApiBobbleAnimationPack {

    /**
     * This is a primitive long id, so it reads 0 until set.
     */
    private long bobbleAnimationPackId;

    /**
     * The icon image is stored in three forms: this unsuffixed one plus HDPI and XHDPI, each set
     * separately. Nothing falls back from one to another when one is null.
     */
    private String bobbleAnimationPackIconImage;

    private String bobbleAnimationPackIconImageHDPI;

    private String bobbleAnimationPackIconImageXHDPI;

    /**
     * Banners come in HDPI, XHDPI and XXHDPI only; unlike the icon fields above, they have no
     * unsuffixed form.
     */
    private String bobbleAnimationPackBannerImageHDPI;

    private String bobbleAnimationPackBannerImageXHDPI;

    private String bobbleAnimationPackBannerImageXXHDPI;

    private String bobbleAnimationPackName;

    private String bobbleAnimationPackDescription;

    /**
     * This is a primitive int, so an unset priority reads the same as an explicit 0.
     */
    private int bobbleAnimationPackPriority;

    /**
     * This is a primitive int version that stays 0 until setCurrentVersion runs. Nothing here
     * compares or increments it.
     */
    private int currentVersion;

    private String animationOrderingType;

    /**
     * The count is held as its own int, not computed from any list in this class, so it keeps
     * whatever value was last set.
     */
    private int numberBobbleAnimations;

    /**
     * Defaults to false. Its getter uses the is prefix, isUseMascotHead, rather than get.
     */
    private boolean useMascotHead;

    /**
     * This list of preview image strings is null until set and is stored and returned by
     * reference. The single bobbleAnimationPackPreviewImageUrl below is a separate field that is
     * not kept in step with it.
     */
    private List<String> bobbleAnimationPackPreviewImages;

    private String bobbleAnimationPackPreviewImageUrl;

    /**
     * File sizes are Strings, not numbers, so any arithmetic on them needs parsing by the caller.
     * They are null when unset.
     */
    private String fileSizeHDPI;

    private String fileSizeXHDPI;

    public String getAnimationOrderingType() {
        return animationOrderingType;
    }

    public String getBobbleAnimationPackBannerImageHDPI() {
        return bobbleAnimationPackBannerImageHDPI;
    }

    public String getBobbleAnimationPackBannerImageXHDPI() {
        return bobbleAnimationPackBannerImageXHDPI;
    }

    public String getBobbleAnimationPackBannerImageXXHDPI() {
        return bobbleAnimationPackBannerImageXXHDPI;
    }

    public String getBobbleAnimationPackDescription() {
        return bobbleAnimationPackDescription;
    }

    public String getBobbleAnimationPackIconImage() {
        return bobbleAnimationPackIconImage;
    }

    public String getBobbleAnimationPackIconImageHDPI() {
        return bobbleAnimationPackIconImageHDPI;
    }

    public String getBobbleAnimationPackIconImageXHDPI() {
        return bobbleAnimationPackIconImageXHDPI;
    }

    public long getBobbleAnimationPackId() {
        return bobbleAnimationPackId;
    }

    public String getBobbleAnimationPackName() {
        return bobbleAnimationPackName;
    }

    public String getBobbleAnimationPackPreviewImageUrl() {
        return bobbleAnimationPackPreviewImageUrl;
    }

    public List<String> getBobbleAnimationPackPreviewImages() {
        return bobbleAnimationPackPreviewImages;
    }

    public int getBobbleAnimationPackPriority() {
        return bobbleAnimationPackPriority;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public String getFileSizeHDPI() {
        return fileSizeHDPI;
    }

    public String getFileSizeXHDPI() {
        return fileSizeXHDPI;
    }

    public int getNumberBobbleAnimations() {
        return numberBobbleAnimations;
    }

    public boolean isUseMascotHead() {
        return useMascotHead;
    }

    public void setAnimationOrderingType(String animationOrderingType) {
        this.animationOrderingType = animationOrderingType;
    }

    public void setBobbleAnimationPackBannerImageHDPI(String bobbleAnimationPackBannerImageHDPI) {
        this.bobbleAnimationPackBannerImageHDPI = bobbleAnimationPackBannerImageHDPI;
    }

    public void setBobbleAnimationPackBannerImageXHDPI(String bobbleAnimationPackBannerImageXHDPI) {
        this.bobbleAnimationPackBannerImageXHDPI = bobbleAnimationPackBannerImageXHDPI;
    }

    public void setBobbleAnimationPackBannerImageXXHDPI(String bobbleAnimationPackBannerImageXXHDPI) {
        this.bobbleAnimationPackBannerImageXXHDPI = bobbleAnimationPackBannerImageXXHDPI;
    }

    public void setBobbleAnimationPackDescription(String bobbleAnimationPackDescription) {
        this.bobbleAnimationPackDescription = bobbleAnimationPackDescription;
    }

    public void setBobbleAnimationPackIconImage(String bobbleAnimationPackIconImage) {
        this.bobbleAnimationPackIconImage = bobbleAnimationPackIconImage;
    }

    public void setBobbleAnimationPackIconImageHDPI(String bobbleAnimationPackIconImageHDPI) {
        this.bobbleAnimationPackIconImageHDPI = bobbleAnimationPackIconImageHDPI;
    }

    public void setBobbleAnimationPackIconImageXHDPI(String bobbleAnimationPackIconImageXHDPI) {
        this.bobbleAnimationPackIconImageXHDPI = bobbleAnimationPackIconImageXHDPI;
    }

    public void setBobbleAnimationPackId(long bobbleAnimationPackId) {
        this.bobbleAnimationPackId = bobbleAnimationPackId;
    }

    public void setBobbleAnimationPackName(String bobbleAnimationPackName) {
        this.bobbleAnimationPackName = bobbleAnimationPackName;
    }

    public void setBobbleAnimationPackPreviewImageUrl(String bobbleAnimationPackPreviewImageUrl) {
        this.bobbleAnimationPackPreviewImageUrl = bobbleAnimationPackPreviewImageUrl;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show through
     * getBobbleAnimationPackPreviewImages.
     */
    public void setBobbleAnimationPackPreviewImages(List<String> bobbleAnimationPackPreviewImages) {
        this.bobbleAnimationPackPreviewImages = bobbleAnimationPackPreviewImages;
    }

    public void setBobbleAnimationPackPriority(int bobbleAnimationPackPriority) {
        this.bobbleAnimationPackPriority = bobbleAnimationPackPriority;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setFileSizeHDPI(String fileSizeHDPI) {
        this.fileSizeHDPI = fileSizeHDPI;
    }

    public void setFileSizeXHDPI(String fileSizeXHDPI) {
        this.fileSizeXHDPI = fileSizeXHDPI;
    }

    public void setNumberBobbleAnimations(int numberBobbleAnimations) {
        this.numberBobbleAnimations = numberBobbleAnimations;
    }

    public void setUseMascotHead(boolean useMascotHead) {
        this.useMascotHead = useMascotHead;
    }
}
