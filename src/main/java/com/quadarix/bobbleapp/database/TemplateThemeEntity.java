/*
 * Holds one template theme record and fills it either field by field or from an ApiTemplateTheme.
 * The API path picks one of three density-specific image URLs from the density stored in
 * DeviceInfoPrefs, parses the update time with the shared BobbleApp.timestampFormat, and sets the
 * deleted flag from the status string. previewUrl is not filled by the API path. It comes from the
 * full constructor or setPreviewUrl.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiTemplateTheme;

import java.text.ParseException;
import java.util.Date;

import app.prefs.DeviceInfoPrefs;

public class TemplateThemeEntity {

    private long id;
    private String name;
    private int priority;
    private String imageUrl;
    /**
     * Null after the API constructor and set only by the full constructor or its setter.
     */
    private String previewUrl;
    /**
     * Null when the API timestamp could not be parsed.
     */
    private Date updatedAt;
    private boolean deleted;
    private boolean imageModified;

    /**
     * Leaves every field at its Java default.
     */
    public TemplateThemeEntity() {
    }

    public TemplateThemeEntity(ApiTemplateTheme apiTemplateTheme, Context context) {
        this.id = apiTemplateTheme.getTemplateThemeId();
        this.name = apiTemplateTheme.getTemplateThemeName();
        this.priority = apiTemplateTheme.getTemplateThemePriority();
        // Each of HIGH, XHIGH and XXHIGH maps to its own image. Any other stored density, such as
        // DENSITY_MEDIUM, matches no branch and leaves imageUrl at its default null.
        int dpi = DeviceInfoPrefs.getInstance().getMobileDpiCategory();
        if(dpi == DisplayMetrics.DENSITY_HIGH)
            this.imageUrl = apiTemplateTheme.getTemplateThemeImageHDPI();
        else if(dpi == DisplayMetrics.DENSITY_XHIGH)
            this.imageUrl = apiTemplateTheme.getTemplateThemeImageXHDPI();
        else if(dpi == DisplayMetrics.DENSITY_XXHIGH)
            this.imageUrl = apiTemplateTheme.getTemplateThemeImageXXHDPI();
        // A ParseException is only printed, and updatedAt stays null while the rest of the fields
        // are still filled.
        try {
            this.updatedAt = BobbleApp.timestampFormat.parse(apiTemplateTheme.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the exact lowercase "delete" sets the flag. Null, or any other spelling, gives
        // false.
        if ("delete".equals(apiTemplateTheme.getTemplateThemeStatus()))
            this.deleted = true;
        else
            this.deleted = false;
        this.imageModified = apiTemplateTheme.isImageModified();
    }

    /**
     * The only constructor that accepts previewUrl.
     */
    public TemplateThemeEntity(long id, String name, int priority, String imageUrl, String previewUrl, Date updatedAt, boolean deleted, boolean imageModified) {
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.imageUrl = imageUrl;
        this.previewUrl = previewUrl;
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

    public String getPreviewUrl() {
        return previewUrl;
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

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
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
