/*
 * Holds one character category record and fills it either field by field or from an
 * ApiCharacterCategory. The API path picks an image URL by the density stored in DeviceInfoPrefs,
 * marks the category paid from its id, parses the update time with the shared
 * BobbleApp.timestampFormat, and turns the status string into the deleted flag. The key is never
 * set from the API object. It comes from the full constructor or setKey, and getKey hands it back
 * rewritten through ScopedStorageMigration.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiCharacterCategory;

import java.text.ParseException;
import java.util.Date;

import app.content.ScopedStorageMigration;
import app.prefs.DeviceInfoPrefs;

/**
 * Database class to hold category information
 */
public class CharacterCategoryEntity {

    private long id;
    private String name;
    private int priority;
    private String imageUrl;
    /**
     * Left null by the API constructor, and read only through getKey.
     */
    private String key;
    private boolean paid;
    /**
     * Null when the API timestamp could not be parsed.
     */
    private Date updatedAt;
    private boolean deleted;
    private boolean imageModified;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public CharacterCategoryEntity() {
    }

    public CharacterCategoryEntity(ApiCharacterCategory apiCharacterCategory, Context context) {
        this.id = apiCharacterCategory.getCharacterCategoryId();
        this.name = apiCharacterCategory.getCharacterCategoryName();
        this.priority = apiCharacterCategory.getCharacterCategoryPriority();
        // Only DENSITY_HIGH selects the HDPI image, and every other stored density falls back to
        // the XHDPI URL. For example, DENSITY_XXHIGH or DENSITY_MEDIUM both get XHDPI.
        int dpi = DeviceInfoPrefs.getInstance().getMobileDpiCategory();
        if(dpi == DisplayMetrics.DENSITY_HIGH)
            this.imageUrl = apiCharacterCategory.getCharacterCategoryImageHDPI();
        else
            this.imageUrl = apiCharacterCategory.getCharacterCategoryImageXHDPI();

        // Paid status depends on the id alone: id 4 gives false and id 5 gives true.
        if (apiCharacterCategory.getCharacterCategoryId() >= 5)
            this.paid = true;
        else
            this.paid = false;

        // A ParseException is only printed, so construction still finishes and updatedAt stays
        // null. Callers of getUpdatedAt must allow for null.
        try {
            this.updatedAt = BobbleApp.timestampFormat.parse(apiCharacterCategory.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The literal comes first, so a null status is safe and gives false. The match is exact
        // and case-sensitive, so "Delete" also gives false.
        if ("delete".equals(apiCharacterCategory.getCharacterCategoryStatus()))
            this.deleted = true;
        else
            this.deleted = false;
        this.imageModified = apiCharacterCategory.isImageModified();
    }

    /**
     * Takes every field directly, including key, which the API constructor cannot supply.
     */
    public CharacterCategoryEntity(long id, String name, int priority, String imageUrl, String key, boolean paid, Date updatedAt, boolean deleted, boolean imageModified) {
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.imageUrl = imageUrl;
        this.key = key;
        this.paid = paid;
        this.updatedAt = updatedAt;
        this.deleted = deleted;
        this.imageModified = imageModified;
    }

    public boolean isImageModified() {
        return imageModified;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getKey() {
        // Returns the stored key passed through replaceOldPath, not the raw field, so a value
        // given to setKey may read back changed.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(key);
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setImageModified(boolean imageModified) {
        this.imageModified = imageModified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
