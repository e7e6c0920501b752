/*
 * Holds one bubble linked to a template id: text, position, angle, a show flag, status, width,
 * type, bubbleMaxEMS and timestamps. Each value has a direct getter and setter with no checks.
 */
package com.quadarix.bobbleapp.api;

public class ApiCloudBubbleForTemplate {

    /**
     * These are primitive long ids, so they read 0 until set.
     */
    private long bubbleId;

    private long bubbleTemplateId;

    private String bubbleText;

    /**
     * These are primitive floats, so an unset X, Y or angle reads 0.0f. No range or unit is
     * enforced here.
     */
    private float bubbleX;

    private float bubbleY;

    private float bubbleAngle;

    /**
     * False by default, and it is read through getBubbleShow, not isBubbleShow.
     */
    private boolean bubbleShow;

    private String bubbleStatus;

    /**
     * This boxed Integer stays null when unset. Unlike ApiCharacter's width, neither accessor maps
     * null to 0, so unboxing a null getBubbleWidth() into an int throws NullPointerException.
     */
    private Integer bubbleWidth;

    private String bubbleType;

    private String createdAt;

    private String updatedAt;

    /**
     * Also a nullable Integer, with the same unboxing rule as bubbleWidth.
     */
    private Integer bubbleMaxEMS;

    public float getBubbleAngle() {
        return bubbleAngle;
    }

    public long getBubbleId() {
        return bubbleId;
    }

    public Integer getBubbleMaxEMS() {
        return bubbleMaxEMS;
    }

    public boolean getBubbleShow() {
        return bubbleShow;
    }

    public String getBubbleStatus() {
        return bubbleStatus;
    }

    public long getBubbleTemplateId() {
        return bubbleTemplateId;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public String getBubbleType() {
        return bubbleType;
    }

    public Integer getBubbleWidth() {
        return bubbleWidth;
    }

    public float getBubbleX() {
        return bubbleX;
    }

    public float getBubbleY() {
        return bubbleY;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setBubbleAngle(float bubbleAngle) {
        this.bubbleAngle = bubbleAngle;
    }

    public void setBubbleId(long bubbleId) {
        this.bubbleId = bubbleId;
    }

    public void setBubbleMaxEMS(Integer bubbleMaxEMS) {
        this.bubbleMaxEMS = bubbleMaxEMS;
    }

    public void setBubbleShow(boolean bubbleShow) {
        this.bubbleShow = bubbleShow;
    }

    public void setBubbleStatus(String bubbleStatus) {
        this.bubbleStatus = bubbleStatus;
    }

    public void setBubbleTemplateId(long bubbleTemplateId) {
        this.bubbleTemplateId = bubbleTemplateId;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    public void setBubbleType(String bubbleType) {
        this.bubbleType = bubbleType;
    }

    public void setBubbleWidth(Integer bubbleWidth) {
        this.bubbleWidth = bubbleWidth;
    }

    public void setBubbleX(float bubbleX) {
        this.bubbleX = bubbleX;
    }

    public void setBubbleY(float bubbleY) {
        this.bubbleY = bubbleY;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
