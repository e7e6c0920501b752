package com.quadarix.bobbleapp.api;

/**
 * Font of an API response, read by Gson under its field names.
 */
public class ApiFont {
    private long fontId;
    private String fontName;
    private String fontURL;
    private String fontFileName;
    private String updatedAt;

    public long getFontId() {
        return fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontURL() {
        return fontURL;
    }

    public String getFontFileName() {
        return fontFileName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
