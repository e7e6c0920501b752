/*
 * Holds one face tone record as plain mutable fields, each with a getter and setter and no logic.
 * The three colour values and the gender are raw strings that nothing here parses or checks.
 */
package marathi.keyboard.marathi.stickers.app.api;

public class ApiFaceTone {
    private String createdAt;
    private String updatedAt;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long faceToneId;
    private String faceToneMainColor;
    private String faceToneHighlightColor;
    private String faceToneShadeColor;
    private String faceToneGender;
    private String bobbleCategory;
    /**
     * Primitive boolean defaulting to false. Its accessors keep the field's spelling:
     * isShowInPallate and setShowInPallate.
     */
    private boolean showInPallate;
    private String faceToneStatus;

    public boolean isShowInPallate() {
        return showInPallate;
    }

    public void setShowInPallate(boolean showInPallate) {
        this.showInPallate = showInPallate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getFaceToneId() {
        return faceToneId;
    }

    public void setFaceToneId(long faceToneId) {
        this.faceToneId = faceToneId;
    }

    public String getFaceToneMainColor() {
        return faceToneMainColor;
    }

    public void setFaceToneMainColor(String faceToneMainColor) {
        this.faceToneMainColor = faceToneMainColor;
    }

    public String getFaceToneHighlightColor() {
        return faceToneHighlightColor;
    }

    public void setFaceToneHighlightColor(String faceToneHighlightColor) {
        this.faceToneHighlightColor = faceToneHighlightColor;
    }

    public String getFaceToneShadeColor() {
        return faceToneShadeColor;
    }

    public void setFaceToneShadeColor(String faceToneShadeColor) {
        this.faceToneShadeColor = faceToneShadeColor;
    }

    public String getFaceToneGender() {
        return faceToneGender;
    }

    public void setFaceToneGender(String faceToneGender) {
        this.faceToneGender = faceToneGender;
    }

    /**
     * Backed by the field bobbleCategory. The accessor adds a FaceTone prefix that the field
     * lacks, so the two names differ for anything that maps by name.
     */
    public String getFaceToneBobbleCategory() {
        return bobbleCategory;
    }

    public void setFaceToneBobbleCategory(String bobbleCategory) {
        this.bobbleCategory = bobbleCategory;
    }

    public String getFaceToneStatus() {
        return faceToneStatus;
    }

    public void setFaceToneStatus(String faceToneStatus) {
        this.faceToneStatus = faceToneStatus;
    }
}
