package com.android.inputmethod.indic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The touch points of a word: per key tap while typing, or the whole path of a gesture.
 */
public final class InputPointers {
    private final int mDefaultCapacity;
    private int mSize;
    private int[] mXCoordinates;
    private int[] mYCoordinates;
    private int[] mPointerIds;
    private int[] mTimes;

    public InputPointers(final int defaultCapacity) {
        mDefaultCapacity = Math.max(1, defaultCapacity);
        reset();
    }

    private void ensureCapacity(final int minimumCapacity) {
        if (mXCoordinates.length >= minimumCapacity) return;
        final int newCapacity = Math.max(minimumCapacity, mXCoordinates.length * 2);
        mXCoordinates = Arrays.copyOf(mXCoordinates, newCapacity);
        mYCoordinates = Arrays.copyOf(mYCoordinates, newCapacity);
        mPointerIds = Arrays.copyOf(mPointerIds, newCapacity);
        mTimes = Arrays.copyOf(mTimes, newCapacity);
    }

    public void addPointerAt(final int index, final int x, final int y, final int pointerId,
            final int time) {
        ensureCapacity(index + 1);
        mXCoordinates[index] = x;
        mYCoordinates[index] = y;
        mPointerIds[index] = pointerId;
        mTimes[index] = time;
        mSize = Math.max(mSize, index + 1);
    }

    public void addPointer(final int x, final int y, final int pointerId, final int time) {
        addPointerAt(mSize, x, y, pointerId, time);
    }

    /** Shares nothing: the arrays of the other pointers are copied. */
    public void set(final InputPointers ip) {
        copy(ip);
    }

    public void copy(final InputPointers ip) {
        mXCoordinates = Arrays.copyOf(ip.mXCoordinates, ip.mXCoordinates.length);
        mYCoordinates = Arrays.copyOf(ip.mYCoordinates, ip.mYCoordinates.length);
        mPointerIds = Arrays.copyOf(ip.mPointerIds, ip.mPointerIds.length);
        mTimes = Arrays.copyOf(ip.mTimes, ip.mTimes.length);
        mSize = ip.mSize;
    }

    /** Drops the first shiftAmount points, as after the first word of a phrase is committed. */
    public void shift(final int shiftAmount) {
        if (shiftAmount <= 0) return;
        final int newSize = Math.max(0, mSize - shiftAmount);
        System.arraycopy(mXCoordinates, shiftAmount, mXCoordinates, 0, newSize);
        System.arraycopy(mYCoordinates, shiftAmount, mYCoordinates, 0, newSize);
        System.arraycopy(mPointerIds, shiftAmount, mPointerIds, 0, newSize);
        System.arraycopy(mTimes, shiftAmount, mTimes, 0, newSize);
        mSize = newSize;
    }

    public void reset() {
        mXCoordinates = new int[mDefaultCapacity];
        mYCoordinates = new int[mDefaultCapacity];
        mPointerIds = new int[mDefaultCapacity];
        mTimes = new int[mDefaultCapacity];
        mSize = 0;
    }

    public int getPointerSize() {
        return mSize;
    }

    public int[] getXCoordinates() {
        return mXCoordinates;
    }

    public int[] getYCoordinates() {
        return mYCoordinates;
    }

    public int[] getPointerIds() {
        return mPointerIds;
    }

    public int[] getTimes() {
        return mTimes;
    }

    /** The points as {"x": [...], "y": [...]}. */
    public JSONObject toJSON() {
        final JSONObject json = new JSONObject();
        try {
            json.put("x", toJSONArray(mXCoordinates));
            json.put("y", toJSONArray(mYCoordinates));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The swipe path as a list of {"x", "y", "t", "id"} points. */
    public JSONArray toSwipeJSON() {
        final JSONArray points = new JSONArray();
        try {
            for (int i = 0; i < mSize; i++) {
                final JSONObject point = new JSONObject();
                point.put("x", mXCoordinates[i]);
                point.put("y", mYCoordinates[i]);
                point.put("t", mTimes[i]);
                point.put("id", mPointerIds[i]);
                points.put(point);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return points;
    }

    private JSONArray toJSONArray(final int[] values) {
        final JSONArray array = new JSONArray();
        for (int i = 0; i < mSize; i++) {
            array.put(values[i]);
        }
        return array;
    }

    @Override
    public String toString() {
        return "size=" + mSize + " x=" + Arrays.toString(Arrays.copyOf(mXCoordinates, mSize))
                + " y=" + Arrays.toString(Arrays.copyOf(mYCoordinates, mSize));
    }
}
