/*
 * Holds an animation pack as a database entity, built from stored columns or from an API response.
 * The API constructor picks HDPI or XHDPI image URLs from the device's stored density category and
 * copies naming, ordering and mascot-head settings. Several accessors reinterpret stored state:
 * the pack path is rewritten through the scoped-storage migration on every read, the mascot-head
 * getter is combined with a suggestion preference, and the download-type and new-flag accessors
 * share the fields behind the preview image and enabled accessors.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.api.ApiBobbleAnimationPack;

import app.content.ScopedStorageMigration;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.DeviceInfoPrefs;

import java.util.Date;

public class BobbleAnimationPack {
    /**
     * Defaults to true, but both constructors that take arguments overwrite it with their own
     * value.
     */
    private boolean useMascotHead = true;
    private boolean premium;

    private long bobbleAnimationPackId;
    private String iconImage;
    private String packPath;
    private String bannerImage;
    private String previewImage;

    private Integer priority;
    private int version;
    private Date lastUpdated;

    private String title;
    private String name;
    private String orderingType;

    private boolean enabled;

    /**
     * Column constructor: assigns every argument to its field one to one, with no derivation or
     * density choice.
     */
    public BobbleAnimationPack(long bobbleAnimationPackId, String iconImage, String packPath,
                               String bannerImage, String title, Integer priority, int version,
                               Date lastUpdated, boolean enabled, String previewImage,
                               boolean premium,
            String name, String orderingType,boolean useMascotHead) {
        this.bobbleAnimationPackId = bobbleAnimationPackId;
        this.iconImage = iconImage;
        this.packPath = packPath;
        this.bannerImage = bannerImage;
        this.title = title;
        this.priority = priority;
        this.version = version;
        this.lastUpdated = lastUpdated;
        this.enabled = enabled;
        this.previewImage = previewImage;
        this.premium = premium;
        this.name = name;
        this.orderingType = orderingType;
        this.useMascotHead = useMascotHead;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public BobbleAnimationPack() {
    }

    /**
     * The API object supplies only id, version, priority, images, name, ordering type and the
     * mascot-head flag; title, packPath, lastUpdated, previewImage, enabled and premium stay null
     * or false until a setter fills them.
     */
    public BobbleAnimationPack(Context context, ApiBobbleAnimationPack apiBobbleAnimationPack) {
        this.bobbleAnimationPackId = apiBobbleAnimationPack.getBobbleAnimationPackId();
        this.version = apiBobbleAnimationPack.getCurrentVersion();
        this.priority = apiBobbleAnimationPack.getBobbleAnimationPackPriority();
        // Only an exact match with DENSITY_HIGH selects the HDPI assets; every other category,
        // lower or higher, falls to XHDPI, so a device stored as DENSITY_MEDIUM gets the XHDPI
        // icon and banner.
        if (DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH) {
            this.iconImage = apiBobbleAnimationPack.getBobbleAnimationPackIconImageHDPI();
            this.bannerImage = apiBobbleAnimationPack.getBobbleAnimationPackBannerImageHDPI();
        } else {
            this.iconImage = apiBobbleAnimationPack.getBobbleAnimationPackIconImageXHDPI();
            this.bannerImage = apiBobbleAnimationPack.getBobbleAnimationPackBannerImageXHDPI();
        }
        this.name = apiBobbleAnimationPack.getBobbleAnimationPackName();
        this.orderingType = apiBobbleAnimationPack.getAnimationOrderingType();
        this.useMascotHead = apiBobbleAnimationPack.isUseMascotHead();
    }

    public void setUseMascotHead(boolean useMascotHead) {
        this.useMascotHead = useMascotHead;
    }

    public String getOrderingType() {
        return orderingType;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public int getVersion() {
        return version;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getTitle() {
        return title;
    }

    public long getBobbleAnimationPackId() {
        return bobbleAnimationPackId;
    }

    public String getIconImage() {
        return iconImage;
    }

    /**
     * The field keeps the raw stored path and each read maps it through replaceOldPath, so
     * setPackPath followed by getPackPath can return a different string than was stored.
     */
    public String getPackPath() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(packPath);
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Integer getPriority() {
        return priority;
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * True when either the pack's own flag or the global mascot-head-for-GIFs preference is set;
     * with the field false and the preference true this returns true while isHeadless returns
     * false, because isHeadless reads the field alone.
     */
    public boolean isUseMascotHead() {
        return useMascotHead||ContentSuggestionPrefs.getInstance().isMascotHeadForGifs();
    }

    public void setOrderingType(String orderingType) {
        this.orderingType = orderingType;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBobbleAnimationPackId(long bobbleAnimationPackId) {
        this.bobbleAnimationPackId = bobbleAnimationPackId;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setPackPath(String packPath) {
        this.packPath = packPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * How the pack came to be downloaded: the BOBBLE_ANIMATION_PACK_DOWNLOAD_TYPE column, which the
     * DAO binds from previewImage.
     */
    public String getDownloadType() {
        return previewImage;
    }

    /**
     * Writes the same field as setPreviewImage, so getPreviewImage returns the download type
     * afterwards and the reverse also holds.
     */
    public void setDownloadType(String downloadType) {
        this.previewImage = downloadType;
    }

    /** Shown as new: the PACK_UPDATE_AVAILABLE column, which the DAO binds from enabled. */
    public boolean isNew() {
        return enabled;
    }

    /**
     * Writes the same field as setEnabled, so isEnabled and isNew always report the same value.
     */
    public void setNew(boolean isNew) {
        this.enabled = isNew;
    }

    /** A pack that shows the mascot head works without a head of the user's. */
    public boolean isHeadless() {
        return useMascotHead;
    }
}
