/*
 * Mutable holder for one template record: each private field is written only by its setter and
 * read back unchanged by its getter, with no validation, defaults beyond Java's own, or values
 * computed from other fields.
 */
package com.quadarix.bobbleapp.api;

import java.util.List;

public class ApiTemplate {
    private String createdAt;
    /**
     * The accessor pair for this field is isImageModified() and setImageModified(), so by
     * JavaBeans naming the property is imageModified, not the field's own name.
     */
    private boolean isImageModified;
    private boolean temlateIsTeamGenerated;
    /**
     * Raw List: the compiler checks no element type, so callers must cast each element themselves,
     * and a wrongly typed element fails only at that cast.
     */
    private List templateActors;
    /**
     * Primitive longs start at 0, so an id that was never set reads back as 0 and cannot be told
     * apart from a stored 0.
     */
    private long templateBackground;
    private long templateBody;
    private String templateCategoryType;
    private long templateCloth;
    private long templateId;
    /**
     * The three density variants of the image and preview URLs are stored independently; an unset
     * one stays null and no getter falls back to another density.
     */
    private String templateImageHDPI;
    private String templateImageXHDPI;
    private String templateImageXXHDPI;
    private String templatePreviewImageHDPI;
    private String templatePreviewImageXHDPI;
    private String templatePreviewImageXXHDPI;
    /**
     * Defaults to 0 when unset; nothing in this class sorts or compares templates by it.
     */
    private int templatePriority;
    private String templateReferral;
    private String templateSet;
    private String templateShareUrl;
    private String templateShareWatermark;
    private String templateStatus;
    private long templateTheme;
    private String templateTitle;
    private String templateType;
    /**
     * Timestamps are kept as plain Strings, with no parsing and no check of their format.
     */
    private String updatedAt;

    public String getCreatedAt() {
        return this.createdAt;
    }

    public boolean getTemlateIsTeamGenerated() {
        return this.temlateIsTeamGenerated;
    }

    /**
     * Returns the very list object that was stored, not a copy, so changes made through either
     * reference show in both.
     */
    public List getTemplateActors() {
        return this.templateActors;
    }

    public long getTemplateBackground() {
        return this.templateBackground;
    }

    public long getTemplateBody() {
        return this.templateBody;
    }

    public String getTemplateCategoryType() {
        return this.templateCategoryType;
    }

    public long getTemplateCloth() {
        return this.templateCloth;
    }

    public long getTemplateId() {
        return this.templateId;
    }

    public String getTemplateImageHDPI() {
        return this.templateImageHDPI;
    }

    public String getTemplateImageXHDPI() {
        return this.templateImageXHDPI;
    }

    public String getTemplateImageXXHDPI() {
        return this.templateImageXXHDPI;
    }

    public String getTemplatePreviewImageHDPI() {
        return this.templatePreviewImageHDPI;
    }

    public String getTemplatePreviewImageXHDPI() {
        return this.templatePreviewImageXHDPI;
    }

    public String getTemplatePreviewImageXXHDPI() {
        return this.templatePreviewImageXXHDPI;
    }

    public int getTemplatePriority() {
        return this.templatePriority;
    }

    public String getTemplateReferral() {
        return this.templateReferral;
    }

    public String getTemplateSet() {
        return this.templateSet;
    }

    public String getTemplateShareUrl() {
        return this.templateShareUrl;
    }

    public String getTemplateShareWatermark() {
        return this.templateShareWatermark;
    }

    public String getTemplateStatus() {
        return this.templateStatus;
    }

    public long getTemplateTheme() {
        return this.templateTheme;
    }

    public String getTemplateTitle() {
        return this.templateTitle;
    }

    public String getTemplateType() {
        return this.templateType;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * Boolean getter uses the "is" prefix while the other boolean here uses "get"; both are valid
     * JavaBeans forms.
     */
    public boolean isImageModified() {
        return this.isImageModified;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setImageModified(boolean imageModified) {
        this.isImageModified = imageModified;
    }

    public void setTemlateIsTeamGenerated(boolean temlateIsTeamGenerated) {
        this.temlateIsTeamGenerated = temlateIsTeamGenerated;
    }

    /**
     * Stores the reference as given, including null, without copying the list.
     */
    public void setTemplateActors(List templateActors) {
        this.templateActors = templateActors;
    }

    public void setTemplateBackground(long templateBackground) {
        this.templateBackground = templateBackground;
    }

    public void setTemplateBody(long templateBody) {
        this.templateBody = templateBody;
    }

    public void setTemplateCategoryType(String templateCategoryType) {
        this.templateCategoryType = templateCategoryType;
    }

    public void setTemplateCloth(long templateCloth) {
        this.templateCloth = templateCloth;
    }

    /**
     * Accepts any long, including 0 or negative values.
     */
    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setTemplateImageHDPI(String templateImageHDPI) {
        this.templateImageHDPI = templateImageHDPI;
    }

    public void setTemplateImageXHDPI(String templateImageXHDPI) {
        this.templateImageXHDPI = templateImageXHDPI;
    }

    public void setTemplateImageXXHDPI(String templateImageXXHDPI) {
        this.templateImageXXHDPI = templateImageXXHDPI;
    }

    public void setTemplatePreviewImageHDPI(String templatePreviewImageHDPI) {
        this.templatePreviewImageHDPI = templatePreviewImageHDPI;
    }

    public void setTemplatePreviewImageXHDPI(String templatePreviewImageXHDPI) {
        this.templatePreviewImageXHDPI = templatePreviewImageXHDPI;
    }

    public void setTemplatePreviewImageXXHDPI(String templatePreviewImageXXHDPI) {
        this.templatePreviewImageXXHDPI = templatePreviewImageXXHDPI;
    }

    /**
     * Any int is accepted, and the value is stored as passed.
     */
    public void setTemplatePriority(int templatePriority) {
        this.templatePriority = templatePriority;
    }

    public void setTemplateReferral(String templateReferral) {
        this.templateReferral = templateReferral;
    }

    public void setTemplateSet(String templateSet) {
        this.templateSet = templateSet;
    }

    public void setTemplateShareUrl(String templateShareUrl) {
        this.templateShareUrl = templateShareUrl;
    }

    public void setTemplateShareWatermark(String templateShareWatermark) {
        this.templateShareWatermark = templateShareWatermark;
    }

    public void setTemplateStatus(String templateStatus) {
        this.templateStatus = templateStatus;
    }

    public void setTemplateTheme(long templateTheme) {
        this.templateTheme = templateTheme;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * Stored independently of createdAt; nothing here relates or orders the two values.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
