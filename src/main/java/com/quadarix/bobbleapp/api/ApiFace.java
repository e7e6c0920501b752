/*
 * Carries one face record as plain mutable fields, with a getter and setter for each and no logic,
 * validation or shared state. The fields hold identity and status strings, nullable cropping
 * bounds and chin offsets, primitive landmark coordinates, paired image references (a value plus a
 * matching Url field), density-specific face images, and timestamps with an app version. Values
 * are stored exactly as given, so keeping related fields consistent, such as a layer and its Url,
 * is left to whoever fills the object. A few accessor names differ from the field they touch;
 * these are noted where they occur.
 */
package com.quadarix.bobbleapp.api;

/**
 * The type Api face.
 */
public class ApiFace {
    /**
     * Primitive long, so a record that was never given an id reads as 0 rather than null.
     */
    private long faceId;

    private String faceType;

    private String bobbleCategory;

    private String faceStatus;

    private String faceStateDetails;

    /**
     * Read through isImageModified() and written through setImageModified(), because the field
     * name already carries the is prefix.
     */
    private boolean isImageModified;

    /**
     * The four cropping bounds are boxed Float, so each can be null when unset. Assigning a getter
     * result straight to a float unboxes it and throws NullPointerException in that case.
     */
    private Float croppingBoundsLeft;

    private Float croppingBoundsTop;

    private Float croppingBoundsRight;

    private Float croppingBoundsBottom;


    /**
     * Eye, mouth and neck coordinates are primitive float and start at 0f, so an unset point
     * cannot be told apart from a real point at the origin, unlike the nullable bounds above.
     */
    private float faceRightEyeX;

    private float faceRightEyeY;


    private float faceLeftEyeX;

    private float faceLeftEyeY;


    /**
     * Boxed Integer like the cropping bounds, so chin offsets may also be null and need a check
     * before unboxing.
     */
    private Integer chinXDiff;

    private Integer chinYDiff;


    /**
     * Exposed through getMaskLayer/setMaskLayer rather than the field name. maskImageUrl likewise
     * uses getMaskLayerUrl/setMaskLayerUrl.
     */
    private String maskImage;

    private String maskImageUrl;

    private float faceMouthX;

    private float faceMouthY;

    private float faceOverNeckX;

    private float faceOverNeckY;

    /**
     * Each layer or image below is stored as a value plus a separate Url field. The two are set
     * independently, so either can be present without the other.
     */
    private String combinedLayer;

    private String combinedLayerUrl;

    private String doddleLayer;

    private String doddleLayerUrl;

    private String editBobbleLayer;

    private String editBobbleLayerUrl;

    private String originalImage;

    private String originalImageUrl;

    private String extractedFaceImage;

    private String extractedFaceImageUrl;

    /**
     * One face image string per screen density bucket. faceImageHDPI is declared after
     * faceColorTone but belongs with these two; each has its own setter, and there is no fallback
     * between densities.
     */
    private String faceImageXHDPI;

    private String faceImageXXHDPI;

    private String faceColorTone;

    private String faceImageHDPI;

    /**
     * Read and written through getFaceFeaturesPoints/setFaceFeaturesPoints, whose names carry an
     * extra s compared with the field.
     */
    private String faceFeaturePoints;

    private String faceFeaturePointType;

    /**
     * Boxed like the bounds, so faceScale and expressionWidth can be null, and their getters
     * return null rather than 0 when unset.
     */
    private Float faceScale;

    private Float expressionWidth;

    private String createdAt;

    private String updatedAt;

    private String appVersion;


    /**
     * Gets app version.
     *
     * @return the app version
     */
    public String getAppVersion() {
        return this.appVersion;
    }

    /**
     * Sets app version.
     *
     * @param appVersion the app version
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets expression width.
     *
     * @return the expression width
     */
    public Float getExpressionWidth() {
        return expressionWidth;
    }

    /**
     * Sets expression width.
     *
     * @param expressionWidth the expression width
     */
    public void setExpressionWidth(Float expressionWidth) {
        this.expressionWidth = expressionWidth;
    }

    /**
     * Gets face scale.
     *
     * @return the face scale
     */
    public Float getFaceScale() {
        return faceScale;
    }

    /**
     * Sets face scale.
     *
     * @param faceScale the face scale
     */
    public void setFaceScale(Float faceScale) {
        this.faceScale = faceScale;
    }


    /**
     * Returns the boxed bound unchanged, null included; no default is substituted.
     */
    public Float getCroppingBoundsBottom() {
        return croppingBoundsBottom;
    }

    public Float getCroppingBoundsLeft() {
        return croppingBoundsLeft;
    }

    public Float getCroppingBoundsRight() {
        return croppingBoundsRight;
    }

    public Float getCroppingBoundsTop() {
        return croppingBoundsTop;
    }

    public String getBobbleCategory() {
        return bobbleCategory;
    }

    public String getCombinedLayerUrl() {
        return combinedLayerUrl;
    }

    public String getCombinedLayer() {
        return combinedLayer;
    }

    public String getDoddleLayerUrl() {
        return doddleLayerUrl;
    }

    public String getDoddleLayer() {
        return doddleLayer;
    }

    public String getEditBobbleLayerUrl() {
        return editBobbleLayerUrl;
    }

    public String getEditBobbleLayer() {
        return editBobbleLayer;
    }

    public String getExtractedFaceImageUrl() {
        return extractedFaceImageUrl;
    }

    public long getFaceId() {
        return faceId;
    }

    public String getExtractedFaceImage() {
        return extractedFaceImage;
    }

    public String getFaceImageXHDPI() {
        return faceImageXHDPI;
    }

    public String getFaceImageXXHDPI() {
        return faceImageXXHDPI;
    }

    public float getFaceLeftEyeX() {
        return faceLeftEyeX;
    }

    public float getFaceLeftEyeY() {
        return faceLeftEyeY;
    }

    public float getFaceMouthX() {
        return faceMouthX;
    }

    public float getFaceMouthY() {
        return faceMouthY;
    }

    public float getFaceOverNeckX() {
        return faceOverNeckX;
    }

    public float getFaceOverNeckY() {
        return faceOverNeckY;
    }

    public float getFaceRightEyeX() {
        return faceRightEyeX;
    }

    public float getFaceRightEyeY() {
        return faceRightEyeY;
    }

    public Integer getChinXDiff() {
        return chinXDiff;
    }

    public Integer getChinYDiff() {
        return chinYDiff;
    }

    /**
     * Returns the maskImage field; the Layer name in the accessor does not match the field name.
     */
    public String getMaskLayer() {
        return maskImage;
    }

    public String getMaskLayerUrl() {
        return maskImageUrl;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getFaceStateDetails() {
        return faceStateDetails;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public String getFaceType() {
        return faceType;
    }

    /**
     * Returns the stored flag, which is false until setImageModified(true) is called.
     */
    public boolean isImageModified() {
        return isImageModified;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public void setBobbleCategory(String bobbleCategory) {
        this.bobbleCategory = bobbleCategory;
    }

    /**
     * Writes only faceImageHDPI; the XHDPI and XXHDPI variants are not derived from it or updated.
     */
    public void setFaceImageHDPI(String faceImageHDPI) {
        this.faceImageHDPI = faceImageHDPI;
    }

    public void setFaceImageXHDPI(String faceImageXHDPI) {
        this.faceImageXHDPI = faceImageXHDPI;
    }

    public void setFaceImageXXHDPI(String faceImageXXHDPI) {
        this.faceImageXXHDPI = faceImageXXHDPI;
    }

    public String getFaceImageHDPI() {
        return faceImageHDPI;
    }

    public void setFaceColorTone(String faceColorTone) {
        this.faceColorTone = faceColorTone;
    }

    public String getFaceColorTone() {
        return faceColorTone;
    }

    public void setFaceMouthX(float faceMouthX) {
        this.faceMouthX = faceMouthX;
    }

    public void setFaceMouthY(float faceMouthY) {
        this.faceMouthY = faceMouthY;
    }

    public void setFaceLeftEyeY(float faceLeftEyeY) {
        this.faceLeftEyeY = faceLeftEyeY;
    }

    public void setFaceLeftEyeX(float faceLeftEyeX) {
        this.faceLeftEyeX = faceLeftEyeX;
    }

    public void setFaceRightEyeX(float faceRightEyeX) {
        this.faceRightEyeX = faceRightEyeX;
    }

    public void setFaceRightEyeY(float faceRightEyeY) {
        this.faceRightEyeY = faceRightEyeY;
    }

    /**
     * Accepts null, which clears the bound; the other three bound setters behave the same way.
     */
    public void setCroppingBoundsTop(Float croppingBoundsTop) {
        this.croppingBoundsTop = croppingBoundsTop;
    }

    public void setCroppingBoundsBottom(Float croppingBoundsBottom) {
        this.croppingBoundsBottom = croppingBoundsBottom;
    }

    public void setCroppingBoundsLeft(Float croppingBoundsLeft) {
        this.croppingBoundsLeft = croppingBoundsLeft;
    }

    /**
     * Accepts null, leaving the chin offset unset for readers of getChinYDiff.
     */
    public void setChinYDiff(Integer chinYDiff) {
        this.chinYDiff = chinYDiff;
    }

    public void setCroppingBoundsRight(Float croppingBoundsRight) {
        this.croppingBoundsRight = croppingBoundsRight;
    }

    public void setChinXDiff(Integer chinXDiff) {
        this.chinXDiff = chinXDiff;
    }

    public void setCombinedLayerUrl(String combinedLayerUrl) {
        this.combinedLayerUrl = combinedLayerUrl;
    }

    public void setCombinedLayer(String combinedLayer) {
        this.combinedLayer = combinedLayer;
    }

    public void setDoddleLayerUrl(String doddleLayerUrl) {
        this.doddleLayerUrl = doddleLayerUrl;
    }

    public void setDoddleLayer(String doddleLayer) {
        this.doddleLayer = doddleLayer;
    }

    public void setEditBobbleLayerUrl(String editBobbleLayerUrl) {
        this.editBobbleLayerUrl = editBobbleLayerUrl;
    }

    public void setEditBobbleLayer(String editBobbleLayer) {
        this.editBobbleLayer = editBobbleLayer;
    }

    public void setExtractedFaceImageUrl(String extractedFaceImageUrl) {
        this.extractedFaceImageUrl = extractedFaceImageUrl;
    }

    /**
     * Writes the maskImageUrl field, the counterpart of getMaskLayerUrl.
     */
    public void setMaskLayerUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setExtractedFaceImage(String extractedFaceImage) {
        this.extractedFaceImage = extractedFaceImage;
    }

    /**
     * Writes maskImage, which is read back through getMaskLayer.
     */
    public void setMaskLayer(String maskImage) {
        this.maskImage = maskImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    /**
     * Stores the string as given; nothing here parses the feature points or checks them against
     * faceFeaturePointType.
     */
    public void setFaceFeaturesPoints(String faceFeaturePoints) {
        this.faceFeaturePoints = faceFeaturePoints;
    }

    public String getFaceFeaturesPoints() {
        return faceFeaturePoints;
    }

    public String getFaceFeaturePointType() {
        return faceFeaturePointType;
    }

    public void setFaceFeaturePointType(String faceFeaturePointType) {
        this.faceFeaturePointType = faceFeaturePointType;
    }

    public void setFaceOverNeckX(float faceOverNeckX) {
        this.faceOverNeckX = faceOverNeckX;
    }

    public void setFaceOverNeckY(float faceOverNeckY) {
        this.faceOverNeckY = faceOverNeckY;
    }

    public void setFaceStateDetails(String faceStateDetails) {
        this.faceStateDetails = faceStateDetails;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    /**
     * Sets the field read by isImageModified().
     */
    public void setImageModified(boolean isImageModified) {
        this.isImageModified = isImageModified;
    }

}
