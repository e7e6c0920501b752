/*
 * Holds what is kept about a downloaded pack: its id, icon, name, description and banner
 * addresses, a timestamp, and flags for whether it was fetched automatically and whether it has
 * been visited. It is a plain holder with no parcelling or JSON mapping of its own.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models;

public class GifPackDownloadModel {

    /**
     * Boxed, so it is null until set when the no-argument constructor is used.
     */
    public Integer ids;

    private String iconUri;

    private String name;

    private String description;

    private String bannerUrl;

    public long timestamp;

    private boolean isAutoDownloaded;

    private boolean isVisited;

    /**
     * timestamp is assigned twice. The argument is assigned last, so the caller's value is the one
     * kept, not the current time.
     */
    public GifPackDownloadModel(Integer ids, String iconUri, String name, String description, String bannerUrl
            , boolean autoDownloaded, boolean isVisited, long timestamp) {
        this.ids = ids;
        this.iconUri = iconUri;
        this.name = name;
        this.description = description;
        this.bannerUrl = bannerUrl;
        this.timestamp = System.currentTimeMillis();
        this.isAutoDownloaded = autoDownloaded;
        this.isVisited = isVisited;
        this.timestamp = timestamp;
    }

    /**
     * Used when the fields are filled through setters. The timestamp is taken at construction, and
     * the pack starts as not visited.
     */
    public GifPackDownloadModel() {
        this.timestamp = System.currentTimeMillis();
        this.isVisited = false;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUri() {
        return iconUri;
    }

    public Integer getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public void setIds(Integer ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAutoDownloaded() {
        return isAutoDownloaded;
    }

    public void setAutoDownloaded(boolean autoDownloaded) {
        isAutoDownloaded = autoDownloaded;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }
}
