/*
 * Holds one face record as plain mutable fields, with one getter and one setter per field and no
 * logic, validation or computation. Values go in through setters and come out unchanged through
 * getters, so whatever fills an instance decides their meaning and format. Timestamps, colour tone
 * and feature points stay raw strings. Eye, mouth and neck positions are primitive floats that
 * read 0.0 when never set, while scale, crop bounds, expression width and chin offsets are boxed
 * and read null. Some accessor names differ from the fields they touch, such as the mask layer
 * pair backed by maskImage.
 */
package marathi.keyboard.marathi.stickers.app.api;

public class ApiFace {
    private String faceFeaturePointType;
    private String extractedFaceImage;
    /**
     * Primitive coordinates default to 0.0f, so a zero read back cannot show whether the value was
     * set to zero or never set. The same holds for the neck pair below.
     */
    private float faceMouthY;
    private float faceMouthX;
    private float faceRightEyeY;
    private float faceRightEyeX;
    private float faceLeftEyeY;
    private float faceLeftEyeX;
    private float faceOverNeckX;
    private float faceOverNeckY;
    /**
     * One image string per Android screen density bucket, each stored separately. Setting one
     * never fills the others.
     */
    private String faceImageHDPI;
    private String faceImageXHDPI;
    private String faceImageXXHDPI;
    private String faceStatus;
    /**
     * Both timestamps are kept as plain strings that nothing here parses or checks.
     */
    private String updatedAt;
    private String createdAt;
    private String faceColorTone;
    private String faceFeaturePoints;
    /**
     * Boxed, so it is null until set, and unboxing a null into float arithmetic throws
     * NullPointerException. The same applies to the crop bounds, expressionWidth and the two chin
     * offsets.
     */
    private Float faceScale;
    /**
     * This field and the three Url fields after it each pair with a same-named field without the
     * suffix further down. The two halves of a pair are stored independently, so setting one
     * leaves the other as it was.
     */
    private String originalImageUrl;
    private String doddleLayerUrl;
    private String combinedLayerUrl;
    private String editBobbleLayerUrl;
    private String bobbleCategory;
    private String doddleLayer;
    private String combinedLayer;
    private String editBobbleLayer;
    private String originalImage;
    /**
     * Four crop edges stored as separate boxed values. No check here relates them, so left may
     * exceed right, or top exceed bottom, if a caller sets them that way.
     */
    private Float croppingBoundsBottom;
    private Float croppingBoundsTop;
    private Float croppingBoundsRight;
    private Float croppingBoundsLeft;
    private String faceType;
    private String appVersion;
    private Float expressionWidth;
    /**
     * Reached only through getMaskLayer and setMaskLayer, and its Url partner only through
     * getMaskLayerUrl and setMaskLayerUrl. Searching for accessors named after the field finds
     * nothing.
     */
    private String maskImage;
    private String maskImageUrl;
    private String extractedFaceImageUrl;
    private boolean isImageModified;
    /**
     * Defaults to 0 when never set, so this class alone cannot tell a zero id from an unset one.
     */
    private long faceId;
    private String faceStateDetails;
    /**
     * Boxed integer offsets that are null when absent. Unboxing them into int arithmetic without a
     * null check throws NullPointerException.
     */
    private Integer chinXDiff;
    private Integer chinYDiff;

    public String getFaceFeaturePointType() {
        return faceFeaturePointType;
    }

    public void setFaceFeaturePointType(String faceFeaturePointType) {
        this.faceFeaturePointType = faceFeaturePointType;
    }

    public String getExtractedFaceImage() {
        return extractedFaceImage;
    }

    public void setExtractedFaceImage(String extractedFaceImage) {
        this.extractedFaceImage = extractedFaceImage;
    }

    public String getExtractedFaceImageUrl() {
        return extractedFaceImageUrl;
    }

    public void setExtractedFaceImageUrl(String extractedFaceImageUrl) {
        this.extractedFaceImageUrl = extractedFaceImageUrl;
    }

    /**
     * Reads the maskImage field. Anything that maps by property name sees maskLayer, while
     * anything that maps by field name sees maskImage.
     */
    public String getMaskLayer() {
        return maskImage;
    }

    public void setMaskLayer(String maskImage) {
        this.maskImage = maskImage;
    }

    public String getMaskLayerUrl() {
        return maskImageUrl;
    }

    public void setMaskLayerUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    /**
     * The accessor spells it FeaturesPoints while the field is faceFeaturePoints. The raw string
     * last set is returned without parsing into points.
     */
    public String getFaceFeaturesPoints() {
        return faceFeaturePoints;
    }

    public void setFaceFeaturesPoints(String faceFeaturePoints) {
        this.faceFeaturePoints = faceFeaturePoints;
    }

    public Float getFaceScale() {
        return faceScale;
    }

    public void setFaceScale(Float faceScale) {
        this.faceScale = faceScale;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getDoddleLayerUrl() {
        return doddleLayerUrl;
    }

    public void setDoddleLayerUrl(String doddleLayerUrl) {
        this.doddleLayerUrl = doddleLayerUrl;
    }

    public String getCombinedLayerUrl() {
        return combinedLayerUrl;
    }

    public void setCombinedLayerUrl(String combinedLayerUrl) {
        this.combinedLayerUrl = combinedLayerUrl;
    }

    public String getEditBobbleLayerUrl() {
        return editBobbleLayerUrl;
    }

    public void setEditBobbleLayerUrl(String editBobbleLayerUrl) {
        this.editBobbleLayerUrl = editBobbleLayerUrl;
    }

    public String getBobbleCategory() {
        return bobbleCategory;
    }

    public void setBobbleCategory(String bobbleCategory) {
        this.bobbleCategory = bobbleCategory;
    }

    public String getCombinedLayer() {
        return combinedLayer;
    }

    public void setCombinedLayer(String combinedLayer) {
        this.combinedLayer = combinedLayer;
    }

    public String getEditBobbleLayer() {
        return editBobbleLayer;
    }

    public void setEditBobbleLayer(String editBobbleLayer) {
        this.editBobbleLayer = editBobbleLayer;
    }

    /**
     * Returns the boxed value as stored, possibly null. Assigning it to a float local unboxes it
     * and throws NullPointerException when unset.
     */
    public Float getCroppingBoundsBottom() {
        return croppingBoundsBottom;
    }

    public void setCroppingBoundsBottom(Float croppingBoundsBottom) {
        this.croppingBoundsBottom = croppingBoundsBottom;
    }

    public Float getCroppingBoundsTop() {
        return croppingBoundsTop;
    }

    public void setCroppingBoundsTop(Float croppingBoundsTop) {
        this.croppingBoundsTop = croppingBoundsTop;
    }

    public Float getCroppingBoundsRight() {
        return croppingBoundsRight;
    }

    public void setCroppingBoundsRight(Float croppingBoundsRight) {
        this.croppingBoundsRight = croppingBoundsRight;
    }

    public Float getCroppingBoundsLeft() {
        return croppingBoundsLeft;
    }

    public void setCroppingBoundsLeft(Float croppingBoundsLeft) {
        this.croppingBoundsLeft = croppingBoundsLeft;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDoddleLayer() {
        return doddleLayer;
    }

    public void setDoddleLayer(String doddleLayer) {
        this.doddleLayer = doddleLayer;
    }

    /**
     * The field and this getter share the name isImageModified, while the setter drops the prefix.
     * The primitive field reads false until setImageModified is called.
     */
    public boolean isImageModified() {
        return isImageModified;
    }

    public void setImageModified(boolean imageModified) {
        isImageModified = imageModified;
    }

    public float getFaceOverNeckY() {
        return faceOverNeckY;
    }

    public void setFaceOverNeckY(float faceOverNeckY) {
        this.faceOverNeckY = faceOverNeckY;
    }

    public float getFaceOverNeckX() {
        return faceOverNeckX;
    }

    public void setFaceOverNeckX(float faceOverNeckX) {
        this.faceOverNeckX = faceOverNeckX;
    }

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public String getFaceColorTone() {
        return faceColorTone;
    }

    public void setFaceColorTone(String faceColorTone) {
        this.faceColorTone = faceColorTone;
    }

    public float getFaceLeftEyeX() {
        return faceLeftEyeX;
    }

    public void setFaceLeftEyeX(float faceLeftEyeX) {
        this.faceLeftEyeX = faceLeftEyeX;
    }

    public float getFaceLeftEyeY() {
        return faceLeftEyeY;
    }

    public void setFaceLeftEyeY(float faceLeftEyeY) {
        this.faceLeftEyeY = faceLeftEyeY;
    }

    public float getFaceRightEyeX() {
        return faceRightEyeX;
    }

    public void setFaceRightEyeX(float faceRightEyeX) {
        this.faceRightEyeX = faceRightEyeX;
    }

    public float getFaceRightEyeY() {
        return faceRightEyeY;
    }

    public void setFaceRightEyeY(float faceRightEyeY) {
        this.faceRightEyeY = faceRightEyeY;
    }

    public float getFaceMouthX() {
        return faceMouthX;
    }

    public void setFaceMouthX(float faceMouthX) {
        this.faceMouthX = faceMouthX;
    }

    public float getFaceMouthY() {
        return faceMouthY;
    }

    public void setFaceMouthY(float faceMouthY) {
        this.faceMouthY = faceMouthY;
    }

    public String getFaceImageHDPI() {
        return faceImageHDPI;
    }

    public void setFaceImageHDPI(String faceImageHDPI) {
        this.faceImageHDPI = faceImageHDPI;
    }

    public String getFaceImageXHDPI() {
        return faceImageXHDPI;
    }

    public void setFaceImageXHDPI(String faceImageXHDPI) {
        this.faceImageXHDPI = faceImageXHDPI;
    }

    public String getFaceImageXXHDPI() {
        return faceImageXXHDPI;
    }

    public void setFaceImageXXHDPI(String faceImageXXHDPI) {
        this.faceImageXXHDPI = faceImageXXHDPI;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Float getExpressionWidth() {
        return expressionWidth;
    }

    public void setExpressionWidth(Float expressionWidth) {
        this.expressionWidth = expressionWidth;
    }

    public String getFaceStateDetails() {
        return faceStateDetails;
    }

    public void setFaceStateDetails(String faceStateDetails) {
        this.faceStateDetails = faceStateDetails;
    }

    public Integer getChinXDiff() {
        return chinXDiff;
    }

    public void setChinXDiff(Integer chinXDiff) {
        this.chinXDiff = chinXDiff;
    }

    public Integer getChinYDiff() {
        return chinYDiff;
    }

    public void setChinYDiff(Integer chinYDiff) {
        this.chinYDiff = chinYDiff;
    }
}
