package com.android.inputmethod.keyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One sheet of keys (letters, shifted letters, symbols, phone or number pad), built by
 * KeyboardLayoutSet from an XML layout. The keys are kept sorted by row, then from left to right:
 * the Indic dynamic rules find keys by their index in that order.
 */
public class Keyboard {
    public final KeyboardId mId;
    /** The size of the area the keys take, gaps included. */
    public final int mOccupiedWidth;
    public final int mOccupiedHeight;
    public final int mMostCommonKeyWidth;
    public final int mMostCommonKeyHeight;
    private final LayoutDimensionsInfo mLayoutDimenInfo;
    private final ProximityInfo mProximityInfo;

    public Keyboard(final KeyboardId id, final int occupiedWidth, final int occupiedHeight,
            final List<Key> keys) {
        mId = id;
        mOccupiedWidth = occupiedWidth;
        mOccupiedHeight = occupiedHeight;
        final List<Key> sortedKeys = new ArrayList<>(keys);
        Collections.sort(sortedKeys, (a, b) -> a.getY() != b.getY()
                ? Integer.compare(a.getY(), b.getY()) : Integer.compare(a.getX(), b.getX()));
        mMostCommonKeyWidth = mostCommon(sortedKeys, true);
        mMostCommonKeyHeight = mostCommon(sortedKeys, false);
        mLayoutDimenInfo = new LayoutDimensionsInfo(occupiedWidth, occupiedHeight,
                mMostCommonKeyWidth, sortedKeys);
        mProximityInfo = new ProximityInfo(occupiedWidth, occupiedHeight, mMostCommonKeyWidth,
                mMostCommonKeyHeight, sortedKeys);
    }

    private static int mostCommon(final List<Key> keys, final boolean width) {
        final HashMap<Integer, Integer> counts = new HashMap<>();
        int best = 0;
        int bestCount = 0;
        for (final Key key : keys) {
            final int size = width ? key.getWidth() : key.getHeight();
            final int count = counts.containsKey(size) ? counts.get(size) + 1 : 1;
            counts.put(size, count);
            if (count > bestCount) {
                best = size;
                bestCount = count;
            }
        }
        return best;
    }

    public LayoutDimensionsInfo getLayoutDimenInfo() {
        return mLayoutDimenInfo;
    }

    public ProximityInfo getProximityInfo() {
        return mProximityInfo;
    }

    public List<Key> getSortedKeys() {
        return mLayoutDimenInfo.getSortedKeys();
    }

    /** The first key that sends the code, or null. */
    public Key getKey(final int code) {
        for (final Key key : getSortedKeys()) {
            if (key.getCode() == code) {
                return key;
            }
        }
        return null;
    }

    /** The key under the point, or the nearest one when the point is in no key; null off the keyboard. */
    public Key getKeyAt(final int x, final int y) {
        if (x < 0 || y < 0 || x >= mOccupiedWidth || y >= mOccupiedHeight) {
            return null;
        }
        Key nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (final Key key : getSortedKeys()) {
            if (key.contains(x, y)) {
                return key;
            }
            final int distance = key.squaredDistanceFrom(x, y);
            if (distance < nearestDistance) {
                nearest = key;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    @Override
    public String toString() {
        return "Keyboard[" + mId + "]";
    }
}
