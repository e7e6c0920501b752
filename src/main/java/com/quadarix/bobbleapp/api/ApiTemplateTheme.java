package com.quadarix.bobbleapp.api;

/**
 * Template theme of an API response, read by Gson under its field names.
 */
public class ApiTemplateTheme {
    private long templateThemeId;
    private String templateThemeName;
    private int templateThemePriority;
    private String templateThemeImageHDPI;
    private String templateThemeImageXHDPI;
    private String templateThemeImageXXHDPI;
    private String updatedAt;
    private String templateThemeStatus;
    private boolean imageModified;

    public long getTemplateThemeId() {
        return templateThemeId;
    }

    public String getTemplateThemeName() {
        return templateThemeName;
    }

    public int getTemplateThemePriority() {
        return templateThemePriority;
    }

    public String getTemplateThemeImageHDPI() {
        return templateThemeImageHDPI;
    }

    public String getTemplateThemeImageXHDPI() {
        return templateThemeImageXHDPI;
    }

    public String getTemplateThemeImageXXHDPI() {
        return templateThemeImageXXHDPI;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getTemplateThemeStatus() {
        return templateThemeStatus;
    }

    public boolean isImageModified() {
        return imageModified;
    }
}
