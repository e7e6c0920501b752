package com.quadarix.bobbleapp.api;

/**
 * The type Api face tone.
 */
public class ApiFaceTone {

    /**
     * Data holder for one face tone. The id is a primitive long and reads 0 until set.
     * showInPallate reads false until set.
     */
    private long faceToneId;

    /**
     * The main, highlight and shade colours are stored as given. No colour format is parsed or
     * checked here.
     */
    private String faceToneMainColor;

    private String faceToneHighlightColor;

    private String faceToneShadeColor;

    /**
     * Read and written through getFaceToneBobbleCategory and setFaceToneBobbleCategory, not
     * through accessors named after the field.
     */
    private String bobbleCategory;

    private String faceToneGender;

    /**
     * The spelling "Pallate" is the same in the field and in both accessors. Keep them matching if
     * any one is renamed.
     */
    private boolean showInPallate;

    private String faceToneStatus;

    /**
     * Timestamps are plain strings. Nothing here parses or orders them.
     */
    private String createdAt;

    private String updatedAt;

    /**
     * Gets created at.
     *
     * @return the created at
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets created at.
     *
     * @param createdAt the created at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets updated at.
     *
     * @return the updated at
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets updated at.
     *
     * @param updatedAt the updated at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Gets face tone id.
     *
     * @return the face tone id
     */
    public long getFaceToneId() {
        return faceToneId;
    }

    /**
     * Sets face tone id.
     *
     * @param faceToneId the face tone id
     */
    public void setFaceToneId(long faceToneId) {
        this.faceToneId = faceToneId;
    }

    /**
     * Gets face tone main color.
     *
     * @return the face tone main color
     */
    public String getFaceToneMainColor() {
        return faceToneMainColor;
    }

    /**
     * Sets face tone main color.
     *
     * @param faceToneMainColor the face tone main color
     */
    public void setFaceToneMainColor(String faceToneMainColor) {
        this.faceToneMainColor = faceToneMainColor;
    }

    /**
     * Gets face tone highlight color.
     *
     * @return the face tone highlight color
     */
    public String getFaceToneHighlightColor() {
        return faceToneHighlightColor;
    }

    /**
     * Sets face tone highlight color.
     *
     * @param faceToneHighlightColor the face tone highlight color
     */
    public void setFaceToneHighlightColor(String faceToneHighlightColor) {
        this.faceToneHighlightColor = faceToneHighlightColor;
    }

    /**
     * Gets face tone shade color.
     *
     * @return the face tone shade color
     */
    public String getFaceToneShadeColor() {
        return faceToneShadeColor;
    }

    /**
     * Sets face tone shade color.
     *
     * @param faceToneShadeColor the face tone shade color
     */
    public void setFaceToneShadeColor(String faceToneShadeColor) {
        this.faceToneShadeColor = faceToneShadeColor;
    }

    /**
     * Gets face tone bobble category.
     *
     * @return the face tone bobble category
     */
    public String getFaceToneBobbleCategory() {
        return bobbleCategory;
    }

    /**
     * Sets face tone bobble category.
     *
     * @param bobbleCategory the bobble category
     */
    public void setFaceToneBobbleCategory(String bobbleCategory) {
        this.bobbleCategory = bobbleCategory;
    }

    /**
     * Gets face tone gender.
     *
     * @return the face tone gender
     */
    public String getFaceToneGender() {
        return faceToneGender;
    }

    /**
     * Sets face tone gender.
     *
     * @param faceToneGender the face tone gender
     */
    public void setFaceToneGender(String faceToneGender) {
        this.faceToneGender = faceToneGender;
    }

    /**
     * Is show in pallate boolean.
     *
     * @return the boolean
     */
    public boolean isShowInPallate() {
        return showInPallate;
    }

    /**
     * Sets show in pallate.
     *
     * @param showInPallate the show in pallate
     */
    public void setShowInPallate(boolean showInPallate) {
        this.showInPallate = showInPallate;
    }

    /**
     * Gets face tone status.
     *
     * @return the face tone status
     */
    public String getFaceToneStatus() {
        return faceToneStatus;
    }

    /**
     * Sets face tone status.
     *
     * @param faceToneStatus the face tone status
     */
    public void setFaceToneStatus(String faceToneStatus) {
        this.faceToneStatus = faceToneStatus;
    }
}
