/*
 * Builds a snapshot of one stored face, with its landmarks, cropping bounds, layer URLs and
 * per-variant data, for the sync service. The constructor copies these values from a database Face
 * and turns missing chin offsets into 0. It measures seconds since the last modification and picks
 * a status of "add", "delete" or "modify" from the server id and deleted flag. It then builds a
 * map with one entry per locally stored S2 image, adding skin colour and JSON-encoded feature
 * points where the Face has them. The other members are accessors. The local layer paths and the
 * face image URL are only set through setters.
 */
package com.quadarix.bobbleapp.syncapi;

import com.google.gson.JsonParseException;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Face;

import java.util.HashMap;
import java.util.Map;

public class SyncFace {
    /**
     * Never set by the constructor; only setImageUrl fills it.
     */
    private String faceImageUrl;
    /**
     * This and the other non-URL layer fields (doddle, combined, edit, mask, extracted) are only
     * set through their setters; the constructor copies just the URL forms.
     */
    private String originalImage;
    private String originalImageUrl;
    private String doddleLayer;
    private String doddleLayerUrl;
    private String combinedLayer;
    private String combinedLayerUrl;
    private String editBobbleLayer;
    private String editBobbleLayerUrl;
    private String maskImage;
    private String maskImageUrl;
    private String extractedFaceImage;
    private String extractedFaceImageUrl;
    private String faceColorTone;
    private String faceFeaturePoints;
    private String faceFeaturePointType;
    /**
     * Landmark coordinates are primitives, so they cannot be null here even when the nullable
     * fields below are.
     */
    private float faceRightEyeX;
    private float faceRightEyeY;
    private float faceLeftEyeX;
    private float faceLeftEyeY;
    private float faceMouthX;
    private float faceMouthY;
    private float faceOverNeckX;
    private float faceOverNeckY;
    private Float expressionWidth;
    private Long faceSyncServerId;
    private String faceType;
    private String appVersion;
    private Float faceScale;
    private Float faceCroppingBoundsLeft;
    private Float faceCroppingBoundsRight;
    private Float faceCroppingBoundsTop;
    private Float faceCroppingBoundsBottom;
    private String bobbleCategory;
    private String faceStateDetails;
    /**
     * Never null after construction, because the constructor replaces a missing source value with
     * 0.
     */
    private Integer chinXDiff;
    private Integer chinYDiff;
    /**
     * Whole seconds since the source's modified date at construction time, or 0 when that date is
     * missing.
     */
    private long secondsSinceModified;
    /**
     * Set by the constructor to "add", "delete" or "modify".
     */
    private String faceStatus;
    /**
     * Maps each S2 image id to string parameters: "faceImagePath" always, with "skinColor" and
     * "faceFeaturePoints" when available. It stays null when the face has no local S2 images.
     */
    private HashMap<Long, HashMap<String, String>> faceVariants;

    /**
     * Reads all values from the Face once; later changes to that Face do not reach this snapshot.
     */
    public SyncFace(Face face) {
        this.faceColorTone = face.getFaceColor();
        this.faceLeftEyeX = face.getLeftEyeX();
        this.faceLeftEyeY = face.getLeftEyeY();
        this.faceRightEyeX = face.getRightEyeX();
        this.faceRightEyeY = face.getRightEyeY();
        this.faceMouthX = face.getMouthX();
        this.faceMouthY = face.getMouthY();
        this.faceOverNeckX = face.getFaceOverNeckX();
        this.faceOverNeckY = face.getFaceOverNeckY();
        this.expressionWidth = face.getExpressionWidth();
        this.faceSyncServerId = face.getServerSyncId();
        this.faceType = face.getFaceType();
        this.appVersion = face.getAppVersion();
        this.faceCroppingBoundsLeft = face.getCroppingBoundsLeft();
        this.faceCroppingBoundsRight = face.getCroppingBoundsRight();
        this.faceCroppingBoundsTop = face.getCroppingBoundsTop();
        this.faceCroppingBoundsBottom = face.getCroppingBoundsBottom();
        this.bobbleCategory = face.getBobbleCategory();
        this.originalImageUrl = face.getOriginalImageUrl();
        this.doddleLayerUrl = face.getDoddleLayerUrl();
        this.combinedLayerUrl = face.getCombinedLayerUrl();
        this.editBobbleLayerUrl = face.getEditBobbleLayerUrl();
        this.faceScale = face.getFaceScale();
        this.maskImageUrl = face.getMaskLayerUrl();
        this.faceFeaturePoints = face.getFaceFeaturesPoints();
        this.extractedFaceImageUrl = face.getExtractedFaceImageUrl();
        this.faceFeaturePointType = face.getFaceFeaturePointType();
        this.faceStateDetails = face.getDefaultFaceConfig();
        // Missing chin offsets become 0, so getChinXDiff and getChinYDiff return a number unless a
        // setter stores null.
        if (face.getChinXDiff() != null) {
            this.chinXDiff = face.getChinXDiff();
        } else {
            this.chinXDiff = 0;
        }
        if (face.getChinYDiff() != null) {
            this.chinYDiff = face.getChinYDiff();
        } else {
            this.chinYDiff = 0;
        }

        if (face.getModifiedAt() != null) {
            // Integer division truncates milliseconds: a change 2,999 ms ago gives 2. A modified
            // date after the clock gives a negative value.
            this.secondsSinceModified = (System.currentTimeMillis() - face.getModifiedAt().getTime()) / 1000;
        } else {
            this.secondsSinceModified = 0;
        }
        // Without a server id the face has never been synced, so it is an addition whatever its
        // deleted flag says.
        if (face.getServerSyncId() == null) {
            this.faceStatus = "add";
        } else {
            // With a server id, the deleted flag chooses between reporting a deletion and an
            // update.
            if (face.getIsDeleted()) {
                this.faceStatus = "delete";
            } else {
                this.faceStatus = "modify";
            }

        }


        // One variant entry per locally stored S2 image, keyed by its id
        if (face.getLocalS2Image() != null) {
            // The source is a map, so each S2 id appears once and produces exactly one variant
            // entry.
            for (Map.Entry<Long, String> stringEntry : face.getLocalS2Image().entrySet()) {
                HashMap<String, String> faceParameters = new HashMap<>();
                faceParameters.put("faceImagePath", stringEntry.getValue());

                // Skin colour is added only when the colour map exists and has this same id;
                // otherwise the key is left out rather than set to null.
                if (face.getS2FaceColor() != null && face.getS2FaceColor().containsKey(stringEntry.getKey())) {
                    faceParameters.put("skinColor", face.getS2FaceColor().get(stringEntry.getKey()));
                }

                if (face.getS2HeadFeaturePoints() != null && face.getS2HeadFeaturePoints().containsKey(stringEntry.getKey())) {
                    try {
                        // Feature points are serialized with the application's shared Gson
                        // instance, so the variant holds a JSON string, not the original object.
                        String faceFeaturePoint = BobbleApp.getInstance().getGson().toJson(face.getS2HeadFeaturePoints().get(stringEntry.getKey()));
                        if (faceFeaturePoint != null) {
                            faceParameters.put("faceFeaturePoints", faceFeaturePoint);
                        }
                    } catch (JsonParseException e) {
                        // A JsonParseException is only printed; the variant is still stored, just
                        // without "faceFeaturePoints".
                        e.printStackTrace();
                    }
                }


                // The map is created lazily, so a non-null but empty S2 image map also leaves
                // faceVariants null.
                if (faceVariants == null) {
                    faceVariants = new HashMap<>();
                }

                // Keyed by the S2 image id, so each variant matches its entry in the source maps.
                faceVariants.put(stringEntry.getKey(), faceParameters);

            }
        }
    }


    public String getAppVersion() {
        return appVersion;
    }


    public String getBobbleCategory() {
        return bobbleCategory;
    }


    public Integer getChinXDiff() {
        return chinXDiff;
    }


    public Integer getChinYDiff() {
        return chinYDiff;
    }


    /**
     * Null unless setCombinedLayer was called; the constructor fills only combinedLayerUrl.
     */
    public String getCombinedLayer() {
        return combinedLayer;
    }


    public String getCombinedLayerUrl() {
        return combinedLayerUrl;
    }


    /**
     * Null unless setDoddleLayer was called.
     */
    public String getDoddleLayer() {
        return doddleLayer;
    }


    public String getDoddleLayerUrl() {
        return doddleLayerUrl;
    }


    /**
     * Null unless setEditBobbleLayer was called.
     */
    public String getEditBobbleLayer() {
        return editBobbleLayer;
    }


    public String getEditBobbleLayerUrl() {
        return editBobbleLayerUrl;
    }


    /**
     * Null unless setExtractedFaceImage was called; the constructor fills only the URL form.
     */
    public String getExtractedFaceImage() {
        return extractedFaceImage;
    }

    public Float getExpressionWidth() {
        return expressionWidth;
    }


    public String getExtractedFaceImageUrl() {
        return extractedFaceImageUrl;
    }


    public String getFaceColorTone() {
        return faceColorTone;
    }

    public Float getFaceCroppingBoundsLeft() {
        return faceCroppingBoundsLeft;
    }



    public Float getFaceCroppingBoundsRight() {
        return faceCroppingBoundsRight;
    }



    public Float getFaceCroppingBoundsTop() {
        return faceCroppingBoundsTop;
    }



    public Float getFaceCroppingBoundsBottom() {
        return faceCroppingBoundsBottom;
    }



    public String getFaceFeaturePointType() {
        return faceFeaturePointType;
    }


    /**
     * Holds the source's feature points string as copied, with no Gson encoding, unlike the
     * per-variant points.
     */
    public String getFaceFeaturesPoints() {
        return faceFeaturePoints;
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


    public Float getFaceScale() {
        return faceScale;
    }


    /**
     * Holds the source Face's default face configuration.
     */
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
     * Returns faceImageUrl, which only setImageUrl fills.
     */
    public String getImageUrl() {
        return faceImageUrl;
    }


    /**
     * Backed by maskImage, which only setMaskLayer fills.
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



    /**
     * A fixed value from construction time that does not advance afterwards.
     */
    public long getSecondSinceModified() {
        return secondsSinceModified;
    }



    public Long getServerSyncId() {
        return faceSyncServerId;
    }


    /**
     * May return null when no S2 variants existed. The returned map is the same object held here,
     * so changes to it change this snapshot.
     */
    public HashMap<Long, HashMap<String, String>> getfaceVariants() {
        return faceVariants;
    }



    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public void setBobbleCategory(String bobbleCategory) {
        this.bobbleCategory = bobbleCategory;
    }



    public void setChinXDiff(Integer chinXDiff) {
        this.chinXDiff = chinXDiff;
    }


    public void setChinYDiff(Integer chinYDiff) {
        this.chinYDiff = chinYDiff;
    }


    public void setCombinedLayer(String combinedLayer) {
        this.combinedLayer = combinedLayer;
    }


    public void setCombinedLayerUrl(String combinedLayerUrl) {
        this.combinedLayerUrl = combinedLayerUrl;
    }


    public void setDoddleLayer(String doddleLayer) {
        this.doddleLayer = doddleLayer;
    }


    public void setDoddleLayerUrl(String doddleLayerUrl) {
        this.doddleLayerUrl = doddleLayerUrl;
    }
    public void setEditBobbleLayer(String editBobbleLayer) {
        this.editBobbleLayer = editBobbleLayer;
    }



    public void setEditBobbleLayerUrl(String editBobbleLayerUrl) {
        this.editBobbleLayerUrl = editBobbleLayerUrl;
    }
    public void setExpressionWidth(Float expressionWidth) {
        this.expressionWidth = expressionWidth;
    }



    public void setExtractedFaceImage(String extractedFaceImage) {
        this.extractedFaceImage = extractedFaceImage;
    }



    public void setExtractedFaceImageUrl(String extractedFaceImageUrl) {
        this.extractedFaceImageUrl = extractedFaceImageUrl;
    }
    public void setFaceColorTone(String faceColorTone) {
        this.faceColorTone = faceColorTone;
    }


    public void setFaceCroppingBoundsBottom(Float faceCroppingBoundsBottom) {
        this.faceCroppingBoundsBottom = faceCroppingBoundsBottom;
    }



    public void setFaceCroppingBoundsLeft(Float faceCroppingBoundsLeft) {
        this.faceCroppingBoundsLeft = faceCroppingBoundsLeft;
    }



    public void setFaceCroppingBoundsRight(Float faceCroppingBoundsRight) {
        this.faceCroppingBoundsRight = faceCroppingBoundsRight;
    }



    public void setFaceCroppingBoundsTop(Float faceCroppingBoundsTop) {
        this.faceCroppingBoundsTop = faceCroppingBoundsTop;
    }




    public void setFaceFeaturePointType(String faceFeaturePointType) {
        this.faceFeaturePointType = faceFeaturePointType;
    }


    public void setFaceFeaturesPoints(String faceFeaturePoints) {
        this.faceFeaturePoints = faceFeaturePoints;
    }


    public void setFaceLeftEyeX(float faceLeftEyeX) {
        this.faceLeftEyeX = faceLeftEyeX;
    }


    public void setFaceLeftEyeY(float faceLeftEyeY) {
        this.faceLeftEyeY = faceLeftEyeY;
    }


    public void setFaceMouthX(float faceMouthX) {
        this.faceMouthX = faceMouthX;
    }


    public void setFaceMouthY(float faceMouthY) {
        this.faceMouthY = faceMouthY;
    }

    public void setFaceOverNeckX(float faceOverNeckX) {
        this.faceOverNeckX = faceOverNeckX;
    }

    public void setFaceOverNeckY(float faceOverNeckY) {
        this.faceOverNeckY = faceOverNeckY;
    }

    public void setFaceRightEyeX(float faceRightEyeX) {
        this.faceRightEyeX = faceRightEyeX;
    }



    public void setFaceRightEyeY(float faceRightEyeY) {
        this.faceRightEyeY = faceRightEyeY;
    }



    public void setFaceScale(Float faceScale) {
        this.faceScale = faceScale;
    }

    public void setFaceStateDetails(String faceStateDetails) {
        this.faceStateDetails = faceStateDetails;
    }



    /**
     * Accepts any string; it is not checked against the three statuses the constructor uses.
     */
    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }



    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    /**
     * Replaces the whole variant map, including the one the constructor built.
     */
    public void setFaceVariants(HashMap<Long, HashMap<String, String>> faceVariants) {
        this.faceVariants = faceVariants;
    }

    public void setImageUrl(String imageUrl) {
        this.faceImageUrl = imageUrl;
    }


    public void setMaskLayer(String maskLayer) {
        this.maskImage = maskLayer;
    }


    public void setMaskLayerUrl(String maskLayerUrl) {
        this.maskImageUrl = maskLayerUrl;
    }


    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }


    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }


    /**
     * Overrides the computed age directly; no date is consulted.
     */
    public void setSecondSinceModified(long secondSinceModified) {
        this.secondsSinceModified = secondSinceModified;
    }


    /**
     * Does not recompute faceStatus, so the id and the status can disagree after this call.
     */
    public void setServerSyncId(Long serverSyncId) {
        this.faceSyncServerId = serverSyncId;
    }


}
