/*
 * Holds one character category's id, name, images at four density labels, status, priority,
 * created and updated timestamps, and an image-modified flag. Every getter returns its field and
 * every setter stores its argument with no checks. Nulls therefore pass straight through, unlike
 * the chat-bubble accessors in ApiCharacter.
 */
package com.quadarix.bobbleapp.api;

public class ApiCharacterCategory {

    /**
     * This is a primitive long, so an unset category id reads 0.
     */
    private long characterCategoryId;

    private String characterCategoryName;

    /**
     * There are four image strings, HDPI, XHDPI, MDPI and XXHDPI, each set on its own. None is
     * derived from or substituted for another when null.
     */
    private String characterCategoryImageHDPI;

    private String characterCategoryImageXHDPI;

    private String characterCategoryImageMDPI;

    private String characterCategoryImageXXHDPI;

    private String characterCategoryStatus;

    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    private int characterCategoryPriority;

    /**
     * Timestamps are kept as plain Strings; no parsing or ordering between createdAt and updatedAt
     * happens here.
     */
    private String createdAt;

    private String updatedAt;

    /**
     * False by default. It is read with isImageModified and written with setImageModified.
     */
    private boolean isImageModified;

    public long getCharacterCategoryId() {
        return characterCategoryId;
    }

    public String getCharacterCategoryImageHDPI() {
        return characterCategoryImageHDPI;
    }

    public String getCharacterCategoryImageMDPI() {
        return characterCategoryImageMDPI;
    }

    public String getCharacterCategoryImageXHDPI() {
        return characterCategoryImageXHDPI;
    }

    public String getCharacterCategoryImageXXHDPI() {
        return characterCategoryImageXXHDPI;
    }

    public String getCharacterCategoryName() {
        return characterCategoryName;
    }

    public int getCharacterCategoryPriority() {
        return characterCategoryPriority;
    }

    public String getCharacterCategoryStatus() {
        return characterCategoryStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isImageModified() {
        return isImageModified;
    }

    public void setCharacterCategoryId(long characterCategoryId) {
        this.characterCategoryId = characterCategoryId;
    }

    public void setCharacterCategoryImageHDPI(String characterCategoryImageHDPI) {
        this.characterCategoryImageHDPI = characterCategoryImageHDPI;
    }

    public void setCharacterCategoryImageMDPI(String characterCategoryImageMDPI) {
        this.characterCategoryImageMDPI = characterCategoryImageMDPI;
    }

    public void setCharacterCategoryImageXHDPI(String characterCategoryImageXHDPI) {
        this.characterCategoryImageXHDPI = characterCategoryImageXHDPI;
    }

    public void setCharacterCategoryImageXXHDPI(String characterCategoryImageXXHDPI) {
        this.characterCategoryImageXXHDPI = characterCategoryImageXXHDPI;
    }

    public void setCharacterCategoryName(String characterCategoryName) {
        this.characterCategoryName = characterCategoryName;
    }

    public void setCharacterCategoryPriority(int characterCategoryPriority) {
        this.characterCategoryPriority = characterCategoryPriority;
    }

    public void setCharacterCategoryStatus(String characterCategoryStatus) {
        this.characterCategoryStatus = characterCategoryStatus;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Assigns without this., which works because the parameter is named imageModified, not
     * isImageModified.
     */
    public void setImageModified(boolean imageModified) {
        isImageModified = imageModified;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
