/*
 * Records a single point in time and space: a timestamp in timeMs, an x and y position, and two
 * nullable ids, with a plain getter and setter for each.
 */
package com.quadarix.bobbleapp.database;

public class TimedPosition {
    /**
     * refId and groupId are boxed and may be null. timeMs, posX and posY are primitives and start
     * at 0.
     */
    private Long refId;
    private long timeMs;
    private Long groupId;
    private float posX;
    private float posY;

    public TimedPosition() {
    }

    /**
     * Stores the arguments unchanged, without checking ordering or range.
     */
    public TimedPosition(Long refId, long timeMs, Long groupId, float posX, float posY) {
        this.refId = refId;
        this.timeMs = timeMs;
        this.groupId = groupId;
        this.posX = posX;
        this.posY = posY;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public Long getRefId() {
        return refId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
