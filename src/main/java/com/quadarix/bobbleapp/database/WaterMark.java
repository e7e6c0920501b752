package com.quadarix.bobbleapp.database;

/**
 * Watermark image row of the WATER_MARK table, keyed by its image URL.
 */
public class WaterMark {
    private String imageUrl;
    private String localPath;

    public WaterMark() {
    }

    public WaterMark(String imageUrl, String localPath) {
        this.imageUrl = imageUrl;
        this.localPath = localPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
