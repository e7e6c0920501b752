package cropping2;

import android.graphics.Rect;

/**
 * Utility functions for common 1D / 2D geometry value math.
 */
public class GeometryUtils {

    /**
     * Divides the difference of c and a by that of d and b, e.g. ratio(0, 0, 4, 2) = 2. Equal b
     * and d give infinity or NaN, since the math is float.
     */
    public static float ratio(float a, float b, float c, float d) {
        return (c - a) / (d - b);
    }

    /**
     * Returns the aspect ratio of the given {@code Rect}.
     */
    public static float aspectRatio(Rect r) {
        // The cast keeps the division in float, so 3 by 2 gives 1.5 rather than 1. A zero height
        // yields infinity or NaN, not an exception.
        return r.width() / (float) r.height();
    }

    public static float mapValue(float pivot1, float pivot2, float scale, float v1tov2Dist) {
        return (((scale - pivot1) / v1tov2Dist) + pivot2);
    }

    public static float fraction(float v, float delta, float fraction) {
        return ((delta - v) / fraction);
    }

    public static float offsetFromRatio(float value, float oppValue, float scale, float fraction) {
        return oppValue - (fraction * (scale - value));
    }

    public static float scaleOffset(float parentDelta, float value, float oppValue, float fraction) {
        return parentDelta + (fraction * (oppValue - value));
    }

    public static float reverseMap(float offset1, float offset2, float coordinate1to2, float value) {
        return coordinate1to2 - (((offset2 - offset1) / value));
    }

    public static float scaledDelta(float parentDelta, float oppValue, float fraction) {
        return fraction * (oppValue - parentDelta);
    }
}
