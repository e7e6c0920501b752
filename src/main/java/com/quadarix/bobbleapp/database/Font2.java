package com.quadarix.bobbleapp.database;

import java.util.Date;

/**
 * Font of the FONT table. A bundled font names its asset in fontFile; a downloaded one keeps its url and, once fetched, its localPath.
 */
public class Font2 {
    private Long id;
    private String name;
    private String url;
    private String fontFile;
    private String localPath;
    private String fileName;
    private Date updatedAt;
    private boolean downloadRequired;
    private boolean isDeleted;

    public Font2() {
    }

    public Font2(Long id, String name, String url, String fontFile, String localPath, String fileName, Date updatedAt, boolean downloadRequired, boolean isDeleted) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.fontFile = fontFile;
        this.localPath = localPath;
        this.fileName = fileName;
        this.updatedAt = updatedAt;
        this.downloadRequired = downloadRequired;
        this.isDeleted = isDeleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFontFile() {
        return fontFile;
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isDownloadRequired() {
        return downloadRequired;
    }

    public void setDownloadRequired(boolean downloadRequired) {
        this.downloadRequired = downloadRequired;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Font2(com.quadarix.bobbleapp.api.ApiFont apiFont) {
        id = apiFont.getFontId();
        name = apiFont.getFontName();
        url = apiFont.getFontURL();
        fileName = apiFont.getFontFileName();
        try {
            updatedAt = com.quadarix.bobbleapp.BobbleApp.timestampFormat.parse(apiFont.getUpdatedAt());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFontId() {
        return id;
    }

    public boolean needsDownload() {
        return downloadRequired;
    }

    public void setNeedsDownload(boolean needsDownload) {
        this.downloadRequired = needsDownload;
    }

    public void setDownloaded(boolean downloadRequired) {
        this.downloadRequired = downloadRequired;
    }

    /** A font that still has to be downloaded cannot be drawn yet. */
    public boolean isUnavailable() {
        return downloadRequired;
    }
}
