/*
 * Mutable holder for one actor record; wrapper-typed fields (Long, Integer) read back null when
 * never set, while primitive fields read 0, 0.0f or false, and every getter returns exactly what
 * its setter last stored.
 */
package com.quadarix.bobbleapp.api;

public class ApiTemplateActor {
    private String actorAccessories;
    /**
     * Primitive ids default to 0 when unset, unlike the Long fields below.
     */
    private long actorCharacter;
    private long actorExpression;
    /**
     * Boxed Long, so null means "not set"; unboxing a null into a long at the caller throws
     * NullPointerException.
     */
    private Long actorExpressionV2Primary;
    private Long actorExpressionV2Secondary;
    /**
     * Defaults to 0.0f when unset; no range or unit is enforced here.
     */
    private float actorFaceAngle;
    /**
     * Integer rather than int, so a missing height stays null instead of becoming 0.
     */
    private Integer actorFaceHeight;
    private String actorFaceProperties;
    private Long actorFaceTone;
    private long actorId;
    private String actorName;
    /**
     * The neck coordinates are two independent floats; setting one leaves the other untouched.
     */
    private float actorNeckX;
    private float actorNeckY;
    /**
     * This flag and the bubble text are separate; clearing the text does not clear the flag, nor
     * the reverse.
     */
    private boolean actorShowTextBubble;
    private String actorStatus;
    /**
     * Holds a template id value only; nothing in this class checks it against any template.
     */
    private long actorTemplateId;
    private String actorTextBubble;
    private float actorTextBubbleAngle;
    /**
     * Nullable like the height, so callers must check for null before using it as a number.
     */
    private Integer actorTextBubbleMaxWidth;
    private float actorTextBubbleX;
    private float actorTextBubbleY;
    /**
     * Both wig fields are kept side by side, and neither setter changes the other.
     */
    private Long actorWig;
    private Long actorWigV2;
    /**
     * Independent of faceColor: setting a color does not set this flag, and the flag does not
     * clear the color.
     */
    private boolean changeFaceColor;
    private String createdAt;
    private String faceColor;
    private String updatedAt;

    public String getActorAccessories() {
        return this.actorAccessories;
    }

    public long getActorCharacter() {
        return this.actorCharacter;
    }

    public long getActorExpression() {
        return this.actorExpression;
    }

    /**
     * May return null; assigning the result to a long unboxes it and throws NullPointerException
     * when null.
     */
    public Long getActorExpressionV2Primary() {
        return this.actorExpressionV2Primary;
    }

    public Long getActorExpressionV2Secondary() {
        return this.actorExpressionV2Secondary;
    }

    public float getActorFaceAngle() {
        return this.actorFaceAngle;
    }

    public Integer getActorFaceHeight() {
        return this.actorFaceHeight;
    }

    public String getActorFaceProperties() {
        return this.actorFaceProperties;
    }

    /**
     * Same nullable contract as the other Long getters.
     */
    public Long getActorFaceTone() {
        return this.actorFaceTone;
    }

    public long getActorId() {
        return this.actorId;
    }

    public String getActorName() {
        return this.actorName;
    }

    public float getActorNeckX() {
        return this.actorNeckX;
    }

    public float getActorNeckY() {
        return this.actorNeckY;
    }

    public String getActorStatus() {
        return this.actorStatus;
    }

    public long getActorTemplateId() {
        return this.actorTemplateId;
    }

    public String getActorTextBubble() {
        return this.actorTextBubble;
    }

    public float getActorTextBubbleAngle() {
        return this.actorTextBubbleAngle;
    }

    /**
     * Returns null when no width was stored.
     */
    public Integer getActorTextBubbleMaxWidth() {
        return this.actorTextBubbleMaxWidth;
    }

    public float getActorTextBubbleX() {
        return this.actorTextBubbleX;
    }

    public float getActorTextBubbleY() {
        return this.actorTextBubbleY;
    }

    public Long getActorWig() {
        return this.actorWig;
    }

    public Long getActorWigV2() {
        return this.actorWigV2;
    }

    public boolean getChangeFaceColor() {
        return this.changeFaceColor;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getFaceColor() {
        return this.faceColor;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * Read through the "is" form, while the other boolean in this class is read with
     * getChangeFaceColor().
     */
    public boolean isActorShowTextBubble() {
        return this.actorShowTextBubble;
    }

    public void setActorAccessories(String actorAccessories) {
        this.actorAccessories = actorAccessories;
    }

    public void setActorCharacter(long actorCharacter) {
        this.actorCharacter = actorCharacter;
    }

    public void setActorExpression(long actorExpression) {
        this.actorExpression = actorExpression;
    }

    public void setActorExpressionV2Primary(Long actorExpressionV2Primary) {
        this.actorExpressionV2Primary = actorExpressionV2Primary;
    }

    public void setActorExpressionV2Secondary(Long actorExpressionV2Secondary) {
        this.actorExpressionV2Secondary = actorExpressionV2Secondary;
    }

    public void setActorFaceAngle(float actorFaceAngle) {
        this.actorFaceAngle = actorFaceAngle;
    }

    /**
     * Accepts null, which restores the unset state.
     */
    public void setActorFaceHeight(Integer actorFaceHeight) {
        this.actorFaceHeight = actorFaceHeight;
    }

    public void setActorFaceProperties(String actorFaceProperties) {
        this.actorFaceProperties = actorFaceProperties;
    }

    public void setActorFaceTone(Long actorFaceTone) {
        this.actorFaceTone = actorFaceTone;
    }

    public void setActorId(long actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorNeckX(float actorNeckX) {
        this.actorNeckX = actorNeckX;
    }

    public void setActorNeckY(float actorNeckY) {
        this.actorNeckY = actorNeckY;
    }

    public void setActorShowTextBubble(boolean actorShowTextBubble) {
        this.actorShowTextBubble = actorShowTextBubble;
    }

    public void setActorStatus(String actorStatus) {
        this.actorStatus = actorStatus;
    }

    public void setActorTemplateId(long actorTemplateId) {
        this.actorTemplateId = actorTemplateId;
    }

    /**
     * Changes only the text; whether the bubble is shown is left to actorShowTextBubble.
     */
    public void setActorTextBubble(String actorTextBubble) {
        this.actorTextBubble = actorTextBubble;
    }

    public void setActorTextBubbleAngle(float actorTextBubbleAngle) {
        this.actorTextBubbleAngle = actorTextBubbleAngle;
    }

    public void setActorTextBubbleMaxWidth(Integer actorTextBubbleMaxWidth) {
        this.actorTextBubbleMaxWidth = actorTextBubbleMaxWidth;
    }

    public void setActorTextBubbleX(float actorTextBubbleX) {
        this.actorTextBubbleX = actorTextBubbleX;
    }

    public void setActorTextBubbleY(float actorTextBubbleY) {
        this.actorTextBubbleY = actorTextBubbleY;
    }

    public void setActorWig(Long actorWig) {
        this.actorWig = actorWig;
    }

    public void setActorWigV2(Long actorWigV2) {
        this.actorWigV2 = actorWigV2;
    }

    /**
     * Leaves faceColor as it was.
     */
    public void setChangeFaceColor(boolean changeFaceColor) {
        this.changeFaceColor = changeFaceColor;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFaceColor(String faceColor) {
        this.faceColor = faceColor;
    }

    /**
     * Stored as given, with no check against createdAt.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
