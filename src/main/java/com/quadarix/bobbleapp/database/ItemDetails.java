/*
 * Holds the descriptive data for one item: an id, text fields, several image and link URLs, a
 * rating, a sort position, a usage count, and category, tag, author, license and language strings.
 * Each of the seventeen fields has one getter and one setter that store or return it unchanged,
 * with no checks or conversion.
 */
package com.quadarix.bobbleapp.database;

public class ItemDetails {

    /**
     * A primitive, so an item that was never given an id reads as 0, not null.
     */
    private long id;
    private String title;
    private String description;
    private String thumbnailUrl;
    private String imageUrl;
    private String previewUrl;
    private String shareUrl;
    private String iconUrl;
    private String bannerUrl;
    /**
     * A boxed Float, so null can mean no rating. Unboxing a null into a float throws
     * NullPointerException.
     */
    private Float rating;
    /**
     * Boxed like rating. A null here cannot be compared or sorted as an int without a null check
     * first.
     */
    private Integer sortOrder;
    /**
     * Null and 0 are different values here. Code that unboxes it should treat null before adding
     * to it.
     */
    private Integer usageCount;
    private String category;
    private String tag;
    private String author;
    private String license;
    private String language;

    /**
     * Every reference field starts null and id starts at 0.
     */
    public ItemDetails() {
    }

    /**
     * The arguments are positional and most are Strings in a row, so swapping two URLs, say
     * imageUrl and previewUrl, still compiles and silently stores them in the wrong fields. The
     * order follows the field declarations above.
     */
    public ItemDetails(long id, String title, String description, String thumbnailUrl, String imageUrl, String previewUrl, String shareUrl, String iconUrl, String bannerUrl, Float rating, Integer sortOrder, Integer usageCount, String category, String tag, String author, String license, String language) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.previewUrl = previewUrl;
        this.shareUrl = shareUrl;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.rating = rating;
        this.sortOrder = sortOrder;
        this.usageCount = usageCount;
        this.category = category;
        this.tag = tag;
        this.author = author;
        this.license = license;
        this.language = language;
    }

    /**
     * Accepts null, which clears the rating.
     */
    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getUsageCount() {
        return usageCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Float getRating() {
        return rating;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getLicense() {
        return license;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Null is accepted and kept. It is not turned into 0.
     */
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
