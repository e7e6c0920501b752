package com.android.inputmethod.latin.utils;

/**
 * Coordinates packed into int arrays as x0, y0, x1, y1, ...
 */
public final class CoordinateUtils {
    private static final int INDEX_X = 0;
    private static final int INDEX_Y = 1;
    private static final int ELEMENT_SIZE = INDEX_Y + 1;

    private CoordinateUtils() {
    }

    public static int[] newCoordinateArray(final int arraySize) {
        return new int[ELEMENT_SIZE * arraySize];
    }

    /** The x at index, or -1 when the array holds no coordinate there. */
    public static int xFromArray(final int[] coordsArray, final int index) {
        final int i = ELEMENT_SIZE * index + INDEX_X;
        return coordsArray == null || i >= coordsArray.length ? -1 : coordsArray[i];
    }

    public static int yFromArray(final int[] coordsArray, final int index) {
        final int i = ELEMENT_SIZE * index + INDEX_Y;
        return coordsArray == null || i >= coordsArray.length ? -1 : coordsArray[i];
    }

    public static void setXYInArray(final int[] coordsArray, final int index, final int x,
            final int y) {
        final int baseIndex = ELEMENT_SIZE * index;
        coordsArray[baseIndex + INDEX_X] = x;
        coordsArray[baseIndex + INDEX_Y] = y;
    }
}
