package com.quadarix.bobbleapp.database;

/**
 * Skin tone row of the FACE_TONE table.
 */
public class FaceTone {
    private Long id;
    private String mainColor;
    private String highlightColor;
    private String shadeColor;
    private String category;
    private String gender;
    private boolean showInPallate;
    private String status;

    public FaceTone() {
    }

    public FaceTone(Long id, String mainColor, String highlightColor, String shadeColor, String category, String gender, boolean showInPallate, String status) {
        this.id = id;
        this.mainColor = mainColor;
        this.highlightColor = highlightColor;
        this.shadeColor = shadeColor;
        this.category = category;
        this.gender = gender;
        this.showInPallate = showInPallate;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public String getShadeColor() {
        return shadeColor;
    }

    public void setShadeColor(String shadeColor) {
        this.shadeColor = shadeColor;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean getShowInPallate() {
        return showInPallate;
    }

    public void setShowInPallate(boolean showInPallate) {
        this.showInPallate = showInPallate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The tone a sticker character is drawn with: its main colour. */
    public String getToneValue() {
        return mainColor;
    }
}
